/*
 * Drives the Me tab of MainActivity, the small screens it opens and goods management, each through
 * its UI, against the local merchant API server and its seed data. The asserted names, counts and
 * hours all come from that seed data or from changes made earlier in the same test. The helpers do
 * the repeated work: opening the Me tab and waiting for the store's data, counting list rows
 * without footers, choosing a popup menu item through its listener, checking the next started
 * screen, and reading the merchant record straight from the server. Screens that another screen
 * would open are mostly built directly with a null intent after signIn.
 */
package com.nortavo.pkuaidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortavo.pkuaidian.ui.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The Me tab, its small screens, and goods management. */
public class MeGoodsTest extends AppTestBase {

    /**
     * The store name becomes non-empty only once the merchant info answer has been shown, so it
     * marks the tab as loaded.
     */
    private MainActivity openMe(Intent main) {
        MainActivity activity = start(MainActivity.class, main);
        activity.findViewById(R.id.tabMe).performClick();
        TextView name = activity.findViewById(R.id.textviewStoreName);
        waitUntil(() -> name.getText().length() > 0);
        return activity;
    }

    /**
     * Footers such as the loading or no-more footer are left out; for example, 11 adapter items
     * with one footer give 10.
     */
    private static int count(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static List<String> goods(Activity a, int listId) {
        // Each goods row's name comes from its textViewName.
        return rows(a.findViewById(listId), R.id.textViewName);
    }

    /** Picks an item of the popup menu last shown, through the screen's own listener. */
    private static void pick(int itemId) {
        // The screen's own click listener is called with the item found by id, so the popup never
        // has to be drawn or touched.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    private static void assertStarted(Class<?> screen, Activity from) {
        // getNextStartedActivity takes the intent off the queue, so repeated calls check
        // successive starts, one per click as in the loop at 455.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** The stand-in's merchant record, as User/GetUserInfo answers it. */
    private static JsonObject merchant(BaseActivity a) throws Exception {
        // The request goes through the JVM-wide HTTPS proxy and trusting socket factory set in
        // AppTestBase, so it reaches the local server whatever the host. The record is the "data"
        // field of the JSON answer.
        URL url = new URL("https://api.shop.example/MerchantApi/User/GetUserInfo?sig=x&token=" + a.getToken());
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    @Test
    public void meShowsStoreSetsHoursAndOpensItsScreens() throws Exception {
        // signIn returns the intent of the screen the login opened, so MainActivity starts as it
        // would after a real login.
        MainActivity main = openMe(signIn());
        assertEquals("鲜果便利店", text(main, R.id.textviewStoreName));
        assertEquals("08:00", text(main, R.id.textViewOpenAt));
        assertEquals("21:00", text(main, R.id.textViewCloseAt));
        ImageView avatar = main.findViewById(R.id.rimageviewMe); // the stand-in's pictures are 32 px, the placeholders 48
        waitUntil(() -> { // Volley's image loader hands pictures over after 100 ms
            // idleFor moves the main looper's clock ahead by 100 ms each round, so the delayed
            // handover runs; a plain idle would not advance time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return avatar.getDrawable().getIntrinsicWidth() == 32;
        });

        // A start of 22:00 and an end of 21:00 put the start after the end, so the error toast
        // shows and the dialog stays open.
        main.findViewById(R.id.layoutSetTime).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View view = dialog.getCustomView();
        TimePicker start = view.findViewById(R.id.startTimePicker), end = view.findViewById(R.id.endTimePicker);
        start.setHour(22);
        end.setHour(21);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(main.getString(R.string.settime_error), lastToast());
        assertTrue(dialog.isShowing());
        // 07:30 to 22:00 is accepted; the dialog closes only after the server's answer, hence the
        // wait.
        start.setHour(7);
        start.setMinute(30);
        end.setHour(22);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> !dialog.isShowing());
        assertEquals("07:30", text(main, R.id.textViewOpenAt));
        MainActivity again = openMe(main.getIntent()); // the stand-in keeps the new hours
        assertEquals("07:30", text(again, R.id.textViewOpenAt));
        assertEquals("22:00", text(again, R.id.textViewCloseAt));
        serverData().getAsJsonObject("merchant").addProperty("business_time", ""); // a store without hours keeps those shown
        serverData().getAsJsonObject("merchant").addProperty("name", "鲜果超市");
        // The "refresh" broadcast makes the tab reload the merchant. The new name shows it
        // reloaded, while the empty business_time leaves 07:30 in place.
        again.sendBroadcast(new Intent("refresh"));
        waitUntil(() -> "鲜果超市".equals(text(again, R.id.textviewStoreName)));
        assertEquals("07:30", text(again, R.id.textViewOpenAt));

        // Parallel arrays: clicking ids[i] must start screens[i].
        int[] ids = {R.id.layoutCommMag, R.id.layoutCommProposal, R.id.layoutUseFreq, R.id.layoutAnnouSetting,
                R.id.layoutAboutUs, R.id.layoutStoreInfo, R.id.layoutPostageSetting};
        Class<?>[] screens = {GoodsActivity.class, GoodsProposalActivity.class, UseFreqActivity.class,
                AnnounSettingActivity.class, AboutUsDetailActivity.class, StoreSettingActivity.class, PostageSettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertStarted(screens[i], main);
        }
    }

    @Test
    public void announcementAboutUseFrequencyAndProposals() throws Exception {
        signIn();
        AnnounSettingActivity annou = start(AnnounSettingActivity.class, null);
        TextView edit = annou.findViewById(R.id.edittextAnnou);
        // Spaces alone count as empty, so the text is trimmed before the check and the refusal
        // toast shows.
        edit.setText("  ");
        annou.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入公告信息", lastToast());
        edit.setText("国庆照常营业");
        annou.findViewById(R.id.btnSubmit).performClick();
        // Once saved, the screen finishes; the notice is then read back from the server's record.
        waitUntil(annou::isFinishing);
        assertEquals("国庆照常营业", merchant(annou).get("notice").getAsString());

        AboutUsDetailActivity about = start(AboutUsDetailActivity.class, null);
        assertEquals("1.0", text(about, R.id.textViewVersionName));

        UseFreqActivity freq = start(UseFreqActivity.class, null);
        ViewPager pager = freq.findViewById(R.id.viewpager);
        int[] tabs = {R.id.btn_8_12, R.id.btn_exceed_12, R.id.btn_4_8};
        int[] lines = {R.id.view_selector_8_12, R.id.view_selector_exceed_12, R.id.view_selector_4_8};
        // Tab i moves the pager to page (i + 1) % 3: 8–12 to 1, over 12 to 2, 4–8 to 0. Only the
        // chosen tab's underline stays visible.
        for (int i = 0; i < 3; i++) {
            freq.findViewById(tabs[i]).performClick();
            assertEquals((i + 1) % 3, pager.getCurrentItem());
            for (int j = 0; j < 3; j++) {
                assertEquals(i == j, freq.findViewById(lines[j]).getVisibility() == View.VISIBLE);
            }
        }

        // 12 goods proposals: a page of 10, the list's end loads the last 2; a pull down starts again from the first page
        GoodsProposalActivity proposals = start(GoodsProposalActivity.class, null);
        ListView list = proposals.findViewById(R.id.listview);
        waitUntil(() -> count(proposals, R.id.listview) == 10);
        // Bringing row 9, the last of the first page, into view reaches the list's end and loads
        // the next page.
        list.setSelection(9);
        waitUntil(() -> count(proposals, R.id.listview) == 12);
        assertEquals(Arrays.asList("建议上架低糖零食", "能否增加鲜奶和酸奶", "希望上架更多进口水果"), rows(list, R.id.title).subList(9, 12));
        // Position 12, just after the 12 rows, is the footer, which then shows only the no-more
        // text.
        assertEquals(Arrays.asList("没有更多建议了"), visibleTexts(list.getAdapter().getView(12, null, list)));
        list.setSelection(0); // the end out of view: no further loading after the pull
        // The pull reloads from the first page, so the list drops back to 10 rows.
        pull(proposals.findViewById(R.id.swipe_container));
        waitUntil(() -> count(proposals, R.id.listview) == 10);
    }

    @Test
    public void goodsListFiltersPagesSearchesAddsAndSorts() throws Exception {
        signIn();
        GoodsActivity goods = start(GoodsActivity.class, null);
        waitUntil(() -> count(goods, R.id.listview_comm) == 10);
        // The first page has 10 goods, headed by 开心果.
        assertEquals("开心果", goods(goods, R.id.listview_comm).get(0));
        ((ListView) goods.findViewById(R.id.listview_comm)).setSelection(9); // scrolled to the end: the next page
        waitUntil(() -> count(goods, R.id.listview_comm) == 12);
        assertEquals(Arrays.asList("砀山酥梨", "红富士苹果"), goods(goods, R.id.listview_comm).subList(10, 12));
        // A pull down reloads from the first page, so the 2 extra rows go away.
        pull(goods.findViewById(R.id.swipe_container_comm));
        waitUntil(() -> count(goods, R.id.listview_comm) == 10);

        goods.findViewById(R.id.layout_comm_status).performClick();
        // The 下架 status filter leaves the 3 off-shelf goods and sets the status label.
        pick(R.id.menu_status_off);
        waitUntil(() -> count(goods, R.id.listview_comm) == 3);
        assertEquals(Arrays.asList("开心果", "苹果汁", "怡宝纯净水"), goods(goods, R.id.listview_comm));
        assertEquals("下架", text(goods, R.id.textview_comm_status));
        PopupMenu status = ShadowPopupMenu.getLatestPopupMenu();
        // The category popup may not open at once, so the click is repeated until a popup other
        // than the status one is the latest.
        waitUntil(() -> {
            goods.findViewById(R.id.layout_comm_category).performClick();
            return ShadowPopupMenu.getLatestPopupMenu() != status;
        });
        // Item id 2 picks 饮料, which together with the off-shelf filter leaves 2 goods.
        pick(2); // 全部分类, 水果, 饮料, 零食
        waitUntil(() -> count(goods, R.id.listview_comm) == 2);
        assertEquals(Arrays.asList("苹果汁", "怡宝纯净水"), goods(goods, R.id.listview_comm));
        assertEquals("饮料", text(goods, R.id.textview_comm_category));
        goods.findViewById(R.id.layout_comm_status).performClick();
        // With every status and still 饮料, 4 goods remain.
        pick(R.id.menu_status_all);
        waitUntil(() -> count(goods, R.id.listview_comm) == 4);

        goods.findViewById(R.id.etSearch).performClick();
        assertStarted(GoodsSearchActivity.class, goods);
        // Typing alone filters the search results; no submit is needed to get the 2 apple goods.
        GoodsSearchActivity search = start(GoodsSearchActivity.class, null);
        ((TextView) search.findViewById(R.id.etSearch)).setText("苹果");
        waitUntil(() -> count(search, R.id.listview_comm) == 2);
        assertEquals(Arrays.asList("苹果汁", "红富士苹果"), goods(search, R.id.listview_comm));

        goods.findViewById(R.id.btnlayoutTitleRight).performClick();
        pick(R.id.add);
        assertStarted(AddGoodsActivity.class, goods);
        AddGoodsActivity add = start(AddGoodsActivity.class, null);
        add.findViewById(R.id.layoutScanBarcode).performClick();
        assertStarted(AddGoodsScanBarCodeActivity.class, add);
        add.findViewById(R.id.layoutFromStorage).performClick();
        assertStarted(AddGoodsFromStorageActivity.class, add);
        add.findViewById(R.id.layoutCustom).performClick();
        // Peeked before assertStarted, because assertStarted takes the intent off the queue.
        assertEquals("custom", shadowOf(add).peekNextStartedActivity().getStringExtra("category"));
        assertStarted(GoodsEditActivity.class, add);

        goods.findViewById(R.id.btnlayoutTitleRight).performClick();
        pick(R.id.sort);
        assertStarted(GoodsSortActivity.class, goods);
        GoodsSortActivity sort = start(GoodsSortActivity.class, null);
        ListView categories = sort.findViewById(R.id.listViewVertical);
        // The sort screen's left list holds the three categories, and its goods list starts with
        // 10 rows.
        assertEquals(Arrays.asList("水果", "饮料", "零食"), rows(categories, R.id.textViewVertical));
        waitUntil(() -> count(sort, R.id.listview) == 10);
        assertEquals("红富士苹果", goods(sort, R.id.listview).get(0));
        // Choosing 零食, at position 2, shows its 4 goods.
        shadowOf(categories).performItemClick(2);
        waitUntil(() -> count(sort, R.id.listview) == 4);
        assertEquals(Arrays.asList("苏打饼干", "夹心饼干", "每日坚果", "开心果"), goods(sort, R.id.listview));
        // Clicking the fourth good, 开心果, moves it to the top.
        shadowOf((ListView) sort.findViewById(R.id.listview)).performItemClick(3);
        waitUntil(() -> goods(sort, R.id.listview).get(0).equals("开心果"));
        // A fresh sort screen also lists 开心果 first, so the new order outlives the screen.
        GoodsSortActivity again = start(GoodsSortActivity.class, null);
        waitUntil(() -> count(again, R.id.listview) == 10);
        assertEquals("开心果", goods(again, R.id.listview).get(0));
    }
}
