/*
 * Searches the merchant's goods by keyword and lists the results with pull-to-refresh and id-keyed
 * load-more. A search starts from the title-bar right button, from any non-empty edit to the
 * search field, or from the search key; each stores the text in keyWord and calls search. search
 * signs token, keyword and an optional last_id into a GET request. On success it replaces the
 * result list for a first page or appends to it for a later one. Responses whose keyword no longer
 * matches the field are dropped, and tapping a row opens GoodsEditActivity with that item.
 */
package com.nortavo.pkuaidian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.adapter.GoodsAdapter;
import com.nortavo.pkuaidian.http.GsonRequest;
import com.nortavo.pkuaidian.model.BaseModel;
import com.nortavo.pkuaidian.model.OrderManagerBean;
import com.nortavo.pkuaidian.weight.RefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class GoodsSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private EditText editTextSearch;
    private ListView listView;
    private GoodsAdapter goodsAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Keyword of the most recent search. It is read when a request is built and by the refresh
     * listener, which only stops the spinner until a search has set it.
     */
    private String keyWord;
    /**
     * Result list shown by goodsAdapter. A first-page response replaces this reference with the
     * server's list, and later pages append to it.
     */
    private ArrayList<OrderManagerBean> orderManagerBeans;

    /**
     * Request code 0 re-applies the list's current selected position; other codes are ignored.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            this.listView.setSelection(this.listView.getSelectedItemPosition());
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_search);
        final LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        this.editTextSearch = (EditText) findViewById(R.id.etSearch);
        LinearLayout btnlayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        btnlayoutTitleRight.setVisibility(View.VISIBLE);
        btnlayoutTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The button searches whatever the field holds, even empty text. The text watcher
                // and the search key, by contrast, both require non-empty input.
                keyWord = editTextSearch.getText().toString();
                search("", false);
            }
        });
        this.listView = (ListView) findViewById(R.id.listview_comm);
        this.listView.setOnItemClickListener(this);
        this.refreshLayout = (RefreshLayout) findViewById(R.id.swipe_container_comm);
        refreshLayout.setFooterView(this, listView);
        this.goodsAdapter = new GoodsAdapter(this, this.orderManagerBeans);
        this.listView.setAdapter(this.goodsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped goods item is passed to GoodsEditActivity as a Serializable extra
                // under "data", and the row position indexes orderManagerBeans directly.
                Intent intent = new Intent(GoodsSearchActivity.this, GoodsEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", orderManagerBeans.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // Refresh restarts from the first page for the stored keyword. With no keyword
                // yet, only the spinner is stopped.
                if (!TextUtils.isEmpty(keyWord)) {
                    search("", false);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override public void onLoad() {
                // The id of the last loaded item becomes last_id, so the next page continues after
                // it.
                String last_id = orderManagerBeans.get(orderManagerBeans.size() - 1).getId();
                search(last_id, false);
            }
        });
        btnlayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                GoodsSearchActivity.this.finish();
            }
        });
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty change fires a new first-page search, so typing "ab" sends one
                // request for "a" and one for "ab". Clearing the field sends none and leaves the
                // old results in place.
                if (!TextUtils.isEmpty(s.toString())) {
                    keyWord = s.toString();
                    search("", false);
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
        editTextSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (!TextUtils.isEmpty(editTextSearch.getText().toString())) {
                    // Only the search key with non-empty text starts a search, and it is the one
                    // path that passes isNeed true. It consumes the event; every other key returns
                    // false and passes through.
                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                        keyWord = editTextSearch.getText().toString();
                        search("", true);
                        flag = true;
                    }
                }
                return flag;
            }
        });
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    private void search(final String last_id, boolean isNeed) {
        Type type = new TypeToken<BaseModel<ArrayList<OrderManagerBean>>>() {

        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("keyword", keyWord);
        if (!TextUtils.isEmpty(last_id)) params.put("last_id", last_id);
        // Captured so the callback can tell which query it answers, even after keyWord has moved
        // on to a newer one.
        final String currentKeyWord = keyWord;
        String sign = encryptionString(params, "https://merchant-api.example/MerchantApi/Goods/getGoods?", "GET");
        GsonRequest<BaseModel<ArrayList<OrderManagerBean>>> gsonObjRequest =
                new GsonRequest<BaseModel<ArrayList<OrderManagerBean>>>(
                        "https://merchant-api.example/MerchantApi/Goods/getGoods?" + sign, type,
                        new Response.Listener<BaseModel<ArrayList<OrderManagerBean>>>() {

                            @Override
                            public void onResponse(BaseModel<ArrayList<OrderManagerBean>> response) {
                                refreshLayout.setRefreshing(false);
                                refreshLayout.setLoading(false);
                                // Stale replies are dropped here. If "a" and "ab" were both sent
                                // and the "a" reply arrives last, the field reads "ab", so that
                                // reply only stops the indicators and leaves the list unchanged.
                                if (currentKeyWord.equals(editTextSearch.getText().toString())) {
                                    // A hasnext of "0" disables load-more, and any other value
                                    // enables it.
                                    if (response.getHasnext().equals("0")) {
                                        refreshLayout.canLoading(false);
                                    } else {
                                        refreshLayout.canLoading(true);
                                    }
                                    // Data is applied only when code is "0"; any other code leaves
                                    // the list as it is.
                                    if (response.getCode().equals("0")) {
                                        // 更新数据
                                        if (TextUtils.isEmpty(last_id)) {
                                            // An empty last_id marks a first page, so the list
                                            // reference is replaced rather than cleared and
                                            // refilled.
                                            orderManagerBeans = response.getData();
                                            if (orderManagerBeans == null
                                                    || orderManagerBeans.size() == 0) {
                                                refreshLayout.setLoading(false);
                                            }
                                        } else {
                                            orderManagerBeans.addAll(response.getData());
                                        }
                                        goodsAdapter.setList(orderManagerBeans);
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors only stop the indicators; no message is shown and the list stays
                        // as it was.
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                    }
                });
        // Adding request to request queue
        addToRequestQueue(gsonObjRequest, getRequestTAG(), isNeed);
    }
}
