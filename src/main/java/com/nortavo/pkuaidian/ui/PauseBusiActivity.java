/*
 * Lets a merchant pause or resume business: a switch turns the pause on and shows fields for a
 * reopen time and a reason, and the save button sends the state to the server. onCreate builds the
 * views in initView, then fetches the current state with getShopStatus, whose reply sets the
 * switch, time and reason. The reopen time is picked in a dialog and formatted by getFormatDate;
 * the reason comes back from PauseBusiReasonActivity through onActivityResult. upLoadInfo posts
 * the status and sets the switch to match when the server accepts it.
 */
package com.nortavo.pkuaidian.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.http.GsonRequest;
import com.nortavo.pkuaidian.model.BaseModel;
import com.nortavo.pkuaidian.model.ShopStatusBean;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 暂停营业
 */
public class PauseBusiActivity extends BaseActivity {
	
	LinearLayout layoutBusi;
	Switch switchBusi;

	RelativeLayout layoutOpen;
	RelativeLayout layoutReason;
	TextView textviewTime;
	TextView textviewReason;
	
	Button btnSave;
	
	/**
	 * Request code that ties the reason screen's result to onActivityResult.
	 */
	public static int PAUSE_BUSI_REASON = 0x136;
	
	/**
	 * Reopen date and time last picked or seeded; the month is zero-based as in Calendar and
	 * DatePicker, and all stay 0 until the switch is first turned on.
	 */
	public int nDateDay = 0;
	public int nDateMth = 0;
	public int nDateYear = 0;
	public int nTimeHour = 0;
	public int nTimeMin = 0;
	
	/**
	 * Needs setContentView to have run first, as every view here is looked up by id.
	 */
	protected void initView(){
		showTitleLeftButton();
		hideTitleRightButton();
		setTextViewTitle(getResString(R.string.str_titlebar_pausebusi));
		
		layoutBusi = (LinearLayout)findViewById(R.id.layoutBusi);
		switchBusi = (Switch)findViewById(R.id.switchBusi);
		switchBusi.setChecked(false);
		// INVISIBLE hides the pause details while keeping their space in the layout.
		layoutBusi.setVisibility(View.INVISIBLE);
		
		switchBusi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if( isChecked == false ){
					layoutBusi.setVisibility(View.INVISIBLE);
				} else {
					layoutBusi.setVisibility(View.VISIBLE);
					// Each time the switch turns on, the picker defaults reset to now; this also
					// runs when getShopStatus or upLoadInfo change the switch in code, since
					// setChecked fires this listener.
					Calendar c = Calendar.getInstance();
					nDateYear = c.get(Calendar.YEAR);
					nDateMth = c.get(Calendar.MONTH);
					nDateDay = c.get(Calendar.DAY_OF_MONTH);
					nTimeHour = c.get(Calendar.HOUR_OF_DAY);
	        		nTimeMin = c.get(Calendar.MINUTE);
				}
			}
			
		});
		
		layoutOpen = (RelativeLayout)findViewById(R.id.layoutOpen);
		layoutOpen.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//选择时间：
				LayoutInflater layoutInflater = PauseBusiActivity.this.getLayoutInflater();
				View dialogView = layoutInflater.inflate(R.layout.dialog_datetimepicker, null);
				final DatePicker datePicker = (DatePicker)dialogView.findViewById(R.id.datePicker);
				final TimePicker timePicker = (TimePicker)dialogView.findViewById(R.id.timePicker);
				timePicker.setIs24HourView(true);
				
				// The pickers open at the stored values, so reopening the dialog shows the last
				// choice.
				timePicker.setCurrentHour(nTimeHour);
				timePicker.setCurrentMinute(nTimeMin);
				datePicker.updateDate(nDateYear, nDateMth, nDateDay);
	    		
	    		new MaterialDialog.Builder(PauseBusiActivity.this)
	    			.customView(dialogView, true)
				    .positiveText(getString(R.string.ok))
				    .negativeText(getString(R.string.cancel))
				    .autoDismiss(true)
				    .callback(new MaterialDialog.ButtonCallback(){
						@Override
						public void onPositive(MaterialDialog dialog) {
							super.onPositive(dialog);
							// Values are copied back only on OK; cancel leaves the fields and the
							// time label unchanged.
							nTimeHour = timePicker.getCurrentHour();
			        		nTimeMin = timePicker.getCurrentMinute();
			        		nDateYear = datePicker.getYear();
			        		nDateMth = datePicker.getMonth();
			        		nDateDay = datePicker.getDayOfMonth();
			        		
			        		//自定义datetime
			        		String customDatetime;  
			        		// Date.setYear adds 1900 to its argument, so the full year from the
			        		// picker is reduced by 1900 here.
			        		customDatetime = getFormatDate(nDateYear-1900, nDateMth, nDateDay, nTimeHour, nTimeMin);
			        		textviewTime.setText(customDatetime);
						}
						
						@Override
						public void onNegative(MaterialDialog dialog) {
							super.onNegative(dialog);
						}
						
						
	    		}).autoDismiss(true).show();
			}
		});
		layoutReason = (RelativeLayout)findViewById(R.id.layoutReason);
		textviewTime = (TextView)findViewById(R.id.textviewTime);
		textviewReason = (TextView)findViewById(R.id.textviewReason);
		layoutReason.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//选择原因
				Intent intent = new Intent(PauseBusiActivity.this, PauseBusiReasonActivity.class);
				startActivityForResult(intent, PAUSE_BUSI_REASON);
			}
		});
		
		btnSave = (Button)findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// save status
				if( switchBusi.isChecked() == true ){
					//reason
					String reason = textviewReason.getText().toString();
    				// A pause needs a reason; the time label is sent as it stands, even if no time
    				// was picked.
    				if( TextUtils.isEmpty(reason) ){
    					showToast("请填写原因");
    				} else {
    					upLoadInfo("Y", textviewTime.getText().toString(), reason);
    				}
				} else {
					// Resuming needs no reason and still sends whatever the time label holds.
					upLoadInfo("N", textviewTime.getText().toString(), "");
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed result from the reason screen is used; leaving it by its back button
		// gives RESULT_CANCELED and keeps the current reason.
		if( resultCode == Activity.RESULT_OK &&
			requestCode == PAUSE_BUSI_REASON){
			String reason = data.getStringExtra(PauseBusiReasonActivity.PAUSE_REASON);
			if( reason == null || reason.equals("") ){
				textviewReason.setText("");
			}
			textviewReason.setText(reason);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pause_busi);
		
		// initView must come first so the views exist when the status reply arrives and updates
		// them.
		initView();
		getShopStatus();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void getStoreInfo(){
		
	}
	
	//http请求 
  	@SuppressWarnings("unchecked")
	private void getShopStatus() {
  	    //封装返回的类型
  		Type type = new TypeToken<BaseModel<ShopStatusBean>>() {
  		}.getType();
  		String url_api = "https://api.example/MerchantApi/User/GetBusiness";
  		HashMap<String, String> map = new HashMap<String, String>();
  		map.put("token", getToken());
  		map = encryption(map, url_api, "POST");
  		
  		GsonRequest<BaseModel<ShopStatusBean>> gsonRequest = new GsonRequest<BaseModel<ShopStatusBean>>(
  																Request.Method.POST,
  																url_api, type,
  																new Response.Listener<BaseModel<ShopStatusBean>>() {
  																	@Override
  																	public void onResponse(BaseModel<ShopStatusBean> response) {
  																	    // A code other than "0" only shows the message and
  																	    // leaves the switch off as initView set it.
  																	    if(response.getCode().equals("0")){
  																	        ShopStatusBean shopStatus = response.getData();
												                            // Only business_status "Y" turns the pause on and
												                            // fills time and reason; any other value turns it
												                            // off.
												                            if (shopStatus.getBusiness_status().equals("Y")) {
												                                switchBusi.setChecked(true);
												                                try {
													                                // The open time is parsed as a number and turned
													                                // into text by getDateFromUnix; a non-numeric value
													                                // is logged and the label keeps its old text.
													                                textviewTime.setText(getDateFromUnix(Long.parseLong(shopStatus.getOpentime())));
												                                } catch(NumberFormatException e){
												                                    e.printStackTrace();
												                                }
										                                    	textviewReason.setText(shopStatus.getReason());
										                                	} else {
									                                    		switchBusi.setChecked(false);
									                                    	}
  																	    } else {
  																	    	showToast(response.getMsg());
  																	    }
  																	}
  
  																}, this, map);
  		addToRequestQueue(gsonRequest, getRequestTAG(), true);
  	}

  	@SuppressWarnings("unchecked")
	private void upLoadInfo(final String status, String open_time, String reason) {
  	    //封装返回的类型
  		Type type = new TypeToken<BaseModel>() {
  		}.getType();
  		String url_api = "https://api.example/MerchantApi/User/updateUserInfo";
  		HashMap<String, String> map = new HashMap<String, String>();
  		map.put("business_status", status);
  		map.put("open_time", open_time);
  		// The reason key is added only when non-empty, so a resume request carries no reason.
  		if( !TextUtils.isEmpty(reason) ){
			map.put("reason", reason);
		}
		map.put("type", "business"); // info type
  		map.put("token", getToken());
  		map = encryption(map, url_api, "POST");
  		
  		GsonRequest<BaseModel> gsonRequest = new GsonRequest<BaseModel>(
  				Request.Method.POST, url_api, type,
  				new Response.Listener<BaseModel>() {
  					@Override
  					public void onResponse(BaseModel response) {
  					    // On success the switch is set to the saved state; the toast shows the
  					    // server message whether or not it succeeded.
  					    if(response.getCode().equals("0")){
  					        if (status.equals("N")) {
	                        	switchBusi.setChecked(false);
        					} else {
        					    switchBusi.setChecked(true);
        					}
  					    } 
                        showToast(response.getMsg());
  					}

  				}, 
  				this, 
  				map
  				);
  		addToRequestQueue(gsonRequest, getRequestTAG(), true);
  	}
  	
	/**
	 * Builds a Date from the parts and formats it as yyyy-MM-dd HH:mm; y is years since 1900 and M
	 * is zero-based, so M 0 prints as 01.
	 */
	public String getFormatDate(int y, int M, int d, int h, int m){
		Date orgDate = new Date();
		orgDate.setDate(1); // so that setting a shorter month or a non-leap year does not roll over
		orgDate.setYear(y);
		orgDate.setMonth(M);
		orgDate.setDate(d);
		orgDate.setHours(h);
		// Seconds and milliseconds keep the current time's values, but the pattern leaves them
		// out.
		orgDate.setMinutes(m);

		SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
		return newFormat.format(orgDate);
	}
}
