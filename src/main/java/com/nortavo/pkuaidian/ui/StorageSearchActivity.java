/*
 * Lets the user search stored goods by keyword and shows the results in a pull-to-refresh grid,
 * loading them page by page from the storage search endpoint. Every trigger funnels into getGoods:
 * the title-bar search button, the search key, each text edit, and a pull down or pull up on the
 * grid. getGoods builds the parameter map, passes it through encryption and posts it. The shared
 * orderManagerBeans list is both the paging cursor, because its last item's id becomes last_id,
 * and the data handed to the adapter after each response. initData must run before any getGoods
 * call, since getGoods reads orderManagerBeans and the response handler uses the adapter.
 */
package com.nortavo.pkuaidian.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.adapter.GoodsStorageAdapter;
import com.nortavo.pkuaidian.data.UrlCentre;
import com.nortavo.pkuaidian.http.GsonRequest;
import com.nortavo.pkuaidian.listener.CustomItemClickListener;
import com.nortavo.pkuaidian.model.BaseModel;
import com.nortavo.pkuaidian.model.OrderManagerBean;
import com.nortavo.pkuaidian.utils.VolleyErrorHelper;
import com.nortavo.pkuaidian.weight.PullToRefreshBase;
import com.nortavo.pkuaidian.weight.PullToRefreshGridView;
import com.nortavo.pkuaidian.xutils.ViewUtils;
import com.nortavo.pkuaidian.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class StorageSearchActivity extends BaseActivity {


    /**
     * Built in initData over orderManagerBeans and refreshed through setList after every
     * successful response.
     */
    private GoodsStorageAdapter goodsStorageAdapter;

    @ViewInject(R.id.gv_refresh)
    private PullToRefreshGridView gv_refresh;

    /**
     * Null until initData runs. A fresh search replaces it with the response list, and a load-more
     * appends to it.
     */
    private ArrayList<OrderManagerBean> orderManagerBeans;

    private View nodata,canload;
    private EditText searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_search);



        // Fills the @ViewInject fields such as gv_refresh, so it has to follow setContentView and
        // come before initData uses the grid.
        ViewUtils.inject(this);
        nodata= LayoutInflater.from(this).inflate(R.layout.list_footer_nodata,null);
        canload=LayoutInflater.from(this).inflate(R.layout.listview_footer,null);

        LinearLayout titleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        searchText = (EditText) findViewById(R.id.etSearch);
        LinearLayout search= (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh search (no last_id). The second argument is forwarded unchanged to
                // addToRequestQueue, here true.
                getGoods(false,true);
            }
        });



        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag=false;
                // Acts only when the box is non-empty and the key is KEYCODE_SEARCH. Only then
                // does it return true to consume the event, so other keys keep their default
                // handling.
                if(!TextUtils.isEmpty(searchText.getText().toString())&&keyCode == KeyEvent.KEYCODE_SEARCH){
                    getGoods(false,true);
                    flag=true;
                }
                return flag;
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit starts a fresh search, so typing "abc" sends three requests and each
                // response replaces the list. Clearing the box also searches, with an empty
                // keyword.
                getGoods(false,false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initData();
    }
    private CustomItemClickListener customItemClickListener = new CustomItemClickListener() {
        @Override
        public void onItemClickListener(View v, int position) {
            switch (v.getId()){

            }
        }
    };

    private void initData() {
        orderManagerBeans=new ArrayList<>();
        goodsStorageAdapter = new GoodsStorageAdapter(this,orderManagerBeans,customItemClickListener);
        gv_refresh.setAdapter(goodsStorageAdapter);
        // BOTH enables pull-down and pull-up at the start. onResponse narrows this to
        // PULL_FROM_START once the server reports no next page.
        gv_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        gv_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                getGoods(false, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull-up appends the next page after the current last item.
                getGoods(true,false);
            }
        });
    }




    /**
     * isLoadMore chooses append or replace and adds last_id. isNeed is only passed on to
     * addToRequestQueue.
     */
    private void getGoods(final boolean isLoadMore,boolean isNeed){
        Type type = new TypeToken<BaseModel<ArrayList<OrderManagerBean>>>() {}.getType();
        HashMap<String,String> map=new HashMap<>();
        map.put("token",getToken());
        // When the list is empty, last_id is omitted even for a load-more, so the request asks for
        // the first page and the result is appended to the empty list.
        if (isLoadMore && !orderManagerBeans.isEmpty())
            map.put("last_id", orderManagerBeans.get(orderManagerBeans.size() - 1).getId());
        map.put("keyword", searchText.getText().toString());
        // The map returned by encryption replaces the original and is what the request sends, so
        // all keys must be added before this call.
        map=encryption(map,UrlCentre.STORAGE_SEARCH,"POST");
        GsonRequest<BaseModel<ArrayList<OrderManagerBean>>> gsonRequest = new GsonRequest<BaseModel<ArrayList<OrderManagerBean>>>(
                Request.Method.POST,UrlCentre.STORAGE_SEARCH, type, new Response.Listener<BaseModel<ArrayList<OrderManagerBean>>>() {
            @Override
            public void onResponse(BaseModel<ArrayList<OrderManagerBean>> response) {
                // Stops the pull indicator first, whatever the response contains.
                gv_refresh.onRefreshComplete();
                // Null data leaves the list untouched, but the mode and adapter below are still
                // updated.
                if (response.getData() != null) {
                    // A load-more appends in place. A fresh search swaps in the response's own
                    // list object, so later appends modify that object.
                    if (isLoadMore)
                        orderManagerBeans.addAll(response.getData());
                    else
                        orderManagerBeans = response.getData();
                }

                // hasnext "0" disables pull-up, and any other value re-enables it. For example, a
                // last page with hasnext "0" leaves only pull-down refresh available.
                if(response.getHasnext().equals("0")){
                    gv_refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else{
                    gv_refresh.setMode(PullToRefreshBase.Mode.BOTH);
                }
                goodsStorageAdapter.setList(orderManagerBeans);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the indicator is stopped and a message from VolleyErrorHelper is
                // toasted, while the list keeps its previous contents.
                gv_refresh.onRefreshComplete();
                showToast(VolleyErrorHelper.getMessage(error, StorageSearchActivity.this));
            }
        },map);
        addToRequestQueue(gsonRequest, getRequestTAG(), isNeed);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
