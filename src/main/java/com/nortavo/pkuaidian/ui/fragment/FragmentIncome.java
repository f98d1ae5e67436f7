/*
 * Shows the merchant's income summary and routes its rows and button to other screens or to server
 * calls. Fields annotated with ViewInject are filled by ViewUtils.inject in onCreateView. That
 * call must come before initView, because initView attaches this fragment as the click listener on
 * those fields. The same method caches the host MainActivity and starts getFinance, whose POST
 * response fills the four summary text views. Both server calls take the token from the activity,
 * pass the parameters through BaseActivity.encryption, and enqueue a GsonRequest on the activity's
 * queue. withDraw only reports the server's message as a toast.
 */
package com.nortavo.pkuaidian.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.http.GsonRequest;
import com.nortavo.pkuaidian.model.BaseModel;
import com.nortavo.pkuaidian.model.FinanceBean;
import com.nortavo.pkuaidian.ui.MainActivity;
import com.nortavo.pkuaidian.ui.WithdrawHistoryActivity;
import com.nortavo.pkuaidian.ui.WithdrawRuleActivity;
import com.nortavo.pkuaidian.xutils.ViewUtils;
import com.nortavo.pkuaidian.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * A single onClick serves every row and the button, dispatching on the view id.
 */
public class FragmentIncome extends Fragment implements View.OnClickListener {
    @ViewInject(R.id.layoutProfitHistory)
    private RelativeLayout layoutProfitHistory;
    @ViewInject(R.id.layoutIncomeHistory)
    private RelativeLayout layoutIncomeHistory;
    @ViewInject(R.id.layoutFruitHistory)
    private RelativeLayout layoutFruitHistory;
    @ViewInject(R.id.layoutSubsidy)
    private RelativeLayout layoutSubsidy;
    @ViewInject(R.id.layoutExpressSubsidy)
    private RelativeLayout layoutExpressSubsidy;
    @ViewInject(R.id.layoutWithdrawHistory)
    private RelativeLayout layoutWithdrawHistory;
    @ViewInject(R.id.layoutWithdrawRule)
    private RelativeLayout layoutWithdrawRule;
    @ViewInject(R.id.btnWithdraw)
    private Button btnWithdraw;
    @ViewInject(R.id.textViewAll)
    private TextView textViewAll;
    @ViewInject(R.id.textViewBalance)
    private TextView textViewBalance;
    @ViewInject(R.id.textViewToday)
    private TextView textViewToday;
    @ViewInject(R.id.textViewTodayOrder)
    private TextView textViewTodayOrder;

    /**
     * Every request, token lookup and toast in this fragment goes through this host reference.
     */
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_income, container, false);
        ViewUtils.inject(this, v);
        // The cast throws ClassCastException if the host is not a MainActivity. It is assigned
        // before getFinance, which dereferences it for the token and the request queue.
        activity = (MainActivity) getActivity();
        initView();
        getFinance();
        return v;
    }

    private void initView() {
        layoutProfitHistory.setOnClickListener(this);
        layoutIncomeHistory.setOnClickListener(this);
        layoutFruitHistory.setOnClickListener(this);
        layoutSubsidy.setOnClickListener(this);
        layoutExpressSubsidy.setOnClickListener(this);
        layoutWithdrawHistory.setOnClickListener(this);
        layoutWithdrawRule.setOnClickListener(this);
        btnWithdraw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Five summary rows lead to stop(). The two withdraw rows open their activities, and the
        // button posts a withdrawal.
        switch (v.getId()) {
        case R.id.layoutProfitHistory:
            stop();
            break;
        case R.id.layoutIncomeHistory:
            stop();
            break;
        case R.id.layoutFruitHistory:
            stop();
            break;
        case R.id.layoutSubsidy:
            stop();
            break;
        case R.id.layoutExpressSubsidy:
            stop();
            break;
        case R.id.layoutWithdrawHistory:
            Intent withdrawHistoryIntent = new Intent(getActivity(), WithdrawHistoryActivity.class);
            startActivity(withdrawHistoryIntent);
            break;
        case R.id.layoutWithdrawRule:
            Intent withdrawRuleIntent = new Intent(getActivity(), WithdrawRuleActivity.class);
            startActivity(withdrawRuleIntent);
            break;
        case R.id.btnWithdraw:
            withDraw();
            break;
        }
    }

    public void getFinance() {

        Log.e("测试测试", "dsadsadsadas");

        // The parameters start with only the token. The map returned by encryption, not the
        // original, is the one passed to GsonRequest.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", activity.getToken());
        String url = "https://merchant.example/MerchantApi/Finance/index";
        map = BaseActivity.encryption(map, url, "POST");
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson can
        // parse data into a FinanceBean rather than a generic map.
        Type type = new TypeToken<BaseModel<FinanceBean>>() {
        }.getType();
        // Returns without enqueueing anything when the fragment has no activity, even though the
        // parameter map has already been built.
        if (getActivity() == null) {
            return;
        }
        GsonRequest<BaseModel<FinanceBean>> gsonRequest = new GsonRequest<BaseModel<FinanceBean>>(Request.Method.POST, url,
                type, new Response.Listener<BaseModel<FinanceBean>>() {
                    @Override
                    public void onResponse(BaseModel<FinanceBean> bean) {
                        // Success is the string "0". Any other code leaves the four text views
                        // unchanged.
                        if (bean.getCode().equals("0")) {
                            Log.e("测试测试", "dsadsadsadas");
                            FinanceBean finaBean = bean.getData();
                            textViewToday.setText(finaBean.getTdayturnover());
                            textViewTodayOrder.setText(finaBean.getTdayordercount());
                            textViewAll.setText(finaBean.getAccountinput());
                            // The balance falls back to "0" when the value is null or empty. The
                            // other three fields are shown exactly as returned.
                            textViewBalance.setText(TextUtils.isEmpty(finaBean.getAccountmoney()) ? "0" : finaBean.getAccountmoney());
                        }
                    }
                }, activity, map);
        activity.addToRequestQueue(gsonRequest, activity.getRequestTAG(), false);
    }

    private void withDraw() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", activity.getToken());
        String url = "https://merchant.example/MerchantApi/Finance/Withdraw";
        map = BaseActivity.encryption(map, url, "POST");
        // A raw BaseModel is enough here because only getMsg is read from the response.
        Type type = new TypeToken<BaseModel>() {
        }.getType();
        GsonRequest<BaseModel> gsonRequest = new GsonRequest<BaseModel>(Request.Method.POST, url, type, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel bean) {
                // The message is shown for any response code, so both success and refusal appear
                // as the server's own text.
                activity.showToast(bean.getMsg());
            }
        }, activity, map);
        activity.addToRequestQueue(gsonRequest, activity.getRequestTAG(), true);
    }

    /**
     * Shared by the five summary rows: it shows one fixed toast and makes no request.
     */
    private void stop() {
        activity.showToast("暂未开通");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
