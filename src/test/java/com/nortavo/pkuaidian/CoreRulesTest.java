/*
 * Checks the app's core rules under Robolectric, with the local merchant API server that
 * AppTestBase starts before each test. The tests cover the request signature built over the sorted
 * parameters, a server error shown as a toast against a sign-in that yields a token, and Volley's
 * network threads being stopped when a screen is destroyed. They also cover user and category data
 * kept in preferences, which read back and clear on null, and when RefreshLayout asks for the next
 * page. The tests share no state with each other.
 */
package com.nortavo.pkuaidian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortavo.pkuaidian.model.GoodsCategoryBean;
import com.nortavo.pkuaidian.ui.GoodsActivity;
import com.nortavo.pkuaidian.ui.LoginActivity;
import com.nortavo.pkuaidian.utils.SharePreferenceUtil;
import com.nortavo.pkuaidian.utils.XxTea;
import com.nortavo.pkuaidian.weight.RefreshLayout;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.*;

public class CoreRulesTest extends AppTestBase {
    /**
     * The signature hashes this URL with its trailing "?" removed, as the expected string below
     * shows.
     */
    private static final String URL = "https://kuaidian.example/MerchantApi/Goods/getGoodsList?";

    @Test
    public void requestsCarryParamsAndSigOverSortedParams() throws Exception {
        // A HashMap gives no fixed key order, so the expected signature input lists the keys
        // sorted: cate_fid, last_id, token. The empty last_id still takes part, as "last_id=".
        HashMap<String, String> p = new HashMap<>();
        p.put("token", "t1");
        p.put("cate_fid", "2");
        p.put("last_id", "");
        // Each call gets a fresh copy of p, so all three calls see the same three parameters.
        String sig = BaseActivity.encryption(new HashMap<>(p), URL, "GET").get("sig");
        // SHA-1 of method & url without "?" & the params sorted by key, XXTEA'd, Base64, URL-encoded
        String toSha1 = "GET&" + URLEncoder.encode(URL.replace("?", ""), "UTF-8") + "&"
                + URLEncoder.encode("cate_fid=2&last_id=&token=t1", "UTF-8");
        // Two lowercase hex digits per digest byte, so the 20-byte SHA-1 becomes 40 characters;
        // this text, not the raw digest, is what gets encrypted.
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(toSha1.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
        byte[] tea = XxTea.encrypt(hex.toString().getBytes(), "XXTEA_KEY_PLACEHOLDER".getBytes());
        // Proves the encryption changed the bytes, so a signature that is merely the hex digest
        // could not pass.
        assertFalse(Arrays.equals(hex.toString().getBytes(), tea));
        // The expected sig is the ciphertext in Base64 and then URL-encoded, so Base64's '+', '/'
        // and '=' arrive percent-encoded.
        assertEquals(URLEncoder.encode(Base64.getEncoder().encodeToString(tea), "UTF-8"), sig);

        // The joined string is split on '&' and compared as a set, because the HashMap fixes no
        // order; each pair appears as key=value, alongside sig.
        Set<String> parts = new HashSet<>(Arrays.asList(BaseActivity.encryptionString(new HashMap<>(p), URL, "GET").split("&")));
        assertEquals(new HashSet<>(Arrays.asList("token=t1", "cate_fid=2", "last_id=", "sig=" + sig)), parts);
        // With no parameters the result holds the signature alone.
        assertEquals(Collections.singleton("sig"), BaseActivity.encryption(null, URL, "GET").keySet());
    }

    /**
     * A wrong password gets the server's message as a toast and opens no screen. A later sign-in
     * with the right password leaves a token behind.
     */
    @Test
    public void serverErrorShowsItsMsgAndSuccessParsesIntoBaseModel() {
        LoginActivity login = start(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.edittext_login_account)).setText("merchant");
        ((TextView) login.findViewById(R.id.edittext_login_password)).setText("654321");
        login.findViewById(R.id.btnLogin).performClick();
        // The answer comes on Volley's threads, so the main looper is run until the toast appears.
        waitUntil(() -> lastToast() != null);
        // Trimmed so that surrounding whitespace in the toast does not matter.
        assertEquals("用户名或密码错误", lastToast().trim());
        assertNull(shadowOf(login).peekNextStartedActivity());

        signIn();
        // The first login screen reads the token saved by signIn's own screen, so the token is
        // expected to live outside either activity: 32 lowercase hex characters.
        assertTrue(login.getToken().matches("[0-9a-f]{32}"));
    }

    @Test
    public void closedScreenStopsItsRequestThreads() {
        // The count of Volley dispatcher threads before the screen exists is the baseline. A goods
        // screen must raise it, and once the screen is destroyed the count must return to exactly
        // that number.
        long before = networkThreads();
        ActivityController<GoodsActivity> goods = Robolectric.buildActivity(GoodsActivity.class).setup();
        waitUntil(() -> networkThreads() > before);
        goods.pause().stop().destroy();
        // The threads end asynchronously after destroy, so the count is polled until it falls
        // back.
        waitUntil(() -> networkThreads() == before);
    }

    private static long networkThreads() {
        // Counts live threads across the whole JVM that are Volley NetworkDispatcher instances.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void storedUserAndCategoriesReadBackAndNullClears() {
        // Signing in saves the account and password, and a new login screen shows both again.
        signIn();
        LoginActivity again = start(LoginActivity.class, null);
        assertEquals("merchant", ((TextView) again.findViewById(R.id.edittext_login_account)).getText().toString());
        assertEquals("123456", ((TextView) again.findViewById(R.id.edittext_login_password)).getText().toString());
        // Storing null user data clears it. The next login screen then has an empty account field.
        again.setUserData(null);
        assertNull(again.getUserBean());
        assertEquals("", ((TextView) start(LoginActivity.class, null).findViewById(R.id.edittext_login_account)).getText().toString());

        GoodsActivity goods = start(GoodsActivity.class, null);
        // The goods screen fetches the categories and stores them under the "goodsCategory" key,
        // so the test polls until that value exists.
        waitUntil(() -> SharePreferenceUtil.getPreferences(goods, "goodsCategory", "goodsCategory") != null);
        @SuppressWarnings("unchecked")
        ArrayList<GoodsCategoryBean> cats = (ArrayList<GoodsCategoryBean>) SharePreferenceUtil.getPreferences(goods, "goodsCategory", "goodsCategory");
        List<String> names = new ArrayList<>();
        // Each entry is id, name and sub-category count run together; "1水果2" is id 1, name 水果, two
        // sub-categories.
        for (GoodsCategoryBean c : cats) names.add(c.getId() + c.getName() + c.getList().size());
        assertEquals(Arrays.asList("1水果2", "2饮料2", "3零食2"), names);
        assertEquals("22果汁", cats.get(1).getList().get(1).getId() + cats.get(1).getList().get(1).getName());
        // Setting null removes the stored value, so reading it back gives null.
        SharePreferenceUtil.setPreferences(goods, "goodsCategory", "goodsCategory", null);
        assertNull(SharePreferenceUtil.getPreferences(goods, "goodsCategory", "goodsCategory"));
    }

    @Test
    public void refreshLayoutLoadsOnceAtEndOnlyWhenAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        // The layout is built with no activity. Its scroll listener on the list is driven by hand
        // below, with onScroll arguments of first visible row, visible count and total count.
        RefreshLayout refresh = new RefreshLayout(app);
        ListView list = new ListView(app);
        refresh.addView(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 20; i++) rows.add("row" + i);
        // setFooterView is what hooks RefreshLayout to this list; the scroll listener taken at 315
        // is the one it installed.
        refresh.setFooterView(app, list);
        list.setAdapter(new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, rows));
        int[] loads = {0};
        refresh.setOnLoadListener(() -> loads[0]++);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();

        // Rows 0 to 4 of 20 are visible, so the end is not reached and nothing loads.
        scroll.onScroll(list, 0, 5, 20);
        assertEquals(0, loads[0]);
        // 15 + 5 = 20 reaches the last row, so one load starts. The layout marks itself loading
        // and adds its footer.
        scroll.onScroll(list, 15, 5, 20);
        assertEquals(1, loads[0]);
        assertTrue(refresh.isLoading());
        assertEquals(1, list.getFooterViewsCount());
        // The footer makes 21 items. The list is still at its end, but a load is already running,
        // so no second load starts.
        scroll.onScroll(list, 16, 5, 21);
        assertEquals(1, loads[0]);

        // Loading has ended, but canLoading(false) still blocks a load at the end. The footer, at
        // adapter position 20 right after the 20 rows, shows the new text.
        refresh.setLoading(false);
        refresh.canLoading(false);
        refresh.setFootText("已经到底了");
        scroll.onScroll(list, 16, 5, 21);
        assertEquals(1, loads[0]);
        assertEquals("已经到底了", ((TextView) list.getAdapter().getView(20, null, list).findViewById(R.id.textViewFooterNoData)).getText().toString());

        // A refresh in progress also blocks loading. Once it stops, reaching the end triggers the
        // second load.
        refresh.canLoading(true);
        refresh.setRefreshing(true);
        scroll.onScroll(list, 15, 5, 20);
        assertEquals(1, loads[0]);
        refresh.setRefreshing(false);
        scroll.onScroll(list, 15, 5, 20);
        assertEquals(2, loads[0]);
    }
}
