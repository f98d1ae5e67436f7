/*
 * Shows one order's details, loaded from the server by the id passed in the intent. onCreate sets
 * up the title bar, chooses contact or reject mode from the "type" extra, starts the request and
 * attaches an empty adapter. When the response arrives, the adapter and fields are filled. The
 * screen closes on a "finish" broadcast, and it passes any RESULT_OK result from a child screen
 * back to its caller.
 */
package com.nortavo.pkuaidian.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.IM.activity.ChatActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.adapter.OrderDetailAdapter;
import com.nortavo.pkuaidian.http.GsonRequest;
import com.nortavo.pkuaidian.model.BaseModel;
import com.nortavo.pkuaidian.model.OrderDetailBean;
import com.nortavo.pkuaidian.weight.MyListView;
import com.nortavo.pkuaidian.xutils.ViewUtils;
import com.nortavo.pkuaidian.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class Ac_OrderDetail extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String TAG = "FAOrderDetail";
    /**
     * ORDER_ID and FRUIT_HISTORY are the keys of the intent extras read in onCreate.
     */
    public static final String ORDER_ID = "OrderID";
    public static final String FRUIT_HISTORY = "FruitHistory";

    /**
     * Any broadcast with action "finish" closes this screen. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Ac_OrderDetail.this.finish();
        }
    };
    private ScrollView scrollView;
    private LinearLayout layoutGoods;
    private RelativeLayout layoutLoading;
    RelativeLayout headerLayout;
    private boolean isStartByFruitHistory = false;

    @ViewInject(R.id.textViewOrderId)
    private TextView textViewOrderId;
    @ViewInject(R.id.textViewOrderTime)
    private TextView textViewOrderTime;
    @ViewInject(R.id.textViewDeliverAt)
    private TextView textViewDeliverAt;
    @ViewInject(R.id.textViewAddr)
    private TextView textViewAddr;
    @ViewInject(R.id.textViewRemark)
    private TextView textViewRemark;
    @ViewInject(R.id.textViewRejectReason)
    private TextView textViewRejectReason;
    @ViewInject(R.id.textViewGoodsPrice)
    private TextView textViewGoodsPrice;
    @ViewInject(R.id.textViewPostage)
    private TextView textViewPostage;
    @ViewInject(R.id.textViewSubsidy)
    private TextView textViewSubsidy;
    @ViewInject(R.id.textViewTotal)
    private TextView textViewTotal;
    @ViewInject(R.id.textViewOrderTo)
    private TextView textViewOrderTo;
    @ViewInject(R.id.textOrderContact)
    private TextView textOrderContact;
    LinearLayout btnlayoutContact;

    @ViewInject(R.id.lv_data)
    private MyListView lv_data;

    private OrderDetailAdapter orderDetailAdapter;
    private OrderDetailBean orderDetailBean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled: the result and its data go to this screen's caller, and the
        // screen closes.
        switch (resultCode) {
            case RESULT_OK: {
                this.setResult(resultCode, data);
                this.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fruit_order_detail_item);
        // Must run after setContentView so the @ViewInject fields can be found in the layout.
        ViewUtils.inject(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("finish");
        this.registerReceiver(receiver, filter);

        LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout btnlayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewTitle.setText(getResString(R.string.str_titlebar_orderdetail)); // 设置TitleBar中的text
        TextView right = (TextView) findViewById(R.id.textViewRight);
        right.setText(getResString(R.string.str_titlebar_orderreject));
        right.setVisibility(View.VISIBLE);

        // 左按钮：返回
        btnlayoutTitleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Ac_OrderDetail.this.finish();
            }
        });

        // 右按钮：拒单
        btnlayoutTitleRight.setVisibility(View.GONE);
        btnlayoutTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        /** 拒单原因的layout */
        LinearLayout layoutRejectReason = (LinearLayout) findViewById(R.id.layoutRejectReason);

        // In "chat" mode the contact button opens a chat using the order's ease_mob id. In "wait"
        // mode the reject button opens OrderRejectActivity with the order id. Any other value
        // leaves the buttons unchanged.
        final String type = getIntent().getStringExtra("type");
        btnlayoutContact = (LinearLayout) findViewById(R.id.btnlayoutContact);
        if (type != null && type.equals("chat")) {
            btnlayoutContact.setVisibility(View.VISIBLE);  //联系按钮可见
            btnlayoutTitleRight.setVisibility(View.GONE);    //拒单按钮不可见
            btnlayoutContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details load asynchronously, so a tap before the response arrives does
                    // nothing.
                    if (orderDetailBean == null) return;
                    Intent intent =new Intent(Ac_OrderDetail.this, ChatActivity.class);
                    intent.putExtra("userId",orderDetailBean.getEase_mob_id());
                    startActivity(intent);
                }
            });
        } else if (type != null && type.equals("wait")) {
            btnlayoutContact.setVisibility(View.GONE);  //联系按钮不可见
            btnlayoutTitleRight.setVisibility(View.VISIBLE);  //拒单按钮可见
            btnlayoutTitleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the contact button: a reject tap is ignored until
                    // orderDetailBean is set.
                    if (orderDetailBean == null) return;
                    Intent intent = new Intent(Ac_OrderDetail.this, OrderRejectActivity.class);
                    intent.putExtra("id",orderDetailBean.getId());
                    startActivity(intent);
                }
            });
        }


        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        /** 订单里的商品列表 */
        layoutGoods = (LinearLayout) findViewById(R.id.layoutGoods);

        // 得到订单ID
        String orderId = getIntent().getStringExtra(ORDER_ID);
        // A missing id is only logged. The request below is still sent, with that null value under
        // "id".
        if (TextUtils.isEmpty(orderId)) {
            Log.e(TAG, "order id is null");
        }

        // The flag is set only when this extra is equal to its own key, "FruitHistory".
        String fromStr = getIntent().getStringExtra(FRUIT_HISTORY);
        if (null != fromStr && fromStr.equals(FRUIT_HISTORY)) {
            isStartByFruitHistory = true;
        }

        scrollView.setVisibility(View.VISIBLE);

        // The response callback calls orderDetailAdapter.setList, so initData must have created
        // the adapter before any response is handled.
        getOrderDetail();

        initData();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void getOrderDetail() {

        // An anonymous TypeToken subclass keeps the generic BaseModel<OrderDetailBean> type, which
        // erasure would otherwise lose for Gson.
        Type clazz = new TypeToken<BaseModel<OrderDetailBean>>() {
        }.getType();
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("id", getIntent().getStringExtra(ORDER_ID));
        m.put("token", getToken());
        // The map returned here replaces m and is what GsonRequest posts. It uses the same URL and
        // method as the request below.
        m = encryption(m, "https://merchant.example/MerchantApi/Order/GetOrders", "POST");
        GsonRequest<BaseModel<OrderDetailBean>> gsonRequest = new GsonRequest<BaseModel<OrderDetailBean>>(Request.Method.POST,
                "https://merchant.example/MerchantApi/Order/GetOrders",
                clazz, new Response.Listener<BaseModel<OrderDetailBean>>() {
            @Override
            public void onResponse(BaseModel<OrderDetailBean> response) {

                // GsonRequest only delivers bodies whose code is "0", so this check passes for
                // every delivered response.
                if (response.getCode().equals("0")) {
                    orderDetailBean = response.getData();
                    orderDetailAdapter.setList(response.getData().getGoods());
                    setView();
                }
            }
        }, this, m);


        // Queued under this activity's request tag.
        addToRequestQueue(gsonRequest, getRequestTAG(), true);
    }

    private void setView() {
        textViewOrderId.setText(orderDetailBean.getOrder_no());
        // Both times are Unix values parsed with Long.parseLong, so a null or non-numeric value
        // throws NumberFormatException here on the UI thread.
        textViewOrderTime.setText(getDateFromUnix(Long.parseLong(orderDetailBean.getCreate_time())));
        textViewDeliverAt.setText(getDateFromUnix(Long.parseLong(orderDetailBean.getDistribute_time())));
        textViewAddr.setText(orderDetailBean.getAddress());
        textViewRemark.setText(orderDetailBean.getRemark());
        textViewRejectReason.setText(orderDetailBean.getReason());
        textViewGoodsPrice.setText(orderDetailBean.getOrigin());
        textViewPostage.setText(orderDetailBean.getFreight());
        // Total shows the same origin value as goods price, and subsidy is always shown as "0".
        textViewTotal.setText(orderDetailBean.getOrigin());
        textViewSubsidy.setText("0");

        textViewOrderTo.setText(orderDetailBean.getName());
        textOrderContact.setText(orderDetailBean.getMobile());
    }

    private void initData() {
        // The adapter starts with an empty list and gets the goods when the response arrives.
        orderDetailAdapter = new OrderDetailAdapter(this, new ArrayList<>());
        lv_data.setAdapter(orderDetailAdapter);
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        this.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
