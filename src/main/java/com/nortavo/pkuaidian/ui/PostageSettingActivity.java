/*
 * Shows and saves the shop's freight settings: an on/off switch and two amounts in text fields.
 * onCreate fills the controls from the cached UserBean when there is one, and the save button
 * passes the current values to upLoadInfo. upLoadInfo posts them to the update-user-info endpoint.
 * Only when the response code is "0" are the same values written into the cached UserBean and a
 * "refresh" broadcast sent, so the local cache changes only after the server accepts the values.
 */
package com.nortavo.pkuaidian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.data.UrlCentre;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.http.GsonRequest;
import com.nortavo.pkuaidian.model.BaseModel;
import com.nortavo.pkuaidian.model.UserBean;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 运费设置
 */
public class PostageSettingActivity extends BaseActivity {

    private Switch switchFreight;
    private EditText edittextFreight;
    private EditText edittextJfreight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postage_setting);
        LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout btnlayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        btnlayoutTitleLeft.setVisibility(View.VISIBLE);
        btnlayoutTitleRight.setVisibility(View.INVISIBLE);
        textViewTitle.setText("运费设置");
        btnlayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switchFreight = (Switch) findViewById(R.id.switchFreight);
        edittextFreight = (EditText) findViewById(R.id.edittextFreight);
        edittextJfreight = (EditText) findViewById(R.id.edittextJfreight);
        UserBean userBean = getUserBean();
        if (userBean != null) {
            // The switch is on only for the exact string "Y"; null or any other status leaves it
            // off.
            switchFreight.setChecked("Y".equals(userBean.getFreight_status()));
            edittextFreight.setText(userBean.getFreight());
            edittextJfreight.setText(userBean.getJfreight());
        }
        Button btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both amounts are trimmed before upload, and the switch is sent as "Y" or "N",
                // the same encoding onCreate reads back.
                upLoadInfo(switchFreight.isChecked() ? "Y" : "N", edittextFreight.getText().toString().trim(),
                        edittextJfreight.getText().toString().trim());
            }
        });
    }

    /**
     * The parameters are final because the response listener writes them into the cached UserBean
     * after a successful save.
     */
    private void upLoadInfo(final String freight_status, final String freight, final String jfreight) {
        Type type = new TypeToken<BaseModel>() {
        }.getType();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("freight_status", freight_status);
        map.put("freight", freight);
        map.put("jfreight", jfreight);
        map.put("token", getToken());
        map.put("type", "freight");
        // The inherited encryption call gets the complete map, token included, and its return
        // value replaces map, so any parameter put after this line would not pass through it.
        map = encryption(map, UrlCentre.UPDATE_USERINFO, "POST");
        GsonRequest<BaseModel> gsonRequest = new GsonRequest<BaseModel>(Request.Method.POST, UrlCentre.UPDATE_USERINFO, type,
                new Response.Listener<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response) {
                        // The server's message is shown for every response, so failures are
                        // reported to the user too.
                        showToast(response.getMsg());
                        if (response.getCode().equals("0")) {
                            UserBean userBean = getUserBean();
                            if (userBean != null) {
                                userBean.setFreight_status(freight_status);
                                userBean.setFreight(freight);
                                userBean.setJfreight(jfreight);
                                setUserData(userBean);
                            }
                            // The broadcast is sent on success even when there is no cached
                            // UserBean to update.
                            sendBroadcast(new Intent("refresh"));
                        }
                    }
                }, this, map);
        addToRequestQueue(gsonRequest, getRequestTAG(), true);
    }
}
