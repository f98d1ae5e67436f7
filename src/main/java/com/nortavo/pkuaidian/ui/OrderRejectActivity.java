/*
 * Lets the user reject an order with a typed reason. onCreate wires the title bar and the submit
 * button, and submit calls requestHttp only when the reason box has text. requestHttp sends the
 * token, reason and order id, after the inherited encryption step, as a queued POST whose reply is
 * parsed as a BaseModel. On a success code the screen broadcasts a "finish" action and closes;
 * otherwise it only shows the server message.
 */
package com.nortavo.pkuaidian.ui;

import android.content.Intent;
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
import com.nortavo.pkuaidian.xutils.ViewUtils;
import com.nortavo.pkuaidian.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 拒绝订单
 */
public class OrderRejectActivity extends BaseActivity {
	/**
	 * Filled by ViewUtils.inject in onCreate, so it is null until that call runs.
	 */
	@ViewInject(R.id.edittextReason)
	private EditText edittextReason;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentactivity_order_reject);
		// Runs after setContentView so the annotated field can be found in the layout just set.
		ViewUtils.inject(this);
		LinearLayout btnLeft = (LinearLayout)findViewById(R.id.btnlayoutTitleLeft);
		LinearLayout btnRight = (LinearLayout)findViewById(R.id.btnlayoutTitleRight);
		TextView titleText = (TextView)findViewById(R.id.textViewTitle);
		btnRight.setVisibility(View.GONE);
		titleText.setText(getResString(R.string.str_titlebar_orderreject));

		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Button btnSubmit = (Button)findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty box does nothing and shows no message; any non-empty text, spaces
				// included, is sent.
				if(!TextUtils.isEmpty(edittextReason.getText().toString())){
					requestHttp(edittextReason.getText().toString());
				}
			}
		});
	}
	
	//http请求 
  	@SuppressWarnings("unchecked")
	private void requestHttp(String reason) {
  	    //封装返回的类型
  		Type type = new TypeToken<BaseModel>() {
  		}.getType();
  		String url_api = "https://api.example/MerchantApi/Order/updateOrderrefuse";
  		HashMap<String, String> map = new HashMap<String, String>();
  		map.put("token", getToken());
  		map.put("reason", reason);
  		// The order id comes from the launching intent's "id" extra, so whoever starts this screen
  		// must supply it.
  		map.put("id", getIntent().getStringExtra("id"));
  		// The request carries the map that encryption returns, not the one filled above.
  		map = encryption(map, url_api, "POST");
  		
  		GsonRequest<BaseModel> gsonRequest = new GsonRequest<BaseModel>(
  				Request.Method.POST, url_api, type,
  				new Response.Listener<BaseModel>() {
  					@Override
  					public void onResponse(BaseModel response) {
  						showToast(response.getMsg());
  						// Only code "0" counts as success; any other code leaves the screen open
  						// after the toast.
  						if(response.getCode().equals("0")){
  	                        Intent i = new Intent();
  	                        i.setAction("finish");
  	                        sendBroadcast(i); 
  	                        
  	                        finish();
  						}
  					}

  				}, 
  				this, 
  				map
  				);
  		addToRequestQueue(gsonRequest, getRequestTAG(), true);
  	}
}
