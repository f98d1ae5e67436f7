/*
 * Shows a pull-to-refresh, load-more list of feedback entries that are requested with type "good"
 * from the merchant feedback endpoint. onCreate wires the title bar and the RefreshLayout
 * listeners, then initData creates the shared feedBackBeans list and its adapter and fires the
 * first request. Every load goes through requestHttp. An empty lastId asks for the first page and
 * clears the list on success, while a non-empty lastId (the id of the last loaded entry) asks for
 * the next page and appends to the list. The server's hasnext flag decides whether load-more stays
 * enabled.
 */
package com.nortavo.pkuaidian.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.adapter.FeedBackAdapter;
import com.nortavo.pkuaidian.http.GsonRequest;
import com.nortavo.pkuaidian.model.BaseModel;
import com.nortavo.pkuaidian.model.FeedBackBean;
import com.nortavo.pkuaidian.utils.VolleyErrorHelper;
import com.nortavo.pkuaidian.weight.RefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class GoodsProposalActivity extends BaseActivity {

    private FeedBackAdapter feedBackAdapter;
    /**
     * One list instance serves every page: responses clear and refill it rather than replace it,
     * and it is handed back to feedBackAdapter after each change.
     */
    private ArrayList<FeedBackBean> feedBackBeans;
    private RefreshLayout swipyLayout;
    private ListView listView;
    private int LoadOnce = 30;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_proposal);
        final LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        final LinearLayout btnlayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        final TextView tvTitle = (TextView) findViewById(R.id.textViewTitle);
        btnlayoutTitleLeft.setVisibility(View.VISIBLE);
        btnlayoutTitleRight.setVisibility(View.INVISIBLE);
        tvTitle.setText(getResString(R.string.str_titlebar_goods_proposal));
        btnlayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        swipyLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        swipyLayout.setFootText("没有更多建议了");
        swipyLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                requestHttp("", false);
            }
        });
        swipyLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override public void onLoad() {
                // Paging is keyed by id, not page number: with 30 entries loaded, the id of the
                // entry at index 29 is sent as last_id. With nothing loaded there is no key, so
                // only the loading indicator is switched off.
                if (feedBackBeans.size() > 0) {
                    requestHttp(feedBackBeans.get(feedBackBeans.size() - 1).getId(), false);
                } else {
                    swipyLayout.setLoading(false);
                }
            }
        });
        initData();
    }

    private void initData() {
        feedBackBeans = new ArrayList<>();
        swipyLayout.setFooterView(this, listView);
        feedBackAdapter = new FeedBackAdapter(this, feedBackBeans);
        listView.setAdapter(feedBackAdapter);
        requestHttp("", true);
    }

    /**
     * An empty lastId selects the first page, and any other value selects the page after that id.
     * isNeed is passed on to addToRequestQueue unchanged and is true only for the call from
     * initData.
     */
    private void requestHttp(String lastId, boolean isNeed) {
        Type type = new TypeToken<BaseModel<ArrayList<FeedBackBean>>>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        // last_id is sent only for load-more. Refresh and the first load pass an empty string, so
        // the request carries no cursor.
        if (!TextUtils.isEmpty(lastId)) {
            params.put("last_id", lastId);
        }
        params.put("type", "good");
        params.put("token", getToken());
        // The parameters are signed for a GET, and the returned string is appended to the endpoint
        // as its query, so the URL carries both the parameters and the signature.
        String sign = encryptionString(params, "https://merchant-api.example/MerchantApi/User/Getfeedback?", "GET");
        GsonRequest<BaseModel<ArrayList<FeedBackBean>>> gsonObjRequest =
                new GsonRequest<BaseModel<ArrayList<FeedBackBean>>>(
                        "https://merchant-api.example/MerchantApi/User/Getfeedback?" + sign, type,
                        new Response.Listener<BaseModel<ArrayList<FeedBackBean>>>() {

                            @Override public void onResponse(BaseModel<ArrayList<FeedBackBean>> arrayListBaseModel) {
                                swipyLayout.setLoading(false);
                                swipyLayout.setRefreshing(false);
                                // Clearing waits until a first-page response arrives, so during a
                                // refresh the old entries stay visible until the new ones replace
                                // them.
                                if (TextUtils.isEmpty(lastId)) feedBackBeans.clear();
                                // A hasnext of "1" keeps load-more enabled and appends the page.
                                // Otherwise an empty or null page leaves the list as it is, and a
                                // non-empty last page is appended with load-more disabled.
                                if (arrayListBaseModel.getHasnext().equals("1")) {
                                    swipyLayout.canLoading(true);
                                    feedBackBeans.addAll(arrayListBaseModel.getData());
                                } else {
                                    if (arrayListBaseModel.getData() == null
                                            || arrayListBaseModel.getData().size() == 0) {
                                        swipyLayout.setLoading(false);
                                    } else {
                                        swipyLayout.canLoading(false);
                                        feedBackBeans.addAll(arrayListBaseModel.getData());
                                    }
                                }

                                feedBackAdapter.setList(feedBackBeans);
                            }
                        }, new Response.ErrorListener() {

                    // On failure both indicators are stopped and the list is left untouched, so a
                    // later pull can retry.
                    @Override public void onErrorResponse(VolleyError error) {
                        swipyLayout.setLoading(false);
                        swipyLayout.setRefreshing(false);
                        showToast(VolleyErrorHelper.getMessage(error, GoodsProposalActivity.this));
                    }
                });
        // Adding request to request queue
        addToRequestQueue(gsonObjRequest, getRequestTAG(), isNeed);
    }
}
