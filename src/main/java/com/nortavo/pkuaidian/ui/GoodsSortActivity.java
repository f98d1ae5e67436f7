/*
 * Lets the merchant reorder goods: a category list filters a list of goods fetched in sort order,
 * and tapping a goods item sends it to the updateSort endpoint. Categories come from a
 * SharePreferenceUtil cache under "goodsCategory". Only when that cache is missing or empty does
 * getCategory fetch them, and it also writes the cache. getGoodsList loads the first page, or with
 * isLoadMore the page after the last loaded id, filtered by the category held in categoryF. After
 * each sort update answer, the first page is reloaded.
 */
package com.nortavo.pkuaidian.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.adapter.GoodsSortAdapter;
import com.nortavo.pkuaidian.adapter.GoodsVerCategoryAdapter;
import com.nortavo.pkuaidian.http.GsonRequest;
import com.nortavo.pkuaidian.model.BaseModel;
import com.nortavo.pkuaidian.model.GoodsCategoryBean;
import com.nortavo.pkuaidian.model.OrderManagerBean;
import com.nortavo.pkuaidian.utils.SharePreferenceUtil;
import com.nortavo.pkuaidian.weight.RefreshLayout;
import com.nortavo.pkuaidian.xutils.ViewUtils;
import com.nortavo.pkuaidian.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品分类排序
 */
public class GoodsSortActivity extends BaseActivity {

    public static final String TAG = "GoodsSortActivity";
    public static final int SIZE = 30;
    private GoodsSortAdapter goodsSortAdapter;
    /**
     * Filled by ViewUtils.inject in onCreate, which has to run before lv_data is used.
     */
    @ViewInject(R.id.listview)
    private ListView lv_data;
    private ArrayList<OrderManagerBean> orderManagerBeans;
    private RefreshLayout refreshLayout;
    ListView listViewCategory;
    private GoodsVerCategoryAdapter goodsVerCategoryAdapter;
    private ArrayList<GoodsCategoryBean> goodsCategoryBeans;

    private int page = 1;
    /**
     * Id of the selected category. While it is empty or null, goods requests carry no cate_fid
     * parameter.
     */
    private String categoryF;
    private LinearLayout layoutMain;

    private void setSelected(int position) {
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
            }
        });
    }


    /**
     * Returns the row view on screen when the position is visible, and otherwise asks the adapter
     * for a new one. Example: with the first visible position at 10 and 5 children, the visible
     * range is 10 to 14, so position 12 maps to child 2. Position 20 instead gets a view from
     * getView with no view to recycle.
     */
    public View getViewByPosition(int position, ListView listView) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getChildCount() + firstVisiblePosition - 1;
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            return listView.getChildAt(position - firstVisiblePosition);
        }
        return listView.getAdapter().getView(position, null, listView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods_sort);
        ViewUtils.inject(this);
        // Unchecked cast of the cached category list; a null or empty result falls through to
        // getCategory below.
        goodsCategoryBeans = (ArrayList<GoodsCategoryBean>) SharePreferenceUtil.getPreferences(this, "goodsCategory", "goodsCategory");
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewTitle.setText(getResString(R.string.str_titlebar_goods_sort));
        LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        btnlayoutTitleLeft.setVisibility(View.VISIBLE);
        btnlayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GoodsSortActivity.this.finish();
            }
        });
        layoutMain = (LinearLayout) findViewById(R.id.layoutMain);
        listViewCategory = (ListView) findViewById(R.id.listViewVertical);
        // Single choice mode lets the category list keep one row checked.
        listViewCategory.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a category restarts from its first page. This call passes isNeed true,
                // unlike refresh and load-more.
                categoryF = goodsCategoryBeans.get(position).getId();
                getGoodsList(false, true);
            }
        });
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                getGoodsList(false, false);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override public void onLoad() {
                getGoodsList(true, false);
            }
        });
        refreshLayout.setFooterView(this, lv_data);
        this.orderManagerBeans = new ArrayList<>();
        this.goodsSortAdapter = new GoodsSortAdapter(this, this.orderManagerBeans);
        this.lv_data.setAdapter(this.goodsSortAdapter);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a goods item sends its cate_fid and id to updateSort, and the list
                // reloads once the server answers.
                good_top(orderManagerBeans.get(position).getCate_fid(), orderManagerBeans.get(position).getId());
            }
        });
        // Cached categories are shown at once. Otherwise the category list has no adapter until
        // getCategory's response arrives.
        if (goodsCategoryBeans != null && goodsCategoryBeans.size() != 0) {
            goodsVerCategoryAdapter = new GoodsVerCategoryAdapter(this, goodsCategoryBeans);
            listViewCategory.setAdapter(goodsVerCategoryAdapter);
        } else {
            getCategory();
        }
        // Goods load without waiting for categories, and categoryF is still unset here, so the
        // first page has no cate_fid filter.
        getGoodsList(false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches the category list with a signed GET. The activity itself is passed as the Volley
     * error listener, so failures go to the handler it inherits from BaseActivity.
     */
    private void getCategory() {
        Type type = new TypeToken<BaseModel<ArrayList<GoodsCategoryBean>>>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", getToken());
        String sign = encryptionString(params, "https://merchant-api.example/MerchantApi/Goods/getGoodsCategory?", "GET");
        GsonRequest<BaseModel<ArrayList<GoodsCategoryBean>>> gsonObjRequest =
                new GsonRequest<BaseModel<ArrayList<GoodsCategoryBean>>>(
                        "https://merchant-api.example/MerchantApi/Goods/getGoodsCategory?" + sign, type,
                        new Response.Listener<BaseModel<ArrayList<GoodsCategoryBean>>>() {

                            @Override
                            public void onResponse(BaseModel<ArrayList<GoodsCategoryBean>> response) {
                                // On success the fresh list replaces the field and is written back
                                // to the cache, so later openings skip this request. It then gets
                                // a new adapter.
                                if (response.getCode().equals("0")) {
                                    // 更新数据
                                    goodsCategoryBeans = response.getData();
                                    SharePreferenceUtil.setPreferences(GoodsSortActivity.this, "goodsCategory", "goodsCategory", goodsCategoryBeans);
                                    goodsVerCategoryAdapter = new GoodsVerCategoryAdapter(GoodsSortActivity.this, goodsCategoryBeans);
                                    listViewCategory.setAdapter(goodsVerCategoryAdapter);
                                }
                            }
                        }, this);
        // Adding request to request queue
        addToRequestQueue(gsonObjRequest, getRequestTAG(), false);
    }

    private void getGoodsList(final boolean isLoadMore, boolean isNeed) {
        Type type = new TypeToken<BaseModel<ArrayList<OrderManagerBean>>>() {

        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", getToken());
        // For load-more, the id of the last loaded item is the cursor: with 30 items loaded, the
        // id at index 29 is sent.
        if (isLoadMore) {
            params.put("last_id", orderManagerBeans.get(orderManagerBeans.size() - 1)
                    .getId());
        }
        if (!TextUtils.isEmpty(categoryF)) {
            params.put("cate_fid", categoryF);
        }
        params.put("order", "sort");
        String sign = encryptionString(params, "https://merchant-api.example/MerchantApi/Goods/getGoods?", "GET");
        GsonRequest<BaseModel<ArrayList<OrderManagerBean>>> gsonObjRequest =
                new GsonRequest<BaseModel<ArrayList<OrderManagerBean>>>(
                        "https://merchant-api.example/MerchantApi/Goods/getGoods?" + sign, type,
                        new Response.Listener<BaseModel<ArrayList<OrderManagerBean>>>() {

                            @Override
                            public void onResponse(BaseModel<ArrayList<OrderManagerBean>> response) {
                                refreshLayout.setRefreshing(false);
                                refreshLayout.setLoading(false);
                                // A hasnext of "0" turns load-more off, and any other value turns
                                // it on.
                                if (response.getHasnext().equals("0")) {
                                    refreshLayout.canLoading(false);
                                } else {
                                    refreshLayout.canLoading(true);
                                }
                                if (response.getCode().equals("0")) {
                                    // 更新数据
                                    if (isLoadMore) {
                                        orderManagerBeans.addAll(response.getData());
                                    } else {
                                        orderManagerBeans = response.getData();
                                        if (orderManagerBeans == null
                                                || orderManagerBeans.size() == 0) {
                                            refreshLayout.setLoading(false);
                                        }
                                    }
                                    goodsSortAdapter.setList(orderManagerBeans);
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                    }
                });
        // Adding request to request queue
        addToRequestQueue(gsonObjRequest, getRequestTAG(), isNeed);
    }

    /**
     * The GET calls append a signed query string to the URL. This POST instead passes the
     * parameter map through encryption and hands the returned map to the request along with the
     * plain endpoint.
     */
    private void good_top(String cate_fid, String id) {
        Type type = new TypeToken<BaseModel>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("cate_fid", cate_fid);
        params.put("id", id);
        params.put("token", getToken());
        params = encryption(params, "https://merchant-api.example/MerchantApi/Goods/updateSort", "POST");
        GsonRequest<BaseModel> gsonObjRequest =
                new GsonRequest<BaseModel>(Request.Method.POST, "https://merchant-api.example/MerchantApi/Goods/updateSort", type,
                        new Response.Listener<BaseModel>() {

                            @Override
                            public void onResponse(BaseModel response) {
                                // The server message is toasted whatever the result code, and the
                                // first page is reloaded even when the update was rejected.
                                showToast(response.getMsg());
                                // 更新数据
                                getGoodsList(false, true);
                            }
                        }, new Response.ErrorListener() {
                    @Override public void onErrorResponse(VolleyError error) {
                        // On failure only the indicators are stopped; there is no reload and no
                        // message.
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                    }
                }, params);
        // Adding request to request queue
        addToRequestQueue(gsonObjRequest, getRequestTAG(), true);

    }


}
