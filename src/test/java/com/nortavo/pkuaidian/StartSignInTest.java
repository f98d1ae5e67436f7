/*
 * Robolectric checks for sign-in, the main screen's tabs and title bar, contacting a buyer through
 * chat, sign-out, and logging of push broadcasts. Before each check the IM chat manager is logged
 * out and push is resumed. This keeps the sign-in or sign-out state of one check from carrying
 * into the next. Two helpers serve the chat check: find searches the view tree for a TextView with
 * exact text, and tapRow clicks the adapter row that holds it.
 */
package com.nortavo.pkuaidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.easemob.chat.EMChatManager;
import com.nortavo.pkuaidian.IM.activity.ChatActivity;
import com.nortavo.pkuaidian.ui.Ac_OrderDetail;
import com.nortavo.pkuaidian.ui.ExpressActivity;
import com.nortavo.pkuaidian.ui.LoginActivity;
import com.nortavo.pkuaidian.ui.MainActivity;
import com.nortavo.pkuaidian.ui.MsgGotActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Sign in, main screen, chat with a buyer, sign out, push messages. */
public class StartSignInTest extends AppTestBase {
    @Before
    public void resetServices() {
        // Sign-in logs into IM and sign-out stops push, so both are reset here.
        EMChatManager.getInstance().logout(null);
        JPushInterface.resumePush(null);
    }

    @Test
    public void signInStoresTokenSignsIntoImAndFillsFieldsNextStart() {
        // signIn returns the intent for the next screen. The IM user is merchant1, not the typed
        // account name merchant.
        Intent next = signIn();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(EMChatManager.getInstance().isLoggedIn());
        assertEquals("merchant1", EMChatManager.getInstance().getCurrentUser());
        // A second login screen, started with no intent, reads the stored token and fills in the
        // last account and password.
        LoginActivity again = start(LoginActivity.class, null);
        assertEquals(32, again.getToken().length());
        // Checks that no log line contains the stored token.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(again.getToken()))); // replies are not logged
        assertEquals("merchant", text(again, R.id.edittext_login_account));
        assertEquals("123456", text(again, R.id.edittext_login_password));
    }

    @Test
    public void emptyFieldSendsNothingAndWrongPasswordShowsServerMessage() {
        LoginActivity login = start(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.edittext_login_account)).setText("merchant");
        // With the password empty, the click sends nothing, which shows as no progress dialog
        // being created.
        login.findViewById(R.id.btnLogin).performClick();
        assertNull(login.progressDialog);
        ((TextView) login.findViewById(R.id.edittext_login_password)).setText("654321");
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> lastToast() != null);
        // Trimmed because only the server's words are compared, not any surrounding whitespace.
        assertEquals("用户名或密码错误", lastToast().trim());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(EMChatManager.getInstance().isLoggedIn());
    }

    @Test
    public void mainScreenTabsSwitchAndTitleBarOpensExpressAndMessages() {
        MainActivity main = start(MainActivity.class, signIn());
        FragmentManager fm = main.getSupportFragmentManager();
        String[] tags = {"order", "income", "me"};
        // Tabs are clicked in the order income, me, order. After tabs[i], the shown fragment is
        // tags[(i + 1) % 3]; for example, i = 0 clicks tabIncome and expects income.
        int[] tabs = {R.id.tabIncome, R.id.tabMe, R.id.tabOrder};
        for (int i = 0; i < 3; i++) {
            main.findViewById(tabs[i]).performClick();
            String shown = tags[(i + 1) % 3];
            for (String tag : tags) {
                Fragment f = fm.findFragmentByTag(tag);
                // Exactly the one fragment is visible. The others are either not added or hidden.
                assertEquals(tag.equals(shown), f != null && f.isVisible());
            }
            // The title bar repeats the label of the tapped tab.
            assertEquals(((TextView) main.findViewById(tabs[i])).getText(), text(main, R.id.textViewTitle));
        }
        main.findViewById(R.id.btnlayoutTitleLeft).performClick();
        assertEquals(ExpressActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btnlayoutTitleRight).performClick();
        assertEquals(MsgGotActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderInDeliveryContactOpensChatWithBuyerAndSends() {
        MainActivity main = start(MainActivity.class, signIn());
        View screen = main.getWindow().getDecorView();
        // 配送中 is a cell of the tab grid, an AdapterView, so tapRow can click it like a list row.
        tapRow(screen, "配送中");
        waitUntil(() -> find(screen, "幸福路20号") != null);
        tapRow(screen, "幸福路20号");
        Intent toDetail = shadowOf(main).getNextStartedActivity();
        // Opening a delivering order carries type chat in the intent.
        assertEquals("chat", toDetail.getStringExtra("type"));
        Ac_OrderDetail detail = start(Ac_OrderDetail.class, toDetail);
        // The recipient's name appears once the detail has loaded, which makes the contact button
        // usable.
        waitUntil(() -> "吴昊".equals(text(detail, R.id.textViewOrderTo)));
        detail.findViewById(R.id.btnlayoutContact).performClick();
        Intent toChat = shadowOf(detail).getNextStartedActivity();
        // Contact opens chat with the buyer's IM id, which becomes the chat's title.
        assertEquals("buyer8", toChat.getStringExtra("userId"));
        ChatActivity chat = start(ChatActivity.class, toChat);
        assertEquals("buyer8", text(chat, R.id.textViewTitle));
        // An empty send adds nothing, which is why the reopened chat holds exactly one message.
        chat.findViewById(R.id.btnSend).performClick();
        ((TextView) chat.findViewById(R.id.editTextChat)).setText("马上送到");
        chat.findViewById(R.id.btnSend).performClick();
        // A successful send clears the input box.
        assertEquals("", text(chat, R.id.editTextChat));
        // A new chat screen for the same user shows the message sent before.
        ListView list = start(ChatActivity.class, toChat).findViewById(R.id.listViewChat);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("马上送到", list.getAdapter().getItem(0));
    }

    @Test
    public void signOutClearsUserStopsPushAndImAndOpensLogin() {
        MainActivity main = start(MainActivity.class, signIn());
        main.findViewById(R.id.tabMe).performClick();
        // The store name appears once the profile has loaded, before the logout button is used.
        waitUntil(() -> "鲜果便利店".equals(text(main, R.id.textviewStoreName)));
        main.findViewById(R.id.btnLogout).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Sign-out finishes asynchronously, so the check waits for the login screen to be started.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Sign-out clears the token to an empty string and removes the user, stops push, and logs
        // out of IM.
        assertEquals("", main.getToken());
        assertNull(main.getUserBean());
        assertTrue(JPushInterface.isPushStopped(main));
        assertFalse(EMChatManager.getInstance().isLoggedIn());
    }

    @Test
    public void pushMessageBroadcastIsLogged() {
        start(LoginActivity.class, null);
        // The receiver is expected to log the message text under the Volley tag.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BaseActivity.MESSAGE_RECEIVED_ACTION)
                .putExtra(BaseActivity.KEY_MESSAGE, "新订单到达"));
        waitUntil(() -> ShadowLog.getLogsForTag("Volley").stream().anyMatch(l -> l.msg.contains("message : 新订单到达")));
    }

    /**
     * Depth first, in child order; the first match wins, and null means no view shows the text.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the list or grid row that shows this text. */
    private static void tapRow(View screen, String text) {
        // When no view shows the text, find returns null and this walk throws.
        View row = find(screen, text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // The row must be a direct child of the AdapterView, so the position is looked up from
        // that child.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }
}
