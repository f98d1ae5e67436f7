/*
 * Shows a merchant's orders on five swipeable pages (waiting, in delivery, delivered, finished,
 * rejected), each a pull-to-refresh list with load-more paging, and a grid of tab labels kept in
 * step with the pager. One page index, 0 to 4, selects the same entry in the types array, the
 * orderTypes labels, the per-page RefreshLayout, ListView, adapter and order list, so
 * requestOrderList, requestMoreOrderList, checkIndex and onPageChange all pass that index around.
 * onCreateView builds the views, registers a "hasOrder" broadcast receiver and loads page 0; other
 * pages are fetched the first time they are shown with an empty list. Replies land in checkIndex,
 * which replaces a page's list on refresh or appends to it on load-more. Row buttons either open
 * the order detail screen, change an order's status on the server and then reload, or offer to
 * dial the buyer.
 */
package com.nortavo.pkuaidian.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.adapter.OrderAdapter;
import com.nortavo.pkuaidian.adapter.OrderTypeItemAdapter;
import com.nortavo.pkuaidian.adapter.ViewPagerAdapter;
import com.nortavo.pkuaidian.http.GsonRequest;
import com.nortavo.pkuaidian.listener.CustomOrderItemClickListener;
import com.nortavo.pkuaidian.model.BaseModel;
import com.nortavo.pkuaidian.model.OrderBean;
import com.nortavo.pkuaidian.model.OrderType;
import com.nortavo.pkuaidian.ui.Ac_OrderDetail;
import com.nortavo.pkuaidian.ui.MainActivity;
import com.nortavo.pkuaidian.utils.VolleyErrorHelper;
import com.nortavo.pkuaidian.weight.NoScrollGridView;
import com.nortavo.pkuaidian.weight.RefreshLayout;
import com.nortavo.pkuaidian.xutils.ViewUtils;
import com.nortavo.pkuaidian.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单
 */
public class FragmentOrder extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Page last handled by onPageChange, starting at 0; loadMore and the contact-buyer button read
     * it to pick which page's list and layout to use.
     */
    private int currentIndex;

    @ViewInject(R.id.vPager)
    private ViewPager vPager;

    @ViewInject(R.id.noScrollGridView)
    private NoScrollGridView noScrollGridView;

    /**
     * Each page has its own RefreshLayout, which handles both swipe-to-refresh and the load-more
     * footer for that page.
     */
    private RefreshLayout waitRefreshLayout; //等待下刷新
    private RefreshLayout distributionRefreshLayout; //配送中刷新
    private RefreshLayout distributionedRefreshLayout; //已配送刷新
    private RefreshLayout finishedRefreshLayout; //已完成刷新
    private RefreshLayout rejectedRefreshLayout; //已拒绝刷新

    private ListView lv_wait;
    private ListView lv_distribution;
    private ListView lv_distributioned;
    private ListView lv_finished;
    private ListView lv_rejected;

    private ViewPagerAdapter viewPagerAdapter;
    private ArrayList<OrderType> orderTypes;
    private OrderTypeItemAdapter orderTypeItemAdapter;

    private OrderAdapter waitAdapter;
    private OrderAdapter distributionAdapter;
    private OrderAdapter distributionedAdapter;
    private OrderAdapter finishedAdapter;
    private OrderAdapter rejectedAdapter;

    /**
     * Order lists behind the five adapters; checkIndex may swap in a new list object on refresh,
     * so they are read through these fields and never cached elsewhere.
     */
    private ArrayList<OrderBean> waitOrderBeans;
    private ArrayList<OrderBean> distributionOrderBeans;
    private ArrayList<OrderBean> distributionedOrderBeans;
    private ArrayList<OrderBean> finishedOrderBeans;
    private ArrayList<OrderBean> rejectedOrderBeans;
    /**
     * Server "type" values in page order; types[i] must match page i, its label in initView and
     * the index passed to its OrderAdapter.
     */
    private String[] types = {"wait", "distribution", "distributioned", "finished", "rejected"};

    //接收
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // On a "hasOrder" broadcast the pager jumps to the in-delivery page (index 1) and that
        // page's list is reloaded from the server.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("hasOrder")) {
                //调到配送页
                vPager.setCurrentItem(1);
                requestOrderList(types[1], distributionRefreshLayout, 1);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Field injection must run before initView, because initView uses noScrollGridView and
        // initViewPager uses vPager, both filled by ViewUtils.inject.
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        ViewUtils.inject(this, view);
        IntentFilter filter = new IntentFilter();
        filter.addAction("hasOrder"); //有新的订单
        // Registered against the activity here and unregistered in onDestroy, so the two calls
        // must stay paired.
        getActivity().registerReceiver(receiver, filter);
        initView();
        // Must run before listItemClick and setRefreshLayout, which use the list views and refresh
        // layouts created here.
        initViewPager();
        listItemClick();
        setRefreshLayout();
        // Only the first page is fetched up front; the other pages load on first visit through
        // onPageChange.
        requestOrderList(types[0], waitRefreshLayout, 0);
        return view;
    }

    /**
     * Builds one OrderType per page with a label and text color; index 0 starts highlighted with
     * the "down" color to match the pager's starting page.
     */
    private void initView() {
        orderTypes = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            OrderType orderType = new OrderType();
            switch (i) {
                case 0:
                    orderType.setTxtColor(R.color.color_btn_down_text);
                    orderType.setName("待发货");
                    break;
                case 1:
                    orderType.setTxtColor(R.color.color_btn_up_text);
                    orderType.setName("配送中");
                    break;
                case 2:
                    orderType.setTxtColor(R.color.color_btn_up_text);
                    orderType.setName("已配送");
                    break;
                case 3:
                    orderType.setTxtColor(R.color.color_btn_up_text);
                    orderType.setName("已完成");
                    break;
                case 4:
                    orderType.setTxtColor(R.color.color_btn_up_text);
                    orderType.setName("已拒绝");
                    break;
            }
            orderType.setIndex(i);
            orderTypes.add(orderType);
        }
        orderTypeItemAdapter = new OrderTypeItemAdapter(getActivity(), orderTypes);
        noScrollGridView.setAdapter(orderTypeItemAdapter);
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the pager to the tapped tab and also runs onPageChange directly, so the
                // tab highlight and the lazy load for that page happen from the grid tap as well.
                vPager.setCurrentItem(position);
                onPageChange(position);
            }
        });
    }

    /**
     * Inflates the same lay_order layout five times, once per page, wiring each RefreshLayout's
     * footer to its ListView and giving each OrderAdapter its page index so rows report it back to
     * customItemClickListener.
     */
    private void initViewPager() {
        ArrayList<View> views = new ArrayList<>();
        //带刷新item
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.lay_order, null);
        waitRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        lv_wait = (ListView) view.findViewById(R.id.lv_data);
        waitRefreshLayout.setFooterView(getActivity(), lv_wait);
        //数据源
        waitOrderBeans = new ArrayList<>();
        // The adapter starts on this empty list; checkIndex later hands it new data through
        // setList.
        waitAdapter = new OrderAdapter(getActivity(), waitOrderBeans, 0, customItemClickListener);
        lv_wait.setAdapter(waitAdapter);
        views.add(view);

        //带刷新item
        view = LayoutInflater.from(getActivity()).inflate(R.layout.lay_order, null);
        distributionRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        lv_distribution = (ListView) view.findViewById(R.id.lv_data);
        distributionRefreshLayout.setFooterView(getActivity(), lv_distribution);
        //数据源
        distributionOrderBeans = new ArrayList<>();
        distributionAdapter = new OrderAdapter(getActivity(), distributionOrderBeans, 1, customItemClickListener);
        lv_distribution.setAdapter(distributionAdapter);
        views.add(view);

        //带刷新item
        view = LayoutInflater.from(getActivity()).inflate(R.layout.lay_order, null);
        distributionedRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        lv_distributioned = (ListView) view.findViewById(R.id.lv_data);
        distributionedRefreshLayout.setFooterView(getActivity(), lv_distributioned);
        //数据源
        distributionedOrderBeans = new ArrayList<>();
        distributionedAdapter = new OrderAdapter(getActivity(), distributionedOrderBeans, 2, customItemClickListener);
        lv_distributioned.setAdapter(distributionedAdapter);
        views.add(view);

        //带刷新item
        view = LayoutInflater.from(getActivity()).inflate(R.layout.lay_order, null);
        finishedRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        lv_finished = (ListView) view.findViewById(R.id.lv_data);
        finishedRefreshLayout.setFooterView(getActivity(), lv_finished);
        //数据源
        finishedOrderBeans = new ArrayList<>();
        finishedAdapter = new OrderAdapter(getActivity(), finishedOrderBeans, 3, customItemClickListener);
        lv_finished.setAdapter(finishedAdapter);
        views.add(view);

        //带刷新item
        view = LayoutInflater.from(getActivity()).inflate(R.layout.lay_order, null);
        rejectedRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        lv_rejected = (ListView) view.findViewById(R.id.lv_data);
        rejectedRefreshLayout.setFooterView(getActivity(), lv_rejected);
        //数据源
        rejectedOrderBeans = new ArrayList<>();
        rejectedAdapter = new OrderAdapter(getActivity(), rejectedOrderBeans, 4, customItemClickListener);
        lv_rejected.setAdapter(rejectedAdapter);
        views.add(view);
        //添加viewPager
        viewPagerAdapter = new ViewPagerAdapter(views);
        // The fragment is its own page listener, so swiping ends in onPageSelected and then
        // onPageChange.
        vPager.setAdapter(viewPagerAdapter);
        vPager.setOnPageChangeListener(this);
        // With five pages a limit of 4 keeps every page attached, so no inflated page view is
        // destroyed while swiping.
        vPager.setOffscreenPageLimit(4); //缓存页数
    }

    /**
     * Each swipe-down reloads its own page from the start; each load-more goes through loadMore,
     * which picks the page from currentIndex rather than from the layout that fired.
     */
    private void setRefreshLayout() {
        waitRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestOrderList(types[0], waitRefreshLayout, 0);
            }
        });
        waitRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                loadMore();
            }
        });

        distributionRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestOrderList(types[1], distributionRefreshLayout, 1);
            }
        });
        distributionRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                loadMore();
            }
        });

        distributionedRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestOrderList(types[2], distributionedRefreshLayout, 2);
            }
        });
        distributionedRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                loadMore();
            }
        });

        finishedRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                loadMore();
            }
        });
        finishedRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestOrderList(types[3], finishedRefreshLayout, 3);
            }
        });

        rejectedRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestOrderList(types[4], rejectedRefreshLayout, 4);
            }
        });
        rejectedRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                loadMore();
            }
        });
    }

    //拉取订单
    private void requestOrderList(String type, final RefreshLayout refreshLayout, final int index) {
        // Fetches the first page of orders of one type and hands it to checkIndex as a replacement
        // (isLoadMore false), so a refresh drops whatever was listed before.
        Type mType = new TypeToken<BaseModel<ArrayList<OrderBean>>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("token", ((MainActivity) getActivity()).getToken());
        // The parameters go through BaseActivity.encryptionString together with the endpoint and
        // method, and its result is appended after the "?" as the whole query string.
        String param = BaseActivity.encryptionString(map, "https://api.example/MerchantApi/Order/index?", "GET");
        GsonRequest<BaseModel<ArrayList<OrderBean>>> gsonRequest =
                new GsonRequest<BaseModel<ArrayList<OrderBean>>>("https://api.example/MerchantApi/Order/index?" + param, mType, new Response.Listener<BaseModel<ArrayList<OrderBean>>>() {
                    @Override
                    public void onResponse(BaseModel<ArrayList<OrderBean>> arrayListBaseModel) {
                        // Data is applied before the spinners are cleared, so the list is already
                        // updated when the refresh indicator disappears.
                        checkIndex(arrayListBaseModel.getData(), false, index);
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        // hasnext "1" means more pages exist, so the footer may load more; any
                        // other value turns loading off.
                        if (arrayListBaseModel.getHasnext().equals("1")) {
                            refreshLayout.canLoading(true);
                        } else {
                            if (arrayListBaseModel.getData() == null || arrayListBaseModel.getData().size()==0) {
                                refreshLayout.canLoading(false);
                            }else{
                                refreshLayout.canLoading(false);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        ((MainActivity) getActivity()).showToast(VolleyErrorHelper.getMessage(volleyError, getActivity()));
                    }
                });
        ((MainActivity) getActivity()).addToRequestQueue(gsonRequest, ((MainActivity) getActivity()).getRequestTAG(), false);
    }

    //拉取更多数据
    private void requestMoreOrderList(String type, String last_id, final RefreshLayout refreshLayout, final int index) {
        Type mType = new TypeToken<BaseModel<ArrayList<OrderBean>>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("last_id", last_id);
        map.put("token", ((MainActivity) getActivity()).getToken());
        // Same endpoint as requestOrderList plus last_id, the id of the last order already shown,
        // which asks the server for the orders after it.
        String param = BaseActivity.encryptionString(map, "https://api.example/MerchantApi/Order/index?", "GET");
        GsonRequest<BaseModel<ArrayList<OrderBean>>> gsonRequest =
                new GsonRequest<BaseModel<ArrayList<OrderBean>>>("https://api.example/MerchantApi/Order/index?" + param, mType, new Response.Listener<BaseModel<ArrayList<OrderBean>>>() {
                    @Override
                    public void onResponse(BaseModel<ArrayList<OrderBean>> arrayListBaseModel) {
                        // isLoadMore true appends this batch to the page's existing list; for
                        // example 20 shown plus 10 returned gives 30 rows.
                        checkIndex(arrayListBaseModel.getData(), true, index);
                        refreshLayout.setLoading(false);
                        // Load-more stays enabled only while the server keeps answering hasnext
                        // "1".
                        refreshLayout.canLoading(arrayListBaseModel.getHasnext().equals("1"));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        ((MainActivity) getActivity()).showToast(VolleyErrorHelper.getMessage(volleyError, getActivity()));
                    }
                });
        ((MainActivity) getActivity()).addToRequestQueue(gsonRequest, ((MainActivity) getActivity()).getRequestTAG(), false);
    }

    /**
     * Routes a server batch to the list and adapter for index; a null batch is treated as empty,
     * so a refresh with no data clears the page and a load-more with no data leaves it unchanged.
     */
    private void checkIndex(ArrayList<OrderBean> orderBeans, boolean isLoadMore, int index) {
        if (orderBeans == null) orderBeans = new ArrayList<>();
        switch (index) {
            case 0:
                if (isLoadMore) {
                    waitOrderBeans.addAll(orderBeans);
                } else {
                    // On refresh the field now points at the response's own list, which is also
                    // what the adapter receives below, so the field and the adapter stay on the
                    // same list.
                    waitOrderBeans = orderBeans;
                }
                waitAdapter.setList(waitOrderBeans);
                break;
            case 1:
                if (isLoadMore) {
                    distributionOrderBeans.addAll(orderBeans);
                } else {
                    distributionOrderBeans = orderBeans;
                }
                distributionAdapter.setList(distributionOrderBeans);
                break;
            case 2:
                if (isLoadMore) {
                    distributionedOrderBeans.addAll(orderBeans);
                } else {
                    distributionedOrderBeans = orderBeans;
                }
                distributionedAdapter.setList(distributionedOrderBeans);
                break;
            case 3:
                if (isLoadMore) {
                    finishedOrderBeans.addAll(orderBeans);
                } else {
                    finishedOrderBeans = orderBeans;
                }
                finishedAdapter.setList(finishedOrderBeans);
                break;
            case 4:
                if (isLoadMore) {
                    rejectedOrderBeans.addAll(orderBeans);
                } else {
                    rejectedOrderBeans = orderBeans;
                }
                rejectedAdapter.setList(rejectedOrderBeans);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Swiping to a page ends here; the two other pager callbacks are left empty.
     */
    @Override
    public void onPageSelected(int position) {
        onPageChange(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Loads a page from the server only when its list is null or empty, so revisiting a page that
     * has data shows the cached rows without a request.
     */
    private void onPageChange(int position){
        switch (position) {
            case 0:
                if (waitOrderBeans == null || waitOrderBeans.size() == 0) {
                    requestOrderList(types[position], waitRefreshLayout, position);
                }
                break;
            case 1:
                if (distributionOrderBeans == null || distributionOrderBeans.size() == 0) {
                    requestOrderList(types[position], distributionRefreshLayout, position);
                }
                break;
            case 2:
                if (distributionedOrderBeans == null || distributionedOrderBeans.size() == 0) {
                    requestOrderList(types[position], distributionedRefreshLayout, position);
                }
                break;
            case 3:
                if (finishedOrderBeans == null || finishedOrderBeans.size() == 0) {
                    requestOrderList(types[position], finishedRefreshLayout, position);
                }
                break;
            case 4:
                if (rejectedOrderBeans == null || rejectedOrderBeans.size() == 0) {
                    requestOrderList(types[position], rejectedRefreshLayout, position);
                }
                break;
        }
        // currentIndex is updated after the lazy-load check, and it is what loadMore and the
        // contact-buyer button read afterwards.
        currentIndex = position;
        // All labels are reset to the "up" color and the selected one is set to "down", so exactly
        // one tab is highlighted; for example position 2 leaves only orderTypes[2] with
        // color_btn_down_text.
        for (int i = 0; i < orderTypes.size(); i++) {
            orderTypes.get(i).setTxtColor(R.color.color_btn_up_text);
        }
        orderTypes.get(position).setTxtColor(R.color.color_btn_down_text);
        orderTypeItemAdapter.setList(orderTypes);
    }

    //加载更多
    private void loadMore() {
        // Uses the id of the last row of the current page as the paging cursor; for example with
        // 20 rows the cursor is the id of row 19.
        String last_id = "";
        switch (currentIndex) {
            case 0:
                // With an empty list there is no cursor, so the footer spinner is cleared and no
                // request is sent.
                if (waitOrderBeans.isEmpty()) { waitRefreshLayout.setLoading(false); break; }
                last_id = waitOrderBeans.get(waitOrderBeans.size() - 1).getId();
                requestMoreOrderList(types[currentIndex], last_id, waitRefreshLayout, 0);
                break;
            case 1:
                if (distributionOrderBeans.isEmpty()) { distributionRefreshLayout.setLoading(false); break; }
                last_id = distributionOrderBeans.get(distributionOrderBeans.size() - 1).getId();
                requestMoreOrderList(types[currentIndex], last_id, distributionRefreshLayout, 1);
                break;
            case 2:
                if (distributionedOrderBeans.isEmpty()) { distributionedRefreshLayout.setLoading(false); break; }
                last_id = distributionedOrderBeans.get(distributionedOrderBeans.size() - 1).getId();
                requestMoreOrderList(types[currentIndex], last_id, distributionedRefreshLayout, 2);
                break;
            case 3:
                if (finishedOrderBeans.isEmpty()) { finishedRefreshLayout.setLoading(false); break; }
                last_id = finishedOrderBeans.get(finishedOrderBeans.size() - 1).getId();
                requestMoreOrderList(types[currentIndex], last_id, finishedRefreshLayout, 3);
                break;
            case 4:
                if (rejectedOrderBeans.isEmpty()) { rejectedRefreshLayout.setLoading(false); break; }
                last_id = rejectedOrderBeans.get(rejectedOrderBeans.size() - 1).getId();
                requestMoreOrderList(types[currentIndex], last_id, rejectedRefreshLayout, 4);
                break;
        }
    }

    //更新订单状态
    private void orderUpdate(String id, String status, final int index) {
        // Posts a new status for one order; the token, id and status map is passed through
        // BaseActivity.encryption and the returned map is sent as the POST parameters.
        Type mType = new TypeToken<BaseModel>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        map.put("status", status);
        map.put("token", ((MainActivity) getActivity()).getToken());
        map.put("id", id);
        map = BaseActivity.encryption(map, "https://api.example/MerchantApi/Order/updateOrderStatus", "POST");
        GsonRequest<BaseModel> gsonRequest =
                new GsonRequest<BaseModel>(Request.Method.POST, "https://api.example/MerchantApi/Order/updateOrderStatus", mType, new Response.Listener<BaseModel>() {

                    @Override
                    public void onResponse(BaseModel baseModel) {
                        // Only a reply code of "0" triggers follow-up work; any other code leaves
                        // the lists as they are and shows no message.
                        if (baseModel.getCode().equals("0")) {
                            // Reloads the page the order was on (0 or 1) so the changed order
                            // leaves that list; other indices reload nothing.
                            if (index == 0) {
                                requestOrderList(types[index], waitRefreshLayout, index);
                            } else if (index == 1) {
                                requestOrderList(types[index], distributionRefreshLayout, index);
                            }
                            ((MainActivity) getActivity()).showToast(baseModel.getMsg());
                        }
                    }
                }, (MainActivity) getActivity(), map);
        ((MainActivity) getActivity()).addToRequestQueue(gsonRequest, true);
    }

    /**
     * Handles taps that OrderAdapter reports, where index is the page the row belongs to and
     * position is its row in that page's list.
     */
    private CustomOrderItemClickListener customItemClickListener = new CustomOrderItemClickListener() {
        @Override
        public void onItemClickListener(View view, int position, int index) {
            switch (view.getId()) {
                case R.id.img_parent://父布局

                    // The waiting page opens the detail screen with type "wait"; every other page
                    // uses "chat".
                    switch (index) {
                        case 0:
                            Intent intent = new Intent(getActivity(), Ac_OrderDetail.class);
                            intent.putExtra("type", "wait");
                            intent.putExtra(Ac_OrderDetail.ORDER_ID, waitOrderBeans.get(position).getId());
                            getActivity().startActivity(intent);
                            break;
                        case 1:
                            intent = new Intent(getActivity(), Ac_OrderDetail.class);
                            intent.putExtra("type", "chat");
                            intent.putExtra(Ac_OrderDetail.ORDER_ID, distributionOrderBeans.get(position).getId());
                            getActivity().startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(getActivity(), Ac_OrderDetail.class);
                            intent.putExtra("type", "chat");
                            intent.putExtra(Ac_OrderDetail.ORDER_ID, distributionedOrderBeans.get(position).getId());
                            getActivity().startActivity(intent);
                            break;
                        case 3:
                            intent = new Intent(getActivity(), Ac_OrderDetail.class);
                            intent.putExtra("type", "chat");
                            intent.putExtra(Ac_OrderDetail.ORDER_ID, finishedOrderBeans.get(position).getId());
                            getActivity().startActivity(intent);
                            break;
                        case 4:
                            intent = new Intent(getActivity(), Ac_OrderDetail.class);
                            intent.putExtra("type", "chat");
                            intent.putExtra(Ac_OrderDetail.ORDER_ID, rejectedOrderBeans.get(position).getId());
                            getActivity().startActivity(intent);
                            break;
                    }

                    break;
                case R.id.btndelivered: //已送达
                    // "Delivered" is only looked up in the in-delivery list (page 1) and moves the
                    // order to status "3".
                    orderUpdate(distributionOrderBeans.get(position).getId(), "3", 1);
                    break;
                case R.id.btnstartdelivering: //开始配送
                    // "Start delivery" is only looked up in the waiting list (page 0) and moves
                    // the order to status "2".
                    orderUpdate(waitOrderBeans.get(position).getId(), "2", 0);
                    break;
                case R.id.btncontactbuyer:
                    //拨打买家电话
                    String name = "";
                    String phone = "";
                    // The buyer's name and phone come from the list chosen by currentIndex, with
                    // position used as the row in that list.
                    switch (currentIndex) {
                        case 0:
                            name = waitOrderBeans.get(position).getName();
                            phone = waitOrderBeans.get(position).getMobile();
                            break;
                        case 1:
                            name = distributionOrderBeans.get(position).getName();
                            phone = distributionOrderBeans.get(position).getMobile();
                            break;
                        case 2:
                            name = distributionedOrderBeans.get(position).getName();
                            phone = distributionedOrderBeans.get(position).getMobile();
                            break;
                        case 3:
                            name = finishedOrderBeans.get(position).getName();
                            phone = finishedOrderBeans.get(position).getMobile();
                            break;
                        case 4:
                            name = rejectedOrderBeans.get(position).getName();
                            phone = rejectedOrderBeans.get(position).getMobile();
                            break;
                    }
                    showCallDialog(name, phone);
                    break;
            }

        }
    };

    //拨打买家电话
    private void showCallDialog(String name, final String mobile) {
        // Asks for confirmation before dialing; the message shows the buyer's name on one line and
        // the number on the next.
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.tip))
                .content("您是否拨打:" + name + "\n" + mobile)
                .negativeText(getString(R.string.crop__cancel))
                .positiveText(getString(R.string.str_titlebar_confirm))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        Intent phoneIntent = new Intent();
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        phoneIntent.setAction(Intent.ACTION_DIAL);
                        phoneIntent.setData(Uri.parse("tel:" + mobile));
                        startActivity(phoneIntent);
                        super.onPositive(dialog);

                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                        super.onNegative(dialog);
                    }
                }).autoDismiss(true)
                .show();
    }

    //item点击
    private void listItemClick() {
        //待发货
        lv_wait.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Row taps open the same detail screen as the img_parent branch of
            // customItemClickListener: type "wait" for the waiting list and "chat" for the others,
            // with the tapped order's id.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Ac_OrderDetail.class);
                intent.putExtra("type", "wait");
                intent.putExtra(Ac_OrderDetail.ORDER_ID, waitOrderBeans.get(position).getId());
                getActivity().startActivity(intent);
            }
        });

        //已配送
        lv_distributioned.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Ac_OrderDetail.class);
                intent.putExtra("type", "chat");
                intent.putExtra(Ac_OrderDetail.ORDER_ID, distributionedOrderBeans.get(position).getId());
                getActivity().startActivity(intent);
            }
        });

        //配送中
        lv_distribution.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Ac_OrderDetail.class);
                intent.putExtra("type", "chat");
                intent.putExtra(Ac_OrderDetail.ORDER_ID, distributionOrderBeans.get(position).getId());
                getActivity().startActivity(intent);
            }
        });

        //已完成
        lv_finished.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Ac_OrderDetail.class);
                intent.putExtra("type", "chat");
                intent.putExtra(Ac_OrderDetail.ORDER_ID, finishedOrderBeans.get(position).getId());
                getActivity().startActivity(intent);
            }
        });

        //已拒绝
        lv_rejected.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Ac_OrderDetail.class);
                intent.putExtra("type", "chat");
                intent.putExtra(Ac_OrderDetail.ORDER_ID, rejectedOrderBeans.get(position).getId());
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Undoes the registerReceiver done in onCreateView.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }
}
