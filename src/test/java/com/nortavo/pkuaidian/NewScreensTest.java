/*
 * Runs the goods editor, the barcode and parcel screens, the store, pause and postage settings and
 * the withdraw rule page end to end against the local merchant API server. Screens are chained as
 * a user would chain them: a click records a started intent, and open() builds the next activity
 * of the wanted class from the application-wide queue of started intents. Rows are read as the
 * joined visible texts of each adapter item, with header and footer items left out. The helpers
 * also take field ids and texts in pairs, idle the main looper after clicks, and join several
 * fields' texts with spaces for single comparisons.
 */
package com.nortavo.pkuaidian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.*;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.nortavo.pkuaidian.ui.*;
import com.nortavo.pkuaidian.utils.SharePreferenceUtil;
import com.nortavo.pkuaidian.weight.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.*;

/** The goods editor, the barcode screens, store and postage settings and the withdraw rules. */
public class NewScreensTest extends AppTestBase {

    @Test
    public void addOwnGoodsAndRefuseEmptyNameOrPrice() {
        GoodsActivity goods = goodsScreen();
        GoodsEditActivity edit = addGoods(goods, R.id.layoutCustom, GoodsEditActivity.class);
        // The empty name is refused first. A second save with a name but an emptied price is
        // refused too, and the screen stays open.
        type(edit, R.id.edittextPrice, "3.50");
        click(edit, R.id.btnSave);
        assertEquals("请输入商品名称", lastToast());
        type(edit, R.id.edittextName, "自制酸奶", R.id.edittextPrice, "");
        click(edit, R.id.btnSave);
        assertEquals("请输入商品价格", lastToast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.edittextSpec, "200ml", R.id.edittextPrice, "3.50", R.id.edittextStock, "20");
        Spinner category = edit.findViewById(R.id.spinnerCategory);
        Spinner sub = edit.findViewById(R.id.spinnerSubCategory);
        // Choosing 饮料, at position 1, refills the sub-category spinner, so the test waits until
        // its second item is 果汁 before choosing it.
        category.setSelection(1);
        waitUntil(() -> "果汁".equals(sub.getItemAtPosition(1)));
        sub.setSelection(1);
        click(edit, R.id.btnSave);
        waitUntil(edit::isFinishing);
        assertEquals("添加成功", lastToast());
        ListView list = goods.findViewById(R.id.listview_comm);
        // A new good shows at the top of the list as name, spec, "¥" and price.
        waitUntil(() -> rows(list).get(0).startsWith("自制酸奶 200ml ¥ 3.50"));
        // in the chosen category: the 饮料 filter lists it
        click(goods, R.id.layout_comm_category);
        pickMenu("饮料");
        // The 饮料 filter now lists 5 goods: the 4 seeded ones and the new one, first.
        waitUntil(() -> rows(list).size() == 5 && rows(list).get(0).startsWith("自制酸奶"));
    }

    @Test
    public void addGoodsFromStorage() {
        GoodsActivity goods = goodsScreen();
        AddGoodsFromStorageActivity storage = addGoods(goods, R.id.layoutFromStorage, AddGoodsFromStorageActivity.class);
        GridView grid = ((PullToRefreshGridView) storage.findViewById(R.id.gv_refresh)).getRefreshableView();
        // The storage grid starts with 7 goods; the category at position 1 narrows it to 2.
        waitUntil(() -> rows(grid).size() == 7);
        ListView categories = storage.findViewById(R.id.listViewVertical);
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        waitUntil(() -> rows(grid).size() == 2);
        RecyclerView subs = storage.findViewById(R.id.supermarket_sub_category_recyclerview);
        // The sub-category holders exist only after the RecyclerView lays out its filled adapter,
        // so the test waits for position 1.
        waitUntil(() -> subs.findViewHolderForAdapterPosition(1) != null);
        TextView juice = subs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.supermarket_sub_category_textview);
        assertEquals("果汁", juice.getText().toString());
        juice.performClick();
        waitUntil(() -> rows(grid).size() == 1 && rows(grid).get(0).startsWith("芒果汁"));
        // Tapping the grid item opens the editor already filled with its name; price and stock are
        // entered by hand.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.lay_root).performClick();
        GoodsEditActivity edit = open(GoodsEditActivity.class);
        assertEquals("芒果汁", text(edit, R.id.edittextName));
        type(edit, R.id.edittextPrice, "11.00", R.id.edittextStock, "8");
        click(edit, R.id.btnSave);
        waitUntil(edit::isFinishing);
        ListView list = goods.findViewById(R.id.listview_comm);
        waitUntil(() -> rows(list).get(0).startsWith("芒果汁 1L ¥ 11.00"));
    }

    @Test
    public void editGoodsPutOffShelfAndDelete() {
        GoodsActivity goods = goodsScreen();
        ListView list = goods.findViewById(R.id.listview_comm);
        GoodsEditActivity edit = tapRow(list, "赣南脐橙");
        // The editor opens with the good's current price.
        assertEquals("5.90", text(edit, R.id.edittextPrice));
        type(edit, R.id.edittextPrice, "5.50");
        click(edit, R.id.btnSave);
        waitUntil(edit::isFinishing);
        waitUntil(() -> has(list, "赣南脐橙 500g ¥ 5.50"));
        // from the search: off the shelf
        click(goods, R.id.etSearch);
        GoodsSearchActivity search = open(GoodsSearchActivity.class);
        type(search, R.id.etSearch, "脐橙");
        ListView found = search.findViewById(R.id.listview_comm);
        waitUntil(() -> has(found, "赣南脐橙"));
        GoodsEditActivity fromSearch = tapRow(found, "赣南脐橙");
        // An on-shelf good offers 下架; pressing it takes the good off the shelf and closes the
        // editor.
        assertEquals("下架", text(fromSearch, R.id.btnLine));
        click(fromSearch, R.id.btnLine);
        waitUntil(fromSearch::isFinishing);
        click(goods, R.id.layout_comm_status);
        pickMenu("下架");
        // The off-shelf filter now shows 4 goods: the 3 seeded ones and this one.
        waitUntil(() -> rows(list).size() == 4 && has(list, "赣南脐橙"));
        // delete, after confirming
        GoodsEditActivity off = tapRow(list, "赣南脐橙");
        assertEquals("上架", text(off, R.id.btnLine));
        // Delete asks first; only the dialog's positive button removes the good, leaving 3
        // off-shelf goods.
        click(off, R.id.btnDelete);
        ok(ShadowDialog.getLatestDialog());
        waitUntil(off::isFinishing);
        waitUntil(() -> rows(list).size() == 3 && !has(list, "赣南脐橙"));
    }

    @Test
    public void barcodeScreens() {
        signIn();
        AddGoodsActivity add = start(AddGoodsActivity.class, null);
        click(add, R.id.layoutScanBarcode);
        // The scan screen is started for a result with this request code.
        assertEquals(4369, shadowOf(add).peekNextStartedActivityForResult().requestCode);
        AddGoodsScanBarCodeActivity scan = open(AddGoodsScanBarCodeActivity.class);
        // An empty barcode gets a toast and the screen stays open.
        click(scan, R.id.btnConfirm);
        assertEquals("请输入条形码", lastToast());
        assertFalse(scan.isFinishing());
        type(scan, R.id.edittextBarcode, "6901234567890");
        // With a barcode the screen finishes at once and hands back RESULT_OK and the code under
        // "barcode".
        click(scan, R.id.btnConfirm);
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("6901234567890", shadowOf(scan).getResultIntent().getStringExtra("barcode"));

        ExpressActivity express = start(ExpressActivity.class, null);
        ListView parcels = express.findViewById(R.id.listViewContent);
        waitUntil(() -> rows(parcels).size() >= 4);
        click(express, R.id.imageViewRight);
        ExpressAddBarcodeActivity barcode = open(ExpressAddBarcodeActivity.class);
        click(barcode, R.id.btnInput);
        // The dialog's company spinner fills from the server, so the test waits for it to exist
        // and to hold 3 companies.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.spinnerCate) instanceof Spinner
                && ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinnerCate)).getCount() == 3);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.findViewById(R.id.btnConfirm).isShown()); // only the dialog's own 取消 / 确定
        ((TextView) dialog.findViewById(R.id.edittextCode)).setText("YD5000000005");
        ((TextView) dialog.findViewById(R.id.edittextPhone)).setText("13700000005");
        // Code and phone are filled in and confirmed; the new parcel then appears in the list and
        // the dialog closes.
        ok(dialog);
        waitUntil(() -> has(parcels, "YD5000000005"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void parcelDialogWithoutCompanies() throws Exception {
        signIn();
        // The company list is emptied before the parcel screens open.
        serverData().add("companies", new JsonArray());
        ExpressActivity express = start(ExpressActivity.class, null);
        click(express, R.id.imageViewRight);
        click(open(ExpressAddBarcodeActivity.class), R.id.btnInput);
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.spinnerCate) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The end time is fixed outside the lambda, which can only use effectively final locals;
        // the wait simply lets a second pass.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end); // the companies are asked for once; the dialog stays
        // After that second, no other dialog has replaced this one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        ok(dialog); // no company to send
        // With no company the confirm sends nothing and the dialog stays open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void storeSettingsPostageAndWithdrawRules() {
        MainActivity main = start(MainActivity.class, signIn());
        click(main, R.id.tabMe);
        waitUntil(() -> "鲜果便利店".equals(text(main, R.id.textviewStoreName)));
        click(main, R.id.layoutStoreInfo);
        StoreSettingActivity settings = open(StoreSettingActivity.class);
        click(settings, R.id.layoutStoreInfo);
        StoreInfoActivity info = open(StoreInfoActivity.class);
        type(info, R.id.edittextName, "鲜果超市");
        click(info, R.id.btnSave);
        // The toast arrives after the server's answer, so it is polled for.
        waitUntil(() -> "保存成功".equals(lastToast()));
        // on success its "refresh" broadcast reloads 我的 and the stored info that a reopened screen shows
        waitUntil(() -> "鲜果超市".equals(text(main, R.id.textviewStoreName)));
        assertEquals("鲜果超市", text(start(StoreInfoActivity.class, null), R.id.edittextName));

        click(settings, R.id.layoutPauseBusi);
        PauseBusiActivity pause = open(PauseBusiActivity.class);
        // The screen asks for its status behind a loading dialog; the switch is set only after the
        // answer, or the answer could overwrite it.
        Dialog loading = ShadowDialog.getLatestDialog(); // its status request: wait for the answer
        waitUntil(() -> !loading.isShowing());
        switchOf(pause, R.id.switchBusi).setChecked(true);
        click(pause, R.id.layoutOpen);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2030, 0, 15);
        TimePicker time = picker.findViewById(R.id.timePicker);
        time.setHour(9);
        time.setMinute(30);
        ok(picker);
        assertEquals("2030-01-15 09:30", text(pause, R.id.textviewTime));
        click(pause, R.id.layoutReason);
        // The request intent is peeked before open() takes it off the queue, because receiveResult
        // needs it.
        Intent asked = shadowOf(pause).peekNextStartedActivityForResult().intent;
        PauseBusiReasonActivity reason = open(PauseBusiReasonActivity.class);
        type(reason, R.id.edittextReason, "店内装修");
        click(reason, R.id.btnSubmit);
        // The reason screen's result is fed to the pause screen by hand, since here each activity
        // is built on its own.
        shadowOf(pause).receiveResult(asked, shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());
        assertEquals("店内装修", text(pause, R.id.textviewReason));
        // The reset drops the earlier 保存成功 toast, so the wait below matches only this save's
        // answer.
        ShadowToast.reset();
        click(pause, R.id.btnSave);
        waitUntil(() -> "保存成功".equals(lastToast()));
        assertTrue(switchOf(pause, R.id.switchBusi).isChecked());
        PauseBusiActivity again = start(PauseBusiActivity.class, null);
        waitUntil(() -> switchOf(again, R.id.switchBusi).isChecked());
        // The reopened screen shows the date without the time, then the reason.
        assertEquals("2030-01-15 店内装修", text(again, R.id.textviewTime, R.id.textviewReason));

        click(main, R.id.layoutPostageSetting);
        PostageSettingActivity postage = open(PostageSettingActivity.class);
        assertTrue(switchOf(postage, R.id.switchFreight).isChecked());
        // Postage starts switched on at 5 and 39, read together as "5 39".
        assertEquals("5 39", text(postage, R.id.edittextFreight, R.id.edittextJfreight));
        switchOf(postage, R.id.switchFreight).setChecked(false);
        type(postage, R.id.edittextFreight, "6", R.id.edittextJfreight, "49");
        ShadowToast.reset();
        click(postage, R.id.btnSave);
        waitUntil(() -> "保存成功".equals(lastToast()));
        // A reopened screen shows the saved switch and amounts, so they came back from the server.
        PostageSettingActivity shown = start(PostageSettingActivity.class, null);
        assertFalse(switchOf(shown, R.id.switchFreight).isChecked());
        assertEquals("6 49", text(shown, R.id.edittextFreight, R.id.edittextJfreight));

        click(main, R.id.tabIncome);
        click(main, R.id.layoutWithdrawRule);
        WithdrawRuleActivity rules = open(WithdrawRuleActivity.class);
        // The rules page loads this address into its WebView.
        assertEquals("http://web.example/rules/withdraw", shadowOf((WebView) rules.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Signs in and opens 商品管理 with its list and categories loaded. */
    private GoodsActivity goodsScreen() {
        signIn();
        GoodsActivity goods = start(GoodsActivity.class, null);
        // Waits for a first page of at least 10 rows and for the stored categories that the
        // editor's spinners use.
        waitUntil(() -> rows(goods.findViewById(R.id.listview_comm)).size() >= 10
                && SharePreferenceUtil.getPreferences(goods, "goodsCategory", "goodsCategory") != null);
        return goods;
    }

    /** 商品管理 → menu 添加 → the given way of adding. */
    private static <T extends Activity> T addGoods(GoodsActivity goods, int way, Class<T> next) {
        click(goods, R.id.btnlayoutTitleRight);
        pickMenu("添加");
        // The title menu's 添加 opens the add screen, and its layout for the chosen way opens the
        // next screen.
        click(open(AddGoodsActivity.class), way);
        return open(next);
    }

    /** Builds the next started activity of that class (skipping other starts). */
    private static <T extends Activity> T open(Class<T> type) {
        Intent intent;
        do {
            // Each call takes one intent off the queue, so starts of other classes are dropped; an
            // empty queue fails with the wanted class's name.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " not started", intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return start(type, intent);
    }

    private static void pickMenu(String title) {
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Titles are CharSequences, hence contentEquals. performIdentifierAction runs the item
            // as a tap would, and a missing title fails with that title.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                return;
            }
        }
        fail(title);
    }

    /** The texts of each row the list's adapter draws. */
    private static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // A null adapter, such as before any data arrives, gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            String row = String.join(" ", visibleTexts(adapter.getView(i, null, list)));
            // Items without text, and items with a negative view type, which header and footer
            // rows of a list adapter report, are left out.
            if (!row.isEmpty() && adapter.getItemViewType(i) >= 0) rows.add(row);
        }
        return rows;
    }

    private static boolean has(AdapterView<?> list, String text) {
        // Matches anywhere in a row's joined text, for example a name together with its price.
        return rows(list).stream().anyMatch(r -> r.contains(text));
    }

    private static GoodsEditActivity tapRow(ListView list, String title) {
        List<String> rows = rows(list);
        // Clicks the first row starting with the title, at the index where it was found, then
        // builds the editor it started.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(title)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return open(GoodsEditActivity.class);
            }
        }
        throw new AssertionError(title + " not in " + rows);
    }

    private static void ok(Dialog dialog) {
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static CompoundButton switchOf(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void click(Activity activity, int id) {
        // Idling the main looper once lets the work posted by the click run.
        activity.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    /** Types into the fields: id, text, id, text... */
    private static void type(Activity activity, Object... fields) {
        // Arguments come in id, text pairs, so they must come in whole pairs.
        for (int i = 0; i < fields.length; i += 2) ((TextView) activity.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
    }

    private static String text(Activity activity, int... ids) {
        StringJoiner texts = new StringJoiner(" ");
        // For example, the freight and free-freight fields give "5 39".
        for (int id : ids) texts.add(((TextView) activity.findViewById(id)).getText());
        return texts.toString();
    }
}
