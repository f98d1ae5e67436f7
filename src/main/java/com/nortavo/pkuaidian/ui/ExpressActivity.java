/*
 * Shows the merchant's parcel list with pull-to-refresh and load-more paging, and lets the user
 * mark a parcel delivered, delete it, call its recipient or add a new one. requestHttp fetches a
 * page into expressBeans, which the adapter displays, and each successful action reloads from the
 * first page. A broadcast with action "showDialog" reaches showOrderDialog through the handler.
 * That dialog needs the courier names in expressNameBeans: onCreate preloads them with
 * getExpressId(), and the dialog fetches them with getExpressId(String) if they are still missing.
 * The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.nortavo.pkuaidian.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.adapter.ExpressAdapter;
import com.nortavo.pkuaidian.http.GsonRequest;
import com.nortavo.pkuaidian.listener.CustomItemClickListener;
import com.nortavo.pkuaidian.model.BaseModel;
import com.nortavo.pkuaidian.model.ExpressBean;
import com.nortavo.pkuaidian.weight.RefreshLayout;
import com.nortavo.pkuaidian.xutils.ViewUtils;
import com.nortavo.pkuaidian.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ExpressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by ViewUtils.inject in onCreate, so it is null until then.
     */
    @ViewInject(R.id.listViewContent)
    private ListView listViewContent;
    private ExpressAdapter expressAdapter;
    /**
     * Rows the adapter shows: replaced on refresh, appended to on load-more, and indexed by
     * position in the row-button callback.
     */
    private ArrayList<ExpressBean> expressBeans;
    /**
     * Courier companies whose names fill the add dialog's spinner. Null if the server reply has no
     * data.
     */
    private ArrayList<ExpressBean> expressNameBeans;
    /**
     * The add-parcel dialog currently open. It is kept so a new dialog can dismiss the old one and
     * so addExpress can close it on success.
     */
    private MaterialDialog dialog;
    @ViewInject(R.id.refreshLayout)
    private RefreshLayout refreshLayout;

    /**
     * The Handler is created with the activity on the main thread, so showOrderDialog runs there
     * for any message. The what value is not checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showOrderDialog();
            super.handleMessage(msg);

        }
    };
    /**
     * Any intent matching the filter from onCreate only queues a message. The dialog is built
     * later by the handler, not inside onReceive.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.sendEmptyMessage(1);
        }
    };
    /**
     * Callback for the buttons inside a row. position indexes expressBeans, the list last handed
     * to the adapter.
     */
    private CustomItemClickListener customItemClickListener = new CustomItemClickListener() {
        @Override
        public void onItemClickListener(View v, int position) {
            switch (v.getId()) {
                // Both "delivered" and "delete" go through confirmOrDel with the row id. The
                // boolean chooses the confirm or the delete endpoint.
                case R.id.btnDelivered: {
                    String id = expressBeans.get(position).getId();
                    confirmOrDel(id, true);
                    break;
                }
                case R.id.btnContactUser: {
                    ExpressBean bean = expressBeans.get(position);
                    showCallDialog(bean.getName(), bean.getPhone());
                    break;
                }
                case R.id.btnDelete:{
                    String id = expressBeans.get(position).getId();
                    confirmOrDel(id,false);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Asks before dialing. ACTION_DIAL only opens the dialer with the number filled in, and the
     * user still presses call there.
     */
    private void showCallDialog(String name, final String mobile) {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.tip))
                .content("您是否拨打: \n" + mobile)
                .negativeText(getString(R.string.crop__cancel))
                .positiveText(getString(R.string.str_titlebar_confirm))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        Intent phoneIntent = new Intent();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_express);
        ViewUtils.inject(this);
        IntentFilter filter = new IntentFilter();
        // The receiver is registered before the views and data are set up, so a "showDialog"
        // broadcast can arrive from this point on.
        filter.addAction("showDialog");
        registerReceiver(receiver, filter);
        initView();
        initData();
        // Preloads the courier names so a later add dialog can fill its spinner at once, then
        // loads the first page of parcels.
        getExpressId();
        requestHttp("", true);
    }

    private void initView() {
        LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout btnlayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        ImageView imageViewRight = (ImageView) findViewById(R.id.imageViewRight);
        btnlayoutTitleLeft.setVisibility(View.VISIBLE);
        btnlayoutTitleRight.setVisibility(View.VISIBLE);
        imageViewRight.setOnClickListener(this);
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewTitle.setText("快递服务");
        btnlayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * An empty last_id means the first page: only the token is sent and the result replaces
     * expressBeans. A non-empty last_id is sent as a cursor and the page is appended. For example,
     * if the last row's id is "57", onLoad calls requestHttp("57", false) and the new rows go
     * after it.
     */
    private void requestHttp(final String last_id, boolean isNeed) {
        Type mType = new TypeToken<BaseModel<ArrayList<ExpressBean>>>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", getToken());
        if (!TextUtils.isEmpty(last_id)) {
            params.put("last_id", last_id);
        }
        // For GET, the parameters become a query string from encryptionString, appended after the
        // "?" already at the end of the URL.
        String encryptionString = encryptionString(params, "https://api.example/MerchantApi/Express/index?", "GET");
        GsonRequest<BaseModel<ArrayList<ExpressBean>>> gsonRequest = new GsonRequest<>("https://api.example/MerchantApi/Express/index?" + encryptionString, mType, new Response.Listener<BaseModel<ArrayList<ExpressBean>>>() {
            @Override
            public void onResponse(BaseModel<ArrayList<ExpressBean>> response) {
                refreshLayout.setRefreshing(false);
                // An empty page only stops the load spinner and leaves canLoading unchanged. A
                // non-empty page allows further load-more only when hasnext is not "0".
                if (response.getData().size() == 0) {
                    refreshLayout.setLoading(false);
                } else {
                    if (refreshLayout.isLoading()) {
                        refreshLayout.setLoading(false);
                    }
                    if (response.getHasnext().equals("0")) {
                        refreshLayout.canLoading(false);
                    } else {
                        refreshLayout.canLoading(true);
                    }
                }
                // Whether to append or replace depends on the cursor passed in, not on what the
                // page contains.
                if (!TextUtils.isEmpty(last_id)) {
                    expressBeans.addAll(response.getData());
                } else {
                    expressBeans = response.getData();
                }
                // A refresh assigns a different list object to expressBeans, so the adapter is
                // handed the current list after every response.
                expressAdapter.setList(expressBeans);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure both indicators stop and the displayed list stays as it was.
                if (refreshLayout.isLoading()) {
                    refreshLayout.setLoading(false);
                }
                refreshLayout.setRefreshing(false);
            }
        });
        // The first load and reloads after actions pass true, while pull-to-refresh and load-more
        // pass false.
        addToRequestQueue(gsonRequest, getRequestTAG(), isNeed);
    }

    /**
     * Must run after ViewUtils.inject, because it uses the injected refreshLayout and
     * listViewContent.
     */
    private void initData() {
        expressBeans = new ArrayList<>();
        refreshLayout.setFooterView(this, listViewContent);
        expressAdapter = new ExpressAdapter(this, expressBeans, customItemClickListener);
        listViewContent.setAdapter(expressAdapter);
        expressNameBeans = new ArrayList<>();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestHttp("", false);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The id of the last row already loaded is the cursor for the next page.
                requestHttp(expressBeans.get(expressBeans.size() - 1).getId(), false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The right title icon opens the screen for adding parcels by barcode.
            case R.id.imageViewRight:
                Intent intent = new Intent(this, ExpressAddBarcodeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void showOrderDialog() {
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_addexpress, null);
        final EditText edittextPhone = (EditText) customView.findViewById(R.id.edittextPhone);
        final EditText edittextCode = (EditText) customView.findViewById(R.id.edittextCode);
        final Spinner spinner = (Spinner) customView.findViewById(R.id.spinnerCate);
        ((View) customView.findViewById(R.id.btnConfirm).getParent()).setVisibility(View.GONE);
        // If the names are loaded, the spinner is filled from them. Otherwise getExpressId("")
        // fetches them while this call goes on to show a dialog with an empty spinner. When a
        // non-empty list arrives, showOrderDialog runs again and dismisses that first dialog in
        // favour of a filled one.
        if (expressNameBeans != null && expressNameBeans.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_express_brand, R.id.textViewItem);
            for (int i = 0; i < expressNameBeans.size(); i++) {
                adapter.add(expressNameBeans.get(i).getName());
            }
            spinner.setAdapter(adapter);
        } else {
            getExpressId("");
        }
        // Only one add dialog is open at a time.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new MaterialDialog.Builder(this)
                .customView(customView, true)
                .title("请填写快递信息")
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        String phone = edittextPhone.getText().toString();
                        String numbers = edittextCode.getText().toString();
                        // With an empty spinner the positive button does nothing. Because
                        // autoDismiss is false, the dialog stays open.
                        if (spinner.getSelectedItem() == null) return;
                        String name = spinner.getSelectedItem().toString();
                        addExpress(numbers, name, phone);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).autoDismiss(false).show();
    }

    /**
     * 获取快递公司ID
     */
    private void getExpressId() {
        // Only stores the courier list. Unlike the String overload, it never opens the dialog. The
        // reply is parsed as ExpressBean items, and only getName is read from them.
        Type mType = new TypeToken<BaseModel<ArrayList<ExpressBean>>>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", getToken());
        String encryptionString = encryptionString(params, "https://api.example/MerchantApi/Express/GetExpress?", "GET");
        GsonRequest<BaseModel<ArrayList<ExpressBean>>> gsonRequest = new GsonRequest<>("https://api.example/MerchantApi/Express/GetExpress?" + encryptionString, mType, new Response.Listener<BaseModel<ArrayList<ExpressBean>>>() {
            @Override
            public void onResponse(BaseModel<ArrayList<ExpressBean>> response) {
                expressNameBeans = response.getData();
            }
        }, this);
        addToRequestQueue(gsonRequest, getRequestTAG(), true);
    }

    /**
     * 获取快递公司后显示填写对话框
     */
    private void getExpressId(String str) {
        // Same request as getExpressId(), but a non-empty result reopens the add dialog so its
        // spinner gets filled. A null or empty result leaves the open dialog as it is.
        Type mType = new TypeToken<BaseModel<ArrayList<ExpressBean>>>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", getToken());
        String encryptionString = encryptionString(params, "https://api.example/MerchantApi/Express/GetExpress?", "GET");
        GsonRequest<BaseModel<ArrayList<ExpressBean>>> gsonRequest = new GsonRequest<>("https://api.example/MerchantApi/Express/GetExpress?" + encryptionString, mType, new Response.Listener<BaseModel<ArrayList<ExpressBean>>>() {
            @Override
            public void onResponse(BaseModel<ArrayList<ExpressBean>> response) {
                expressNameBeans = response.getData();
                if (expressNameBeans != null && expressNameBeans.size() > 0) showOrderDialog();
            }
        }, this);
        addToRequestQueue(gsonRequest, getRequestTAG(), true);
    }

    /**
     * The courier is sent as the spinner's display name, not as an id. None of the three fields is
     * checked here, so the server's code decides the outcome.
     */
    private void addExpress(String numbers, String express_name, String phone) {
        Type mType = new TypeToken<BaseModel>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("numbers", numbers);
        params.put("express_name", express_name);
        params.put("phone", phone);
        params.put("token", getToken());
        params = encryption(params, "https://api.example/MerchantApi/Express/addExpress", "POST");
        GsonRequest<BaseModel> baseModelGsonRequest = new GsonRequest<>(Request.Method.POST, "https://api.example/MerchantApi/Express/addExpress", mType, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                // Success is acted on only while the dialog is still showing: it closes, the
                // message is toasted, and the first page reloads. On any other code nothing
                // happens here and the dialog stays open for corrections.
                if (response.getCode().equals("0") && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    showToast(response.getMsg());
                    requestHttp("", true);
                }
            }
        }, this, params);
        addToRequestQueue(baseModelGsonRequest, getRequestTAG(), true);
    }

    /**
     * isConfirm selects the confirm or the delete endpoint. Both send the same id and token
     * fields.
     */
    private void confirmOrDel(String id, boolean isConfirm) {
        Type mType = new TypeToken<BaseModel>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", getToken());
        String url = isConfirm ? "https://api.example/MerchantApi/Express/confirm" : "https://api.example/MerchantApi/Express/delete";
        params = encryption(params, url, "POST");
        GsonRequest<BaseModel> baseModelGsonRequest = new GsonRequest<>(Request.Method.POST, url, mType, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                // Only code "0" toasts and reloads from the first page. Other codes leave the list
                // unchanged.
                if (response.getCode().equals("0")) {
                    showToast(response.getMsg());
                    requestHttp("", true);
                }
            }
        }, this, params);
        addToRequestQueue(baseModelGsonRequest, getRequestTAG(), true);
    }
}
