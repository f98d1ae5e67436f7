/*
 * Lists notices for the signed-in merchant and caches them in shared preferences under "msg". On
 * open, cached notices fill the adapter and a request fetches the first page. Pull-to-refresh
 * fetches the first page again, and load-more passes the last notice's id as last_id. Each reply
 * is merged into msgBeans, saved back to the cache and given to the adapter. Tapping a notice
 * marks it read, saves the list and shows the notice in a dialog.
 */
package com.nortavo.pkuaidian.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.adapter.MsgAdapter;
import com.nortavo.pkuaidian.http.GsonRequest;
import com.nortavo.pkuaidian.model.BaseModel;
import com.nortavo.pkuaidian.model.MsgBean;
import com.nortavo.pkuaidian.utils.SharePreferenceUtil;
import com.nortavo.pkuaidian.utils.VolleyErrorHelper;
import com.nortavo.pkuaidian.weight.RefreshLayout;
import com.nortavo.pkuaidian.xutils.ViewUtils;
import com.nortavo.pkuaidian.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class MsgGotActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private MsgAdapter msgAdapter;
    @ViewInject(R.id.swipe_container_income)
    private RefreshLayout swipe_container_income;
    private ArrayList<MsgBean> msgBeans;
    LinearLayout layoutMain;

    protected void initView() {
        showTitleLeftButton();
        hideTitleRightButton();
        setTextViewTitle(getResString(R.string.str_titlebar_msg));

        layoutMain = (LinearLayout) findViewById(R.id.layoutMain);
        listView = (ListView) findViewById(R.id.listviewAnnoun);
        listView.setOnItemClickListener(this);

        // This footer text appears once load-more has been turned off by a reply whose hasnext is
        // "0".
        swipe_container_income.setFootText("没有更多消息了");
        swipe_container_income.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMsgList("", false);
            }
        });
        swipe_container_income.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more needs at least one notice, because the paging cursor is the id of the
                // last item.
                if (msgBeans != null && msgBeans.size() > 0) {
                    getMsgList(msgBeans.get(msgBeans.size() - 1).getId(), false);
                }
            }
        });
        // The first request is queued here, before initData creates msgAdapter. Volley delivers
        // the response later, by which time the adapter exists. Only this first load passes true
        // for isNeed; refresh and load-more pass false.
        getMsgList("", true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announ_got);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initData() {
        // msgBeans starts from the cached list, or a new empty list when there is no cache or it
        // is empty.
        if (getMsgBeans() != null && getMsgBeans().size() > 0) {
            msgBeans = getMsgBeans();
        } else {
            msgBeans = new ArrayList<>();
        }
        msgAdapter = new MsgAdapter(this, msgBeans);
        swipe_container_income.setFooterView(this, listView);
        listView.setAdapter(msgAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes straight into msgBeans. The item is marked read in place, and set
        // writes back the same object.
        if (msgBeans != null && msgBeans.size() > 0) {
            MsgBean msgBean = msgBeans.get(position);
            msgBean.setIsRead(true);
            msgBeans.set(position, msgBean);
            new MaterialDialog.Builder(this)
                    .positiveText(getString(R.string.ok))
                    .title(msgBean.getTitle())
                    .content(msgBean.getContent())
                    .autoDismiss(true)
                    .show();
        }
        // Saving here keeps the read flag when the list is next loaded from the cache.
        saveMsg();
        msgAdapter.setList(msgBeans);
    }

    /**
     * 获取消息列表
     */
    private void getMsgList(final String lastId, boolean isNeed) {
        Type type = new TypeToken<BaseModel<ArrayList<MsgBean>>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", getToken());
        // Without last_id the request asks for the first page.
        if (!TextUtils.isEmpty(lastId))
            map.put("last_id", lastId);
        // encryptionString returns the query string, which is appended to the endpoint URL for
        // this GET.
        String params = encryptionString(map, "https://merchant.example/MerchantApi/User/notice?", "GET");

        GsonRequest<BaseModel<ArrayList<MsgBean>>> gsonRequest = new GsonRequest<BaseModel<ArrayList<MsgBean>>>
                ("https://merchant.example/MerchantApi/User/notice?" + params, type, new Response.Listener<BaseModel<ArrayList<MsgBean>>>() {
                    @Override
                    public void onResponse(BaseModel<ArrayList<MsgBean>> response) {
                        swipe_container_income.setRefreshing(false);
                        swipe_container_income.setLoading(false);
                        // hasnext is checked before code, so load-more is turned on or off even
                        // when the reply's code is not "0". Only "0" turns it off.
                        if (response.getHasnext().equals("0")) {
                            swipe_container_income.canLoading(false);
                        } else {
                            swipe_container_income.canLoading(true);
                        }
                        if (response.getCode().equals("0")) {
                            ArrayList<MsgBean> currentMsgBeans = response.getData();
                            // The merge rule depends on state. An empty local list takes the reply
                            // as is. A load-more (last_id given) appends the page. A refresh over
                            // an existing list goes through checkList.
                            if (msgBeans == null || msgBeans.size() == 0) {
                                msgBeans = currentMsgBeans;
                            } else if (!TextUtils.isEmpty(lastId)) {
                                msgBeans.addAll(currentMsgBeans);
                            } else {
                                checkList(currentMsgBeans);
                            }
                            saveMsg();
                            msgAdapter.setList(msgBeans);//刷新列表
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipe_container_income.setRefreshing(false);
                swipe_container_income.setLoading(false);
                showToast(VolleyErrorHelper.getMessage(error, MsgGotActivity.this));
            }
        });
        addToRequestQueue(gsonRequest, getRequestTAG(), isNeed);
    }

    /**
     * Merges by id, inserting fresh notices before cached ones. For an id present in both lists,
     * LinkedHashMap keeps the fresh notice's position but put replaces the value with the cached
     * object, which keeps its read flag. Example: fresh [B, A] and cached [A(read), C] give [B,
     * A(read), C].
     */
    private void checkList(ArrayList<MsgBean> currentMsgBeans) {
        LinkedHashMap<String, MsgBean> set = new LinkedHashMap<>();
        addList2Set(set, currentMsgBeans);
        addList2Set(set, msgBeans);
        msgBeans = new ArrayList<>(set.values());
    }


    private void saveMsg() {
        SharePreferenceUtil.setPreferences(this, "msg", "msg", msgBeans);
    }

    /**
     * The cast is unchecked: this returns whatever object was stored under the "msg" key.
     */
    private ArrayList<MsgBean> getMsgBeans() {
        return (ArrayList<MsgBean>) SharePreferenceUtil.getPreferences(this, "msg", "msg");
    }

    /**
     * put overwrites any earlier entry with the same id, so a list holding a duplicate id
     * contributes its last occurrence.
     */
    private void addList2Set(HashMap<String, MsgBean> set, ArrayList<MsgBean> list) {
        for (int i = 0; i < list.size(); i++) {
            set.put(list.get(i).getId(), list.get(i));
        }
    }
}
