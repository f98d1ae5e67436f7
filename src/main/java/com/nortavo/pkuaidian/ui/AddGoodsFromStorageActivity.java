/*
 * Lets a shop add goods from a shared catalogue, browsed through a vertical list of top
 * categories, a horizontal row of subcategories and a pull-to-refresh grid of goods. The category
 * tree is read from SharedPreferences under "goodsCategory"; when nothing is cached it is fetched
 * from the server and then stored there. The current selection lives in categoryIndex, cate_fid
 * and cid, and category taps, subcategory taps and both pull gestures rebuild their request filter
 * from these fields. getGoodsList adds the token, builds the query with encryptionString and
 * either replaces or extends goodsStorageBeans, which backs the grid adapter. Tapping a goods cell
 * opens GoodsEditActivity with that item and the "commonAdd" marker.
 */
package com.nortavo.pkuaidian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.adapter.GoodsStorageAdapter;
import com.nortavo.pkuaidian.adapter.GoodsVerCategoryAdapter;
import com.nortavo.pkuaidian.adapter.SuperMGoodsAdapter;
import com.nortavo.pkuaidian.data.UrlCentre;
import com.nortavo.pkuaidian.http.GsonRequest;
import com.nortavo.pkuaidian.listener.CustomItemClickListener;
import com.nortavo.pkuaidian.model.BaseModel;
import com.nortavo.pkuaidian.model.GoodsCategoryBean;
import com.nortavo.pkuaidian.model.OrderManagerBean;
import com.nortavo.pkuaidian.utils.SharePreferenceUtil;
import com.nortavo.pkuaidian.utils.VolleyErrorHelper;
import com.nortavo.pkuaidian.weight.PullToRefreshBase;
import com.nortavo.pkuaidian.weight.PullToRefreshGridView;
import com.nortavo.pkuaidian.xutils.ViewUtils;
import com.nortavo.pkuaidian.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 添加商品
 */
public class AddGoodsFromStorageActivity extends BaseActivity {
    // 当前一级category的位置
    private int categoryIndex;


    /**
     * Filled by ViewUtils.inject in onCreate, so it is null until that call has run.
     */
    @ViewInject(R.id.gv_refresh)
    private PullToRefreshGridView gv_data;

    private GoodsStorageAdapter gridStorageAdapter;
    ListView lvVertical;
    // 一级、二级分类
    private GoodsVerCategoryAdapter goodsVerCategoryAdapter;
    private SuperMGoodsAdapter gv_categorySubAdapter;
    @ViewInject(R.id.supermarket_sub_category_recyclerview)
    private RecyclerView gv_subCategory;
    /**
     * Stays null until the cache or the category request fills it; the click handlers index into
     * it.
     */
    private ArrayList<GoodsCategoryBean> goodsCategoryBeans;
    /**
     * Replaced wholesale by a first-page load and appended to by a load-more, and the grid adapter
     * is then pointed at it again.
     */
    private ArrayList<OrderManagerBean> goodsStorageBeans;
    /**
     * Top category filter; it is set by both category and subcategory taps and is sent as
     * "cate_fid" whenever it is non-empty.
     */
    private String cate_fid;
    /**
     * Subcategory filter; it is set to null whenever a new top category is chosen, so a stale
     * subcategory does not narrow the next list.
     */
    private String cid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods_from_storage);
        // Injection has to follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ViewUtils.inject(this);
        LinearLayout layoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout layoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        layoutTitleLeft.setVisibility(View.VISIBLE);
        layoutTitleRight.setVisibility(View.VISIBLE);
        textViewTitle.setText(this.getResString(R.string.str_titlebar_addcomm_fromstorage));
        layoutTitleLeft.setOnClickListener(new  View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right title button opens the storage search screen on top of this one.
                Intent intent = new Intent(AddGoodsFromStorageActivity.this, StorageSearchActivity.class);
                startActivity(intent);
            }
        });
        lvVertical = (ListView) findViewById(R.id.listViewVertical);
        // initView and initData both use lvVertical, so it must be assigned first; initData also
        // needs the injected views.
        initView();
        initData();

        // The first load has no category filter and passes isNeed true to addToRequestQueue, as
        // taps do, while pull gestures pass false.
        getGoodsList(new HashMap<String, String>(), false, true);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {

        // Choosing a top category stores its id, resets cid, shows that category's children in the
        // subcategory row and reloads the first page filtered by cate_fid alone.
        lvVertical.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                cate_fid = goodsCategoryBeans.get(position).getId();
                hashMap.put("cate_fid", cate_fid);
                categoryIndex = position;
                cid = null;
                gv_categorySubAdapter.setList(goodsCategoryBeans.get(position).getList());
                getGoodsList(hashMap,false,true);
            }
        });
        // Single-choice mode keeps only one top category row checked at a time.
        lvVertical.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        gv_subCategory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    }
    private void initData() {
        goodsStorageBeans = new ArrayList<OrderManagerBean>();
        gridStorageAdapter = new GoodsStorageAdapter(this,goodsStorageBeans,customItemClickListener);
        gv_data.setAdapter(gridStorageAdapter);
        // Mode.BOTH enables both gestures: pulling down reloads the first page and pulling up
        // loads the next one.
        gv_data.setMode(PullToRefreshBase.Mode.BOTH);
        //上拉下拉监听
        gv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                HashMap<String,String> map = new HashMap<String, String>();
                // Filters are added only when set, so with nothing selected the request is just
                // the unfiltered list plus the token.
                if (!TextUtils.isEmpty(cate_fid)) {
                    map.put("cate_fid",cate_fid);
                }
                if (!TextUtils.isEmpty(cid)) {
                    map.put("cid",cid);
                }
                getGoodsList(map, false, false);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                HashMap<String,String> map = new HashMap<String, String>();
                if (!TextUtils.isEmpty(cate_fid)) {
                    map.put("cate_fid",cate_fid);
                }
                if (!TextUtils.isEmpty(cid)) {
                    map.put("cid",cid);
                }
                // last_id is the id of the last item already shown, which tells the server where
                // the next page starts; for example, if the grid ends with item id "57", then
                // last_id=57. With an empty list no last_id is sent and the first page is
                // requested, but it is still appended.
                if(goodsStorageBeans!=null && goodsStorageBeans.size()>0) {
                    map.put("last_id",goodsStorageBeans.get(goodsStorageBeans.size() - 1).getId());
                }
                getGoodsList(map, true, false);

            }
        });


        // The cast is unchecked, so whatever is stored under this key must be a list of
        // GoodsCategoryBean.
        goodsCategoryBeans = (ArrayList<GoodsCategoryBean>) SharePreferenceUtil.getPreferences(this,"goodsCategory","goodsCategory");
        if (goodsCategoryBeans == null) {
            getCategory();
        } else {
            goodsVerCategoryAdapter = new GoodsVerCategoryAdapter(this,goodsCategoryBeans);
            lvVertical.setAdapter(goodsVerCategoryAdapter);
            // The subcategory row starts with the first top category's children, so this branch
            // needs at least one cached category; an empty list would throw here.
            gv_categorySubAdapter = new SuperMGoodsAdapter(this,goodsCategoryBeans.get(0).getList(),customItemClickListener);
            gv_subCategory.setAdapter(gv_categorySubAdapter);

        }

    }

    /**
     * Fetches the category tree with only the token as a parameter. The activity itself is passed
     * as the error listener, and the request goes out with isNeed false.
     */
    private void getCategory() {
        Type type = new TypeToken<BaseModel<ArrayList<GoodsCategoryBean>>>(){}.getType();
        HashMap<String,String> hashMap = new HashMap<String,String>();
        hashMap.put("token",getToken());
        String query = encryptionString(hashMap, UrlCentre.GET_GOODSCATEGORY,"GET");
        final GsonRequest<BaseModel<ArrayList<GoodsCategoryBean>>> gsonRequest = new GsonRequest<BaseModel<ArrayList<GoodsCategoryBean>>>(UrlCentre.GET_GOODSCATEGORY+query, type,
                new Response.Listener<BaseModel<ArrayList<GoodsCategoryBean>>>() {
                    @Override
                    public void onResponse(BaseModel<ArrayList<GoodsCategoryBean>> response) {
                        // Only code "0" is treated as success; any other code leaves
                        // goodsCategoryBeans null and builds no adapters.
                        if (response.getCode().equals("0")) {
                            goodsCategoryBeans = response.getData();
                            // Caching the tree means the next launch takes the initData branch
                            // that skips this request.
                            SharePreferenceUtil.setPreferences(AddGoodsFromStorageActivity.this,"goodsCategory","goodsCategory",goodsCategoryBeans);
                            goodsVerCategoryAdapter = new GoodsVerCategoryAdapter(AddGoodsFromStorageActivity.this,goodsCategoryBeans);
                            lvVertical.setAdapter(goodsVerCategoryAdapter);
                            gv_categorySubAdapter = new SuperMGoodsAdapter(AddGoodsFromStorageActivity.this,goodsCategoryBeans.get(0).getList(),customItemClickListener);
                            gv_subCategory.setAdapter(gv_categorySubAdapter);
                        }

                    }
                },  this);
        addToRequestQueue(gsonRequest, this.getRequestTAG(),false);
    }

    /**
     * Adds "token" to the caller's map, so the map is changed in place. isLoadMore picks append or
     * replace, and isNeed is passed on unchanged to addToRequestQueue.
     */
    private void getGoodsList(HashMap<String,String> map,final boolean isLoadMore, boolean isNeed){
        map.put("token",getToken());
        String query = encryptionString(map, UrlCentre.GET_COMMON_GOODS,"GET");
        Type type = new TypeToken<BaseModel<ArrayList<OrderManagerBean>>>(){}.getType();
        final GsonRequest<BaseModel<ArrayList<OrderManagerBean>>> gsonRequest = new GsonRequest<BaseModel<ArrayList<OrderManagerBean>>>(UrlCentre.GET_COMMON_GOODS+query, type,
                new Response.Listener<BaseModel<ArrayList<OrderManagerBean>>>() {
                    @Override
                    public void onResponse(BaseModel<ArrayList<OrderManagerBean>> response) {
                        // The pull indicator is stopped before the code check, and again in the
                        // error listener, so it never keeps spinning after a reply, even one with
                        // a failing code.
                        gv_data.onRefreshComplete();
                        if(response.getCode().equals("0")) {
                            if(isLoadMore) {
                                goodsStorageBeans.addAll(response.getData());
                            } else {
                                // The field now refers to the response's own list, so a later
                                // load-more appends into that list.
                                goodsStorageBeans = response.getData();
                            }
                            // The adapter is reset after both append and replace, so it always
                            // shows the current goodsStorageBeans list.
                            gridStorageAdapter.setList(goodsStorageBeans);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse failures are shown as a toast with the message from
                // VolleyErrorHelper; the grid keeps its previous contents.
                showToast(VolleyErrorHelper.getMessage(error, AddGoodsFromStorageActivity.this));
                gv_data.onRefreshComplete();

            }
        });
        addToRequestQueue(gsonRequest, this.getRequestTAG(), isNeed);
    }


    /** 监听器 */
    private CustomItemClickListener customItemClickListener = new CustomItemClickListener() {

        @Override
        public void onItemClickListener(View v, int pos) {
            Intent intent ;
            Bundle bundle;
            switch (v.getId()) {
                // pos indexes goodsStorageBeans; the tapped bean goes out as the Serializable
                // extra "data", together with "category" set to "commonAdd".
                case R.id.lay_root:
                    intent = new Intent(AddGoodsFromStorageActivity.this, GoodsEditActivity.class);
                    bundle = new Bundle();
                    bundle.putSerializable("data", goodsStorageBeans.get(pos));
                    intent.putExtra("category","commonAdd");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

                // pos indexes the children of the top category at categoryIndex. For example, with
                // categoryIndex 2 and pos 1, cate_fid becomes the third category's id and cid its
                // second child's id, and the first page reloads with both filters.
                case R.id.supermarket_sub_category_textview:
                    HashMap<String,String> hashMap = new HashMap<String,String>();
                    hashMap.put("cate_fid",cate_fid = goodsCategoryBeans.get(categoryIndex).getId());
                    cid = goodsCategoryBeans.get(categoryIndex).getList().get(pos).getId();
                    hashMap.put("cid",cid);
                    getGoodsList(hashMap,false,true);
                    break;
            }
        }
    };

}
