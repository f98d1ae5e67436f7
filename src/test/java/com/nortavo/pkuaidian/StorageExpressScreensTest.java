/*
 * Robolectric checks for the add-from-storage browser and its search, the paged notices, the
 * express parcels screen, and the screens and dialogs that no flow starts. The tall screen
 * qualifier lets lists lay out every row, so shown, which reads child views, sees all rows. next
 * checks which screen an activity started, signedIn clears pending starts, and drag sends a down,
 * move, move, up sequence for pull-to-refresh. Two checks stop the server partway through, to see
 * the no-internet toast and the notices kept from the last visit.
 */
package com.nortavo.pkuaidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortavo.pkuaidian.dialog.DialDialog;
import com.nortavo.pkuaidian.dialog.DialogAddExpress;
import com.nortavo.pkuaidian.dialog.DialogConfirmDelivery;
import com.nortavo.pkuaidian.dialog.DialogSetDiscount;
import com.nortavo.pkuaidian.dialog.UseFreqDialog;
import com.nortavo.pkuaidian.ui.*;
import com.nortavo.pkuaidian.ui.fragment.FragmentCommodity;
import com.nortavo.pkuaidian.ui.fragment.FragmentOrderList;
import com.nortavo.pkuaidian.weight.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Add from storage, messages, express service, and the screens and dialogs nothing starts. */
@Config(qualifiers = "w360dp-h1200dp")
public class StorageExpressScreensTest extends AppTestBase {

    /** Categories, a category's sub-categories, the sub-category's goods, pull down / up, and the search. */
    @Test
    public void addFromStorage() {
        // Only the sign-in matters here; its main-screen intent is dropped.
        signedIn();
        AddGoodsActivity add = start(AddGoodsActivity.class, null);
        add.findViewById(R.id.layoutFromStorage).performClick();
        AddGoodsFromStorageActivity a = start(AddGoodsFromStorageActivity.class, next(add, AddGoodsFromStorageActivity.class));
        ListView cats = a.findViewById(R.id.listViewVertical);
        ViewGroup subs = a.findViewById(R.id.supermarket_sub_category_recyclerview);
        PullToRefreshGridView pull = a.findViewById(R.id.gv_refresh);
        GridView grid = pull.getRefreshableView();
        // The first load shows three categories, the first category's sub-categories, and seven
        // goods.
        waitUntil(() -> shown(cats, R.id.textViewVertical).equals(List.of("水果", "饮料", "零食"))
                && shown(subs, R.id.supermarket_sub_category_textview).equals(List.of("苹果梨", "柑橘"))
                && shown(grid, R.id.supermarket_goods_name).size() == 7);

        // a sub-category of the first category, shown before any category is chosen
        subs.getChildAt(1).findViewById(R.id.supermarket_sub_category_textview).performClick();
        // Choosing the second sub-category narrows the goods to one.
        waitUntil(() -> shown(grid, R.id.supermarket_goods_name).equals(List.of("砂糖橘")));

        // Choosing the second category loads its own sub-categories and goods.
        cats.performItemClick(cats.getChildAt(1), 1, 1);
        waitUntil(() -> shown(subs, R.id.supermarket_sub_category_textview).equals(List.of("饮用水", "果汁"))
                && shown(grid, R.id.supermarket_goods_name).equals(List.of("芒果汁", "矿泉水")));
        // pull down reloads the chosen category (a fresh answer, same goods)
        Object before = grid.getAdapter().getItem(0);
        drag(pull, 100, 500);
        // A fresh answer holds new item objects, so a reload shows as item 0 changing identity, or
        // as the grid being emptied mid-reload.
        waitUntil(() -> grid.getAdapter().getCount() == 0 || grid.getAdapter().getItem(0) != before);
        assertEquals(List.of("芒果汁", "矿泉水"), shown(grid, R.id.supermarket_goods_name));

        subs.getChildAt(1).findViewById(R.id.supermarket_sub_category_textview).performClick();
        // The second drinks sub-category holds only 芒果汁, priced 10.80.
        waitUntil(() -> shown(grid, R.id.supermarket_goods_name).equals(List.of("芒果汁"))
                && shown(grid, R.id.supermarket_goods_price).equals(List.of("10.80")));

        // the search screen: a keyword lists the matching storage goods
        a.findViewById(R.id.btnlayoutTitleRight).performClick();
        StorageSearchActivity s = start(StorageSearchActivity.class, next(a, StorageSearchActivity.class));
        GridView found = ((PullToRefreshGridView) s.findViewById(R.id.gv_refresh)).getRefreshableView();
        ((EditText) s.findViewById(R.id.etSearch)).setText("苹果");
        waitUntil(() -> shown(found, R.id.supermarket_goods_name).equals(List.of("阿克苏苹果")));

        // pull up asks the stand-in for more: with it gone the error is shown
        server.stop();
        // Dragging up on the storage grid asks for more goods. With the server stopped, this ends
        // in the no_internet toast.
        drag(pull, 500, 100);
        waitUntil(() -> a.getString(R.string.no_internet).equals(lastToast()));
        ShadowToast.reset(); // the search's last page: pull down still reloads
        // The search grid is dragged down, a reload, and it fails the same way.
        drag(s.findViewById(R.id.gv_refresh), 100, 500);
        waitUntil(() -> a.getString(R.string.no_internet).equals(lastToast()));
    }

    /** The notices, paged; tapping one shows it and marks it read; the list is kept for the next visit. */
    @Test
    public void messages() {
        MainActivity main = start(MainActivity.class, signedIn());
        main.findViewById(R.id.btnlayoutTitleRight).performClick();
        Intent open = next(main, MsgGotActivity.class);
        ListView list = start(MsgGotActivity.class, open).findViewById(R.id.listviewAnnoun);
        // a page is 10, all on this tall screen: its end asks at once for the next, the last 2 of the 12
        waitUntil(() -> shown(list, R.id.textviewTitle).size() == 12);
        // Every row starts with its viewMarked shown but without text, which shown reports as "*".
        List<String> titles = shown(list, R.id.textviewTitle), marks = new ArrayList<>(Collections.nCopies(12, "*"));
        assertEquals("配送范围调整", titles.get(0));
        assertEquals(List.of("新功能上线", "配送补贴调整", "平台服务升级通知"), titles.subList(9, 12));
        // Child 12, after the 12 notices, is the footer.
        assertEquals(List.of("没有更多消息了"), visibleTexts(list.getChildAt(12)));
        assertEquals(marks, shown(list, R.id.viewMarked));

        // Tapping the 11th notice opens it in a dialog and hides that row's mark, which shown then
        // reports as "-".
        list.performItemClick(list.getChildAt(10), 10, 10);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(visibleTexts(d.getWindow().getDecorView()).containsAll(List.of("配送补贴调整", "下月起每单配送补贴调整为1元。")));
        marks.set(10, "-");
        waitUntil(() -> shown(list, R.id.viewMarked).equals(marks));

        server.stop(); // the next visit shows the kept list even without an answer
        ListView again = start(MsgGotActivity.class, open).findViewById(R.id.listviewAnnoun);
        // The error toast comes with the kept titles and marks, including the read mark set above.
        waitUntil(() -> lastToast() != null && shown(again, R.id.viewMarked).equals(marks) && shown(again, R.id.textviewTitle).equals(titles));
    }

    /** The parcels; 送达 and 删除 change them; 联系 asks before dialling; adding one through the dialog. */
    @Test
    public void expressService() {
        MainActivity main = start(MainActivity.class, signedIn());
        main.findViewById(R.id.btnlayoutTitleLeft).performClick();
        ExpressActivity e = start(ExpressActivity.class, next(main, ExpressActivity.class));
        ListView list = e.findViewById(R.id.listViewContent);
        waitUntil(() -> shown(list, R.id.textviewID).equals(List.of("SF1000000004", "ZT3000000003", "YT2000000002", "SF1000000001")));
        // Parcels not yet delivered offer 送达. The delivered one hides that button and shows 已送达
        // instead.
        assertEquals(List.of("送达", "送达", "送达", "-"), shown(list, R.id.btnDelivered));
        assertEquals(List.of("-", "-", "-", "已送达"), shown(list, R.id.btnDone));

        // Confirming delivery of the first parcel switches its buttons and replaces the 暂无
        // delivery time.
        list.getChildAt(0).findViewById(R.id.btnDelivered).performClick();
        waitUntil(() -> shown(list, R.id.btnDone).get(0).equals("已送达"));
        assertEquals("已确认送达", lastToast());
        assertNotEquals("暂无", shown(list, R.id.textviewDeliverAt).get(0));
        // Deleting the second parcel, ZT3000000003, removes it from the list.
        list.getChildAt(1).findViewById(R.id.btnDelete).performClick();
        waitUntil(() -> shown(list, R.id.textviewID).equals(List.of("SF1000000004", "YT2000000002", "SF1000000001")));

        // After the deletion, row 1 is YT2000000002, whose number is 13700000002.
        list.getChildAt(1).findViewById(R.id.btnContactUser).performClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(ask.getWindow().getDecorView()).contains("您是否拨打: \n13700000002"));
        assertNull(shadowOf(e).peekNextStartedActivity());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        Intent dial = shadowOf(e).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000002", dial.getDataString());

        // the add button opens the barcode screen; its manual input asks this screen for the add dialog
        e.findViewById(R.id.imageViewRight).performClick();
        ExpressAddBarcodeActivity barcode = start(ExpressAddBarcodeActivity.class, next(e, ExpressAddBarcodeActivity.class));
        barcode.findViewById(R.id.btnInput).performClick();
        // Waits for a new dialog, not the dial prompt, that is showing and whose company spinner
        // has its 3 choices.
        waitUntil(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing()
                && ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinnerCate)).getCount() == 3);
        MaterialDialog form = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.edittextCode)).setText("YT2000000099");
        ((EditText) form.findViewById(R.id.edittextPhone)).setText("13700000099");
        // Confirming the form adds the parcel at the top of the list with the typed number.
        form.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> shown(list, R.id.textviewID).get(0).equals("YT2000000099"));
        assertEquals("13700000099", shown(list, R.id.textviewPhone).get(0));
        assertFalse(form.isShowing());
    }

    /** The screens nothing in the app starts, the two fragments, and the dialogs open with their layouts. */
    @Test
    @SuppressWarnings("unchecked")
    public void unlinkedScreensAndDialogsOpen() {
        // Each pair is a screen class and a view id its layout must contain. Every screen must
        // also show a non-empty title.
        Object[][] screens = {{IncomeHistoryActivity.class, R.id.listviewCommdoityHistory}, {FruitOrderActivity.class, R.id.swipe_container_withdraw},
                {FruitOrderDetailActivity.class, R.id.listview_order}, {OrderHistoryActivity.class, R.id.listview},
                {OrderDetailActivity.class, R.id.swipe_container}, {OrderSubsidyActivity.class, R.id.layoutSubsidyRule},
                {OrderSubsidyHistoryActivity.class, R.id.listviewContent}, {OrderSubsidyRuleActivity.class, R.id.webView},
                {ExpressSubsidyActivity.class, R.id.layoutSubsidyHistory}, {ExpressSubsidyHistoryActivity.class, R.id.swipe_container_withdraw},
                {ExpressSubsidyRuleActivity.class, R.id.webView}, {AnnounGotDetailActivity.class, R.id.btnlayoutTitleLeft},
                {AddGoodsCustomActivity.class, R.id.btnAddCommCustom}, {AddGoodsScanBarcodeResultActivity.class, R.id.simageView}};
        // After the loop, a holds the last screen started. It hosts the fragments and dialogs, so
        // that screen must be a FragmentActivity for the cast below.
        Activity a = null;
        for (Object[] screen : screens) {
            a = start((Class<Activity>) screen[0], null);
            assertNotNull(screen[0].toString(), a.findViewById((Integer) screen[1]));
            assertNotEquals(screen[0].toString(), "", ((TextView) a.findViewById(R.id.textViewTitle)).getText().toString());
        }
        Fragment commodity = new FragmentCommodity(), orders = new FragmentOrderList();
        ((FragmentActivity) a).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, commodity).add(android.R.id.content, orders).commitNow();
        assertNotNull(commodity.getView().findViewById(R.id.listview_comm));
        assertNotNull(orders.getView().findViewById(R.id.listview_order));

        ArrayList<String> companies = new ArrayList<>(List.of("顺丰速运", "圆通速递"));
        // Each dialog is paired with the view id at the same index of ids that its layout must
        // contain.
        Dialog[] dialogs = {new DialDialog(a, "王伟", "13900000001"), new DialogAddExpress(a, "SF1000000009", companies, 1),
                new DialogConfirmDelivery(a, null), new DialogSetDiscount(a, null, "1", "6.80"), new UseFreqDialog(a, null)};
        int[] ids = {R.id.btnCall, R.id.spinnerCate, R.id.btnConfirm, R.id.edittextDiscount, R.id.textViewAddr};
        for (int i = 0; i < dialogs.length; i++) {
            dialogs[i].show();
            assertTrue(dialogs[i].isShowing());
            assertNotNull(dialogs[i].getClass().getSimpleName(), dialogs[i].findViewById(ids[i]));
        }
        assertTrue(visibleTexts(dialogs[0].getWindow().getDecorView()).containsAll(List.of("王伟", "13900000001")));
        // DialogAddExpress shows the code it was given and preselects the spinner index passed,
        // here 1, 圆通速递.
        assertEquals("SF1000000009", ((TextView) dialogs[1].findViewById(R.id.edittextCode)).getText().toString());
        assertTrue(dialogs[1].findViewById(R.id.btnConfirm).isShown());
        assertEquals("圆通速递", ((Spinner) dialogs[1].findViewById(R.id.spinnerCate)).getSelectedItem());
        // A one-element array lets the anonymous callback store what it receives.
        String[] confirmed = new String[1];
        ((DialogAddExpress) dialogs[1]).setCallback(new DialogAddExpress.DialogCallback() {
            public void confirm(String phone, String code, int pos) {
                confirmed[0] = code + " " + pos;
            }

            public void cancel() {
            }
        });
        ((Spinner) dialogs[1].findViewById(R.id.spinnerCate)).setSelection(0);
        ((TextView) dialogs[1].findViewById(R.id.edittextCode)).setText("SF1000000010");
        waitUntil(() -> true);
        dialogs[1].findViewById(R.id.btnConfirm).performClick();
        // confirm receives the edited code and the spinner position 0 chosen above.
        assertEquals("SF1000000010 0", confirmed[0]);
        ((TextView) dialogs[4].findViewById(R.id.textViewContact)).setText("13900000002");
        dialogs[4].findViewById(R.id.btnCall).performClick();
        assertEquals("tel:13900000002", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** Signs in, leaving no started screen pending; returns the main screen's intent. */
    private Intent signedIn() {
        Intent i = signIn();
        // Clears every pending start, so next sees only the screens the check opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return i;
    }

    /** The screen the activity started, which must be the given one. */
    private static Intent next(Activity from, Class<?> screen) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails the check when the started screen is of another class.
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** For each row of a list on screen holding the view: its text, "*" for a shown view without text, "-" when hidden. */
    private static List<String> shown(ViewGroup list, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // Hidden gives "-", a TextView gives its text, and any other shown view gives "*".
            // Rows without the view, such as a footer, are skipped.
            if (v != null) l.add(v.getVisibility() != View.VISIBLE ? "-" : v instanceof TextView ? ((TextView) v).getText().toString() : "*");
        }
        return l;
    }

    /** A finger drag on the view from y to y. */
    private static void drag(View v, int from, int to) {
        // All four events share this down time and event time, and x stays at 100.
        long t = SystemClock.uptimeMillis();
        // Down, the midpoint, the end, then up. A from below to drags downward for a reload; from
        // above to drags upward for more.
        int[][] moves = {{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, (from + to) / 2}, {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}};
        for (int[] m : moves) {
            MotionEvent ev = MotionEvent.obtain(t, t, m[0], 100, m[1], 0);
            v.dispatchTouchEvent(ev);
            ev.recycle();
        }
    }
}
