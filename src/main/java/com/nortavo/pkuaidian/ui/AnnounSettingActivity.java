/*
 * Lets the merchant type an announcement and send it to the server as a user-info update of type
 * "notice". onCreate sets up the title bar, where the left button closes the screen, and a submit
 * button that checks the text and calls upLoadInfo. upLoadInfo posts the request and closes the
 * screen only when the server replies with code "0".
 */
package com.nortavo.pkuaidian.ui;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.nortavo.pkuaidian.http.GsonRequest;
import com.nortavo.pkuaidian.model.BaseModel;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AnnounSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annou_setting);
        LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout btnlayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        // INVISIBLE hides the right title button but keeps its space in the layout, unlike GONE.
        btnlayoutTitleRight.setVisibility(View.INVISIBLE);
        textViewTitle.setText(getResString(R.string.str_titlebar_annousetting));
        btnlayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText edittextAnnou = (EditText)findViewById(R.id.edittextAnnou);
        Button btnAnnouSubmit = (Button)findViewById(R.id.btnSubmit);
        btnAnnouSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edittextAnnou.getText().toString();
                // Only ordinary spaces are stripped before the emptiness check, so input made only
                // of spaces gets the toast instead of a request. The text sent is the unstripped
                // original.
                if (TextUtils.isEmpty(text.replaceAll(" ",""))){
                    showToast("请输入公告信息");
                }else{
                    upLoadInfo(edittextAnnou.getText().toString());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 上传公告信息
     * */
    private void upLoadInfo (final String notice){
        // The TypeToken captures BaseModel as a runtime Type so GsonRequest can parse the response
        // body into it.
        Type mType = new TypeToken<BaseModel>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("notice", notice);
        params.put("token",getToken());
        params.put("type","notice");
        // The request carries the map returned by encryption for this URL and method, so every
        // field has to be put into params before this call.
        params = encryption(params, "https://api.example/MerchantApi/User/updateUserInfo", "POST");
        GsonRequest<BaseModel> baseModelGsonRequest = new GsonRequest<>(Request.Method.POST, "https://api.example/MerchantApi/User/updateUserInfo", mType, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                // The server message is toasted for any reply, but only code "0" finishes the
                // screen. On any other code the typed text stays so the user can retry.
                showToast(response.getMsg());
                if (response.getCode().equals("0")){
                    finish();
                }
            }
        }, this, params);
        addToRequestQueue(baseModelGsonRequest, getRequestTAG(), true);
    }
}
