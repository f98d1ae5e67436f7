/*
 * Lists the user's cash withdrawal records in a ListView inside a RefreshLayout, with swipe-down
 * refresh and a load-more footer. getRecord sends a GET request whose encrypted query string is
 * appended to the CASH_RECORD URL. Fresh loads replace cashrecordBeans and load-more appends to
 * it, paging by the last record's id. The response's hasnext flag switches footer loading on or
 * off, and onCreate triggers the first load.
 */
package com.nortavo.pkuaidian.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.adapter.WithdrawHistoryAdapter;
import com.nortavo.pkuaidian.data.UrlCentre;
import com.nortavo.pkuaidian.http.GsonRequest;
import com.nortavo.pkuaidian.model.BaseModel;
import com.nortavo.pkuaidian.model.CashrecordBean;
import com.nortavo.pkuaidian.weight.RefreshLayout;
import com.nortavo.pkuaidian.xutils.ViewUtils;
import com.nortavo.pkuaidian.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class WithdrawHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @ViewInject(R.id.listviewCommdoityHistory)
    private ListView listView;

    private WithdrawHistoryAdapter withdrawHistoryAdapter;
    /**
     * Both the paging cursor and the adapter's data. A fresh load replaces it with the response's
     * list object.
     */
    private ArrayList<CashrecordBean> cashrecordBeans;


    private RefreshLayout swipyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_history);
        ViewUtils.inject(this);
        LinearLayout titleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout titleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        TextView titleView = (TextView) findViewById(R.id.textViewTitle);

        titleLeft.setVisibility(View.VISIBLE);
        titleRight.setVisibility(View.INVISIBLE);
        titleView.setText(getResString(R.string.str_titlebar_withdrawhistory));

        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listviewCommdoityHistory);
        listView.setOnItemClickListener(this);
        swipyLayout = (RefreshLayout) findViewById(R.id.swipe_container_withdraw);
        swipyLayout.setFooterView(this,listView);

        cashrecordBeans = new ArrayList<>();

        withdrawHistoryAdapter = new WithdrawHistoryAdapter(this,cashrecordBeans);
        listView.setAdapter(withdrawHistoryAdapter);
        // Footer text, meaning no more records.
        swipyLayout.setFootText("没有更多记录了");
        swipyLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe-down reloads from the start, passing false as the queue flag.
                getRecord(false, false);
            }
        });
        swipyLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more reads the last element for last_id, so it relies on cashrecordBeans
                // holding at least one record.
                getRecord(false, true);
            }
        });
        // The first load passes true as the queue flag, unlike the refresh and load callbacks.
        getRecord(true, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 获取提现记录信息.
     * @param isNeed
     * @param isLoadMore
     */
    private void getRecord(boolean isNeed,final boolean isLoadMore){
        // The parameter order is isNeed then isLoadMore, the reverse of getGoods in the storage
        // search screen.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("token",getToken());
        if(isLoadMore){
            map.put("last_id", cashrecordBeans.get(cashrecordBeans.size() - 1).getId());
        }
        Type type = new TypeToken<BaseModel<ArrayList<CashrecordBean>>>() {}.getType();
        // For GET, encryptionString turns the map into a query string that is concatenated
        // straight onto the URL, so no body map is passed to the request.
        String param= encryptionString(map, UrlCentre.CASH_RECORD, "GET");
        GsonRequest<BaseModel<ArrayList<CashrecordBean>>> gsonRequest=new GsonRequest<BaseModel<ArrayList<CashrecordBean>>>(UrlCentre.CASH_RECORD+param,type, new Response.Listener<BaseModel<ArrayList<CashrecordBean>>>() {
            @Override
            public void onResponse(BaseModel<ArrayList<CashrecordBean>> response) {
                // Both indicators are stopped first, whatever the response code.
                swipyLayout.setRefreshing(false);
                swipyLayout.setLoading(false);
                //没有更多数据时不再加载更多
                if(response.getHasnext().equals("0")){
                    swipyLayout.canLoading(false);
                }else{
                    swipyLayout.canLoading(true);
                }
                // hasnext is applied even when code is not "0", but the list changes only when
                // code equals "0".
                if(response.getCode().equals("0")){
                    if(isLoadMore){
                        cashrecordBeans.addAll(response.getData());
                    }else{
                        // The adapter then receives the new list object through setList.
                        cashrecordBeans=response.getData();
                    }
                    withdrawHistoryAdapter.setList(cashrecordBeans);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only the indicators are stopped: no message is shown and the list is
                // unchanged.
                swipyLayout.setRefreshing(false);
                swipyLayout.setLoading(false);
            }
        });
        addToRequestQueue(gsonRequest, getRequestTAG(), isNeed);

    }
}
