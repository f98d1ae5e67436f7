/*
 * Manages a merchant's goods list, fetched page by page from a signed GET endpoint and filtered by
 * status, on-line status and category. onCreate registers a "refresh" broadcast receiver, binds
 * views, attaches the adapter and listeners, then starts the category and first-page requests.
 * Filter choices from the popup menus are stored in status, line_status and categoryIndex, and
 * checkStatus reads them whenever getGoodsList builds a request. The category list, with an "all"
 * entry put first, is shared by the category menu and checkStatus. Menu item ids are indexes into
 * that list.
 */
package com.nortavo.pkuaidian.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.adapter.GoodsAdapter;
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
 * 商品管理
 */
public class GoodsActivity extends BaseActivity {

    /**
     * Filled by getCategory. Index 0 is the "全部分类" entry with an empty id, and server categories
     * follow from index 1.
     */
    private ArrayList<GoodsCategoryBean> goodsCategoryBeans;
    private PopupMenu menuStatus;
    private PopupMenu menuCategory;
    private PopupMenu menuEdit;

    private TextView textviewStatus;
    private TextView textviewCategory;
    private ImageView imageviewStatus;
    private ImageView imageviewCategory;

    private RelativeLayout layoutStatus;
    private RelativeLayout layoutCategory;

    private ListView listView = null;
    /**
     * The rows shown by goodsAdapter. A fresh load replaces it and a load-more appends to it. The
     * id of its last element becomes last_id for the next page.
     */
    private ArrayList<OrderManagerBean> orderManagerBeans;
    private GoodsAdapter goodsAdapter;

    /**
     * An empty value means no filter; popupStatusMenu sets it.
     */
    private String status;
    private String line_status;
    /**
     * Index into goodsCategoryBeans; 0 selects the all-categories entry.
     */
    private int categoryIndex = 0;

    @ViewInject(R.id.swipe_container_comm)
    private RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_commodity);
        // refreshLayout is assigned only through @ViewInject, so injection must run before
        // initData calls methods on it.
        ViewUtils.inject(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh");
        // The receiver is registered here and unregistered in onDestroy; any "refresh" broadcast
        // reloads the first page.
        registerReceiver(receiver, intentFilter);
        initView();
        initData();
        // Both requests are asynchronous. If the goods request is built before categories arrive,
        // checkStatus sees a null list and sends no cate_fid.
        getCategory();
        getGoodsList(false, true);
    }

    private void initView() {
        LinearLayout btnLayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout btnLayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        EditText editTextSearch = (EditText) findViewById(R.id.etSearch);

        btnLayoutTitleLeft.setVisibility(View.VISIBLE);
        btnLayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsActivity.this.finish();
            }
        });
        btnLayoutTitleRight.setVisibility(View.VISIBLE);
        btnLayoutTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right title button opens the add/sort menu.
                popupEditMenu(v);
            }
        });
        editTextSearch.setTextColor(getResources().getColor(R.color.color_black));

        // Tapping the search field opens a separate search screen rather than filtering this list.
        editTextSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsActivity.this, GoodsSearchActivity.class);
                startActivity(intent);
            }
        });

        layoutStatus = (RelativeLayout) findViewById(R.id.layout_comm_status);
        layoutCategory = (RelativeLayout) findViewById(R.id.layout_comm_category);

        textviewStatus = (TextView) findViewById(R.id.textview_comm_status);
        textviewCategory = (TextView) findViewById(R.id.textview_comm_category);

        imageviewStatus = (ImageView) findViewById(R.id.imageview_comm_status);
        imageviewCategory = (ImageView) findViewById(R.id.imageview_comm_category);

        layoutStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupStatusMenu(v);

            }
        });
        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupCategoryMenu(v);
            }
        });

        listView = (ListView) findViewById(R.id.listview_comm);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GoodsActivity.this, GoodsEditActivity.class);
                Bundle bundle = new Bundle();
                // position indexes orderManagerBeans directly, the same list handed to the adapter
                // by getGoodsList. The item is passed as the Serializable "data" extra.
                bundle.putSerializable("data", orderManagerBeans.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // Attaches the load-more footer to the list before the adapter is set.
        refreshLayout.setFooterView(this, listView);
        // The adapter is created before any data has arrived; getGoodsList supplies rows later
        // through setList.
        goodsAdapter = new GoodsAdapter(GoodsActivity.this, orderManagerBeans);
        listView.setAdapter(goodsAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down reloads the first page and passes isNeed false to addToRequestQueue,
                // whereas filter changes pass true.
                GoodsActivity.this.getGoodsList(false, false);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more passes isLoadMore true, so the request carries the last loaded item's
                // id as last_id.
                GoodsActivity.this.getGoodsList(true, false);
            }
        });
    }


    public void popupStatusMenu(View v) {
        // A new menu and listener are built on every tap.
        menuStatus = new PopupMenu(GoodsActivity.this, v);
        getMenuInflater().inflate(R.menu.menu_commodity_status, menuStatus.getMenu());
        menuStatus.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                textviewStatus.setText(item.getTitle());
                // "All" clears both filters, "on" sets line_status Y and "off" sets N, and "out"
                // sets status "2" with line_status cleared. At most one of the two is sent; for
                // example, choosing "off" sends only line_status=N.
                switch (item.getItemId()) {
                    case R.id.menu_status_all:
                        line_status = "";
                        status = "";
                        break;
                    case R.id.menu_status_on:
                        line_status = "Y";
                        status = "";
                        break;
                    case R.id.menu_status_off:
                        line_status = "N";
                        status = "";
                        break;
                    case R.id.menu_status_out:
                        line_status = "";
                        status = "2";
                        break;
                }
                // Any choice reloads the first page with the new filter.
                getGoodsList(false, true);
                return true;
            }
        });
        menuStatus.show();
        // The label is highlighted and the arrow points down while the menu is open; the dismiss
        // listener restores black text and the right-pointing arrow.
        textviewStatus.setTextColor(getResources().getColor(R.color.color_theme_background1));
        imageviewStatus.setBackgroundResource(R.drawable.xiangxia);

        menuStatus.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                textviewStatus.setTextColor(getResColor(R.color.color_black));
                imageviewStatus.setBackgroundResource(R.drawable.xiangyou);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public void popupCategoryMenu(View v) {
        menuCategory = new PopupMenu(GoodsActivity.this, v);
        menuCategory.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The item id is the list index i given when the item was added, so categoryIndex
                // points straight into goodsCategoryBeans.
                categoryIndex = item.getItemId();
                textviewCategory.setText(item.getTitle());
                getGoodsList(false, true);
                return true;
            }
        });
        // Until getCategory succeeds the list is null, and tapping the category button shows
        // nothing.
        if (null != goodsCategoryBeans) {
            for (int i = 0; i < goodsCategoryBeans.size(); i++) {
                // Arguments are group 0, item id i, order 0, then the category name as title.
                menuCategory.getMenu().add(0, i, 0, goodsCategoryBeans.get(i).getName());
            }
            menuCategory.show();
            textviewCategory.setTextColor(getResources().getColor(R.color.color_theme_background1));
            imageviewCategory.setBackgroundResource(R.drawable.xiangxia);
            menuCategory.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    textviewCategory.setTextColor(getResColor(R.color.color_black));
                    imageviewCategory.setBackgroundResource(R.drawable.xiangyou);
                }
            });
        }

    }

    public void popupEditMenu(View v) {
        menuEdit = new PopupMenu(GoodsActivity.this, v);
        getMenuInflater().inflate(R.menu.menu_commodity, menuEdit.getMenu());
        menuEdit.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Both items open another screen, and returning true marks the click as
                    // handled.
                    case R.id.add:
                        startActivity(new Intent(GoodsActivity.this, AddGoodsActivity.class));
                        break;
                    case R.id.sort:
                        startActivity(new Intent(GoodsActivity.this, GoodsSortActivity.class));
                        break;
                }
                return true;
            }
        });
        menuEdit.show();
    }

    private void getCategory() {
        // The anonymous TypeToken subclass captures the full generic type so Gson can build the
        // nested list.
        Type goodsCategoryType = new TypeToken<BaseModel<ArrayList<GoodsCategoryBean>>>() {
        }.getType();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        // encryptionString receives the params, base URL and HTTP method. Its result is appended
        // to the same base URL as the query string.
        String sign = encryptionString(params, "https://kuaidian.example/MerchantApi/Goods/getGoodsCategory?", "GET");
        String url = "https://kuaidian.example/MerchantApi/Goods/getGoodsCategory?" + sign;

        GsonRequest<BaseModel<ArrayList<GoodsCategoryBean>>> request = new GsonRequest<BaseModel<ArrayList<GoodsCategoryBean>>>(
                url, goodsCategoryType, new Response.Listener<BaseModel<ArrayList<GoodsCategoryBean>>>() {
            @Override
            public void onResponse(BaseModel<ArrayList<GoodsCategoryBean>> response) {
                // Only code "0" is accepted; otherwise any previously loaded categories stay in
                // place.
                if (response.getCode().equals("0")) {
                    goodsCategoryBeans = response.getData();
                    // The preference write happens before the "全部分类" entry is inserted at index 0.
                    SharePreferenceUtil.setPreferences(GoodsActivity.this, "goodsCategory", "goodsCategory", goodsCategoryBeans);
                    GoodsCategoryBean goodsCategoryBean = new GoodsCategoryBean();
                    goodsCategoryBean.setId("");
                    goodsCategoryBean.setName("全部分类");
                    // Inserting at 0 shifts server categories to indexes 1..n. Index 0 has an
                    // empty id, which checkStatus skips, so it means no category filter.
                    goodsCategoryBeans.add(0, goodsCategoryBean);
                }
            }
        }, this);
        addToRequestQueue(request, getRequestTAG(), false);
    }

    private void getGoodsList(final boolean isLoadMore, boolean isNeed) {
        Type goodsListType = new TypeToken<BaseModel<ArrayList<OrderManagerBean>>>() {
        }.getType();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        // Adds whichever filters are currently set.
        checkStatus(params);

        if (isLoadMore) {
            // Pagination cursor: with 20 rows loaded, the id of the row at index 19 is sent as
            // last_id.
            params.put("last_id", orderManagerBeans.get(orderManagerBeans.size() - 1).getId());
        }

        String sign = encryptionString(params, "https://kuaidian.example/MerchantApi/Goods/getGoods?", "GET");
        String url = "https://kuaidian.example/MerchantApi/Goods/getGoods?" + sign;

        GsonRequest<BaseModel<ArrayList<OrderManagerBean>>> request = new GsonRequest<BaseModel<ArrayList<OrderManagerBean>>>(
                url, goodsListType, new Response.Listener<BaseModel<ArrayList<OrderManagerBean>>>() {
            @Override
            public void onResponse(BaseModel<ArrayList<OrderManagerBean>> response) {
                // Both spinners are cleared before the response code is checked.
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                // hasnext "0" disables further load-more; any other value enables it. This runs
                // before the code check.
                if (response.getHasnext().equals("0")) {
                    refreshLayout.canLoading(false);
                } else {
                    refreshLayout.canLoading(true);
                }
                if (response.getCode().equals("0")) {
                    // Load-more appends to the existing list, while a fresh load replaces the
                    // reference with the response data.
                    if (isLoadMore) {
                        orderManagerBeans.addAll(response.getData());
                    } else {
                        orderManagerBeans = response.getData();
                        if (orderManagerBeans == null || orderManagerBeans.size() == 0) {
                            refreshLayout.setLoading(false);
                        }
                    }
                    // The adapter is handed the current list after either path.
                    goodsAdapter.setList(orderManagerBeans);


                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the spinners are cleared; the list and load-more state
                // stay as they were.
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }
        });
        addToRequestQueue(request, getRequestTAG(), isNeed);
    }

    /**
     * Created when the field is initialized, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getGoodsList(false, true);
        }
    };

    /**
     * Fills the given map in place and returns it; empty filters add nothing. For example,
     * line_status "Y" and categoryIndex 2 with id "7" add line_status=Y and cate_fid=7.
     */
    private HashMap<String, String> checkStatus(HashMap<String, String> params) {
        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        if (!TextUtils.isEmpty(line_status)) {
            params.put("line_status", line_status);
        }
        // categoryIndex comes from menu ids built off this same list, so it stays within its
        // bounds.
        if (null != goodsCategoryBeans && (!TextUtils.isEmpty(goodsCategoryBeans.get(categoryIndex).getId()))) {
            params.put("cate_fid", goodsCategoryBeans.get(categoryIndex).getId());
        }
        return params;
    }
}
