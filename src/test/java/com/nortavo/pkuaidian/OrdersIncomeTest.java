/*
 * Robolectric checks that drive the main screen's order tabs, the order detail and reject screens,
 * and the income tab through their views. Each check starts from a signed-in main screen. Helpers
 * find the ListView on each ViewPager page, tap tabs in the grid strip, read the address rows, and
 * read a list's last adapter view. Tapping row buttons moves orders between tabs, so each later
 * row count in a check depends on the steps before it. The income check also reads the
 * Finance/index endpoint itself, so it can compare today's figures against that answer rather than
 * against literals.
 */
package com.nortavo.pkuaidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortavo.pkuaidian.ui.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** The orders tabs, order detail with rejecting, and income with withdrawing. */
public class OrdersIncomeTest extends AppTestBase {
    /**
     * Set by openOrders, or by the income check from openIncome. openIncome signs in only while
     * this is still null, so assigning it after the first call makes the second call skip sign-in.
     */
    private MainActivity main;

    /** The list of order tab i (待发货, 配送中, 已配送, 已完成, 已拒绝), a page of the orders' ViewPager. */
    private ListView list(int tab) {
        // getChildAt indexes the pager's attached children in order, so this needs page i to be
        // attached as child i.
        return ((ViewGroup) main.findViewById(R.id.vPager)).getChildAt(tab).findViewById(R.id.lv_data);
    }

    /** Taps order tab i in the tab strip. */
    private ListView tab(int i) {
        ((AdapterView<?>) main.findViewById(R.id.noScrollGridView)).performItemClick(null, i, i);
        // Returns the list without waiting for it; each caller waits for the rows it expects.
        return list(i);
    }

    /**
     * One address per row the list currently holds, read by the shared rows helper.
     */
    private static List<String> addrs(ListView list) {
        return rows(list, R.id.textViewOrderAddr);
    }

    private static List<String> footer(ListView list) {
        // The last adapter position is the paging footer, not an order. Building it fresh with a
        // null convertView shows its current state, such as the text for no more pages.
        return visibleTexts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
    }

    private static void click(ListView list, int row, int id) {
        // Builds a new row view from the adapter and clicks the button inside it. This reaches the
        // adapter's click listeners even when that row is not laid out on screen.
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
    }

    private void openOrders() {
        main = start(MainActivity.class, signIn());
        // Taking this intent off the queue leaves later getNextStartedActivity calls with only the
        // screens the check itself opens.
        shadowOf(main).getNextStartedActivity(); // the sign-in's own start of this screen
        // The first page holds ten orders. Every check acts only after the waiting list has
        // loaded.
        waitUntil(() -> addrs(list(0)).size() == 10);
    }

    @Test
    public void ordersTabsRefreshPagingDeliveryAndCall() throws Exception {
        openOrders();
        assertTrue(visibleTexts(main.findViewById(R.id.noScrollGridView))
                .containsAll(Arrays.asList("待发货", "配送中", "已配送", "已完成", "已拒绝")));
        ListView wait = list(0);
        assertEquals("学院路33号", addrs(wait).get(0));
        // Selecting the last of the ten rows brings the list's end into view, which asks for the
        // next page: 10 + 4 = 14 rows.
        wait.setSelection(9);
        waitUntil(() -> addrs(wait).size() == 14);
        assertEquals("阳光小区3栋201", addrs(wait).get(13));
        assertEquals(Arrays.asList("没有更多了"), footer(wait)); // the next page was the last
        wait.setSelection(0); // the list's end off screen, so the refresh alone is seen
        // The pull-to-refresh view is the list's parent. A refresh reloads only the first page, so
        // the count drops back to 10.
        pull(wait.getParent());
        waitUntil(() -> addrs(wait).size() == 10);

        // Starting delivery removes the first waiting order, so the top row changes to another
        // address.
        click(wait, 0, R.id.btnstartdelivering);
        waitUntil(() -> !addrs(wait).get(0).equals("学院路33号"));
        assertEquals("已开始配送", lastToast());
        // The order just moved now heads the delivering tab, next to the two already there.
        ListView delivering = tab(1);
        waitUntil(() -> addrs(delivering).size() == 3);
        assertEquals(Arrays.asList("学院路33号", "幸福路36号", "幸福路20号"), addrs(delivering));
        // Marking it delivered takes it out of this tab (3 to 2) and puts it first in the
        // delivered tab.
        click(delivering, 0, R.id.btndelivered);
        waitUntil(() -> addrs(delivering).size() == 2);
        assertEquals("订单已送达", lastToast());
        ListView delivered = tab(2);
        waitUntil(() -> addrs(delivered).size() == 3);
        assertEquals("学院路33号", addrs(delivered).get(0));
        ListView finished = tab(3);
        waitUntil(() -> addrs(finished).size() == 3);
        assertEquals(Arrays.asList("花园路12号", "阳光小区2栋302", "阳光小区1栋101"), addrs(finished));
        ListView rejected = tab(4);
        waitUntil(() -> addrs(rejected).size() == 2);
        assertEquals(Arrays.asList("学院路5号", "花园路18号"), addrs(rejected));

        // Reselects the delivered tab before tapping its row. The list is already held in
        // delivered, so the returned value is not needed.
        tab(2);
        click(delivered, 0, R.id.btncontactbuyer);
        // Contact asks first: a MaterialDialog shows the buyer's name and number, and nothing
        // starts until its positive button is pressed.
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.getContentView().getText().toString().contains("韩梅\n13900000023"));
        assertNull(shadowOf(main).peekNextStartedActivity());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        // Either the dial or the call action is accepted, as long as it targets the buyer's
        // number.
        assertTrue(Intent.ACTION_DIAL.equals(dial.getAction()) || Intent.ACTION_CALL.equals(dial.getAction()));
        assertEquals("tel:13900000023", dial.getDataString());
    }

    @Test
    public void orderDetailAndReject() {
        openOrders();
        ListView wait = list(0);
        // Row 1 opens the detail. Its intent is first reused with OrderID "0" to check that the
        // buttons do nothing before a detail has loaded.
        wait.performItemClick(null, 1, 1);
        Intent opened = shadowOf(main).getNextStartedActivity();
        tapBeforeDetail(opened, R.id.btnlayoutTitleRight);
        Ac_OrderDetail detail = start(Ac_OrderDetail.class, opened);
        // The address stays empty until the detail answer has been applied, so waiting on it means
        // the whole detail has loaded.
        waitUntil(() -> text(detail, R.id.textViewAddr).length() > 0);
        assertTrue(text(detail, R.id.textViewOrderId).endsWith("0022"));
        assertTrue(visibleTexts(detail.getWindow().getDecorView())
                .containsAll(Arrays.asList("谢娜", "学院路30号", "尽快送达", "20.50", "5")));
        assertEquals("13900000022", text(detail, R.id.textOrderContact));
        assertEquals(Arrays.asList("砀山酥梨", "夹心饼干"), rows(detail.findViewById(R.id.lv_data), R.id.textViewName));
        assertEquals(Arrays.asList("2", "1"), rows(detail.findViewById(R.id.lv_data), R.id.textViewAmount));
        // For a waiting order, contact is hidden and the title's right button offers 拒单. The
        // delivering order later in this check shows the reverse.
        assertEquals(View.GONE, detail.findViewById(R.id.btnlayoutContact).getVisibility());

        assertEquals("拒单", text(detail, R.id.textViewRight));
        detail.findViewById(R.id.btnlayoutTitleRight).performClick();
        OrderRejectActivity reject = start(OrderRejectActivity.class, shadowOf(detail).getNextStartedActivity());
        // The latest dialog is captured so a new loading dialog, meaning a request was sent, can
        // be detected.
        Dialog before = ShadowDialog.getLatestDialog();
        reject.findViewById(R.id.btnSubmit).performClick();
        assertSame(before, ShadowDialog.getLatestDialog()); // no request (its loading dialog) for an empty reason
        ((TextView) reject.findViewById(R.id.edittextReason)).setText("暂停营业");
        reject.findViewById(R.id.btnSubmit).performClick();
        // A successful rejection finishes both the reject screen and the detail beneath it.
        waitUntil(() -> reject.isFinishing() && detail.isFinishing());
        assertEquals("已拒单", lastToast());
        ListView rejected = tab(4);
        // The rejected tab grows from its two orders to three, with the rejected order first.
        waitUntil(() -> addrs(rejected).size() == 3);
        assertEquals("学院路30号", addrs(rejected).get(0));

        // This check moves no order into delivery, so the delivering tab holds only its own two.
        ListView delivering = tab(1);
        waitUntil(() -> addrs(delivering).size() == 2);
        // Tapping img_parent inside the row, rather than clicking the list item, also opens the
        // detail.
        click(delivering, 0, R.id.img_parent);
        opened = shadowOf(main).getNextStartedActivity();
        tapBeforeDetail(opened, R.id.btnlayoutContact);
        Ac_OrderDetail other = start(Ac_OrderDetail.class, opened);
        waitUntil(() -> text(other, R.id.textViewAddr).equals("幸福路36号"));
        assertEquals("请放门卫处", text(other, R.id.textViewRemark));
        assertEquals(View.VISIBLE, other.findViewById(R.id.btnlayoutContact).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.btnlayoutTitleRight).getVisibility());
    }

    /** Taps a button of an order detail whose answer (for an order the stand-in lacks) brings no detail: nothing opens. */
    private static void tapBeforeDetail(Intent opened, int button) {
        // Copies the intent, so the caller's intent keeps its real OrderID for the later start.
        Ac_OrderDetail detail = start(Ac_OrderDetail.class, new Intent(opened).putExtra("OrderID", "0"));
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog closing means the empty answer has been handled before the button is
        // tapped.
        waitUntil(() -> !loading.isShowing());
        detail.findViewById(button).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** The stand-in's Finance/index figures. */
    private static JsonObject finance(BaseActivity a) throws Exception {
        // Uses the signed-in activity's token, so the figures belong to the same merchant the
        // screen shows.
        URL url = new URL("https://api.shop.example/MerchantApi/Finance/index?sig=x&token=" + a.getToken());
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // The figures sit under the answer's data object.
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** Opens the income tab (signing in first the first time). */
    private MainActivity openIncome() {
        // The first call signs in and starts with the main-screen intent. Later calls start with
        // no intent and rely on the stored sign-in.
        MainActivity activity = start(MainActivity.class, main == null ? signIn() : null);
        activity.findViewById(R.id.tabIncome).performClick();
        // Total income starts as "0", so a different value means the figures have loaded.
        waitUntil(() -> !text(activity, R.id.textViewAll).equals("0"));
        return activity;
    }

    @Test
    public void incomeFiguresWithdrawAndHistory() throws Exception {
        main = openIncome();
        JsonObject f = finance(main);
        // Today's turnover and order count are compared with the endpoint's own answer rather than
        // with fixed text.
        assertEquals(f.get("Tdayturnover").getAsString(), text(main, R.id.textViewToday));
        assertEquals(f.get("Tdayordercount").getAsString(), text(main, R.id.textViewTodayOrder));
        assertEquals("131.10", text(main, R.id.textViewAll));
        assertEquals("20.60", text(main, R.id.textViewBalance));
        for (int id : new int[]{R.id.layoutIncomeHistory, R.id.layoutProfitHistory, R.id.layoutFruitHistory,
                R.id.layoutSubsidy, R.id.layoutExpressSubsidy}) {
            // Clearing toasts before each click checks each entry's 暂未开通 on its own, instead of
            // passing on an earlier toast.
            ShadowToast.reset();
            main.findViewById(id).performClick();
            assertEquals("暂未开通", lastToast());
        }

        // The first withdrawal submits the 20.60 balance. The reopened tab then shows 0.00, and a
        // second attempt is refused.
        main.findViewById(R.id.btnWithdraw).performClick();
        waitUntil(() -> "提现申请已提交".equals(lastToast()));
        MainActivity again = openIncome();
        assertEquals("0.00", text(again, R.id.textViewBalance));
        again.findViewById(R.id.btnWithdraw).performClick();
        waitUntil(() -> lastToast().contains("没有可提现的余额"));

        again.findViewById(R.id.layoutWithdrawHistory).performClick();
        // History pages hold 10 of the 13 records. The first record is 20.60, still pending.
        WithdrawHistoryActivity history = start(WithdrawHistoryActivity.class, shadowOf(again).getNextStartedActivity());
        ListView records = history.findViewById(R.id.listviewCommdoityHistory);
        waitUntil(() -> rows(records, R.id.textviewWithdrawAmount).size() == 10); // a page of the 13
        assertEquals("20.60", rows(records, R.id.textviewWithdrawAmount).get(0));
        assertEquals("等待处理", rows(records, R.id.textviewWithdrawStatus).get(0));
        // Selecting row 9 reaches the list's end, which loads the remaining 3, so the footer then
        // reports no more records.
        records.setSelection(9);
        waitUntil(() -> rows(records, R.id.textviewWithdrawAmount).size() == 13);
        assertEquals(Arrays.asList("15.50", "20.00", "30.00"), rows(records, R.id.textviewWithdrawAmount).subList(10, 13));
        assertEquals(Arrays.asList("等待处理", "处理完成", "处理完成"), rows(records, R.id.textviewWithdrawStatus).subList(10, 13));
        assertEquals(Arrays.asList("没有更多记录了"), footer(records)); // the next page was the last
    }
}
