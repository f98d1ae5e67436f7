/*
 * Shows the user's name, mobile and address in editable fields and posts the edited values to the
 * user-info update endpoint when Save is tapped. onCreate pre-fills the fields from getUserBean,
 * onClick collects the three texts, and upLoadInfo builds, encrypts and sends the request. A reply
 * with code "0" sends a broadcast with the action "refresh".
 */
package com.nortavo.pkuaidian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.data.UrlCentre;
import com.nortavo.pkuaidian.http.GsonRequest;
import com.nortavo.pkuaidian.model.BaseModel;
import com.nortavo.pkuaidian.model.UserBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class StoreInfoActivity extends BaseActivity implements View.OnClickListener {

    private Button btnSave;
    private EditText nameEditText;
    private EditText phoneEditText;
    private EditText addressEditText;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info);


        final LinearLayout titleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout titleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        TextView titleView = (TextView) findViewById(R.id.textViewTitle);

        titleLeft.setVisibility(View.VISIBLE);
        titleRight.setVisibility(View.INVISIBLE);
        titleView.setText(getResString(R.string.str_titlebar_storeinfo));

        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameEditText = (EditText)findViewById(R.id.edittextName);
        phoneEditText = (EditText)findViewById(R.id.edittextPhone);
        addressEditText = (EditText)findViewById(R.id.edittextAddr);

        // Pre-fills only when a user bean exists; otherwise the three fields start empty.
        if(getUserBean()!=null){
            UserBean userBean = getUserBean();
            nameEditText.setText(userBean.getName());
            phoneEditText.setText(userBean.getMobile());
            addressEditText.setText(userBean.getAddress());

        }

        btnSave = (Button)findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSave:
                // Texts are sent exactly as typed, with no trimming or checks, so an empty field
                // goes out as an empty string.
                String name = nameEditText.getText().toString();
                String phone = phoneEditText.getText().toString();
                String address = addressEditText.getText().toString();
                upLoadInfo(name,phone, address);
                break;
        }
    }


    private void upLoadInfo(String realname,String mobile,String address) {
        Type type = new TypeToken<BaseModel>() {
        }.getType();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("realname", realname);
        map.put("address", address);
        map.put("mobile", mobile);
        map.put("token", getToken());
        // "type" is always "user_info" and travels alongside the three fields and the token.
        map.put("type", "user_info");

        // The map returned by encryption replaces the original and becomes the request body.
        map = encryption(map, UrlCentre.UPDATE_USERINFO, "POST");


        // The activity itself is passed as the error listener.
        GsonRequest<BaseModel> gsonRequest = new GsonRequest<BaseModel>(
                Request.Method.POST, UrlCentre.UPDATE_USERINFO, type, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                // Every reply's message is toasted, but the "refresh" broadcast goes out only when
                // code equals "0".
                showToast(response.getMsg());
                if (response.getCode().equals("0")) {
                    sendBroadcast(new Intent("refresh"));
                }
            }
        }, this, map);
        // The third argument is true here, while the other screens pass false for background
        // reloads.
        addToRequestQueue(gsonRequest, getRequestTAG(), true);
    }
}
