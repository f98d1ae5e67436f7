/*
 * Shows the merchant's own page: store name, avatar and opening hours, rows that open the settings
 * screens, an opening-hours dialog and logout. On view creation, and again whenever the host
 * receives a "refresh" broadcast, getUserInfo posts the token and copies name, mobile, address and
 * freight fields into the user bean kept by the host activity. The hours row opens a dialog with
 * two 24-hour pickers. The onTimeChanged listener keeps the start and end fields in step with the
 * pickers, and confirming uploads them as "HH:mm-HH:mm" through upLoadInfo. Token, request queue,
 * toasts and the progress dialog all come from the host, which must be a MainActivity.
 */
package com.nortavo.pkuaidian.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.MainApplication;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.http.GsonRequest;
import com.nortavo.pkuaidian.model.BaseModel;
import com.nortavo.pkuaidian.model.TimeBean;
import com.nortavo.pkuaidian.model.UserBean;
import com.nortavo.pkuaidian.ui.AboutUsDetailActivity;
import com.nortavo.pkuaidian.ui.AnnounSettingActivity;
import com.nortavo.pkuaidian.ui.GoodsActivity;
import com.nortavo.pkuaidian.ui.GoodsProposalActivity;
import com.nortavo.pkuaidian.ui.LoginActivity;
import com.nortavo.pkuaidian.ui.MainActivity;
import com.nortavo.pkuaidian.ui.PostageSettingActivity;
import com.nortavo.pkuaidian.ui.StoreSettingActivity;
import com.nortavo.pkuaidian.ui.UseFreqActivity;
import com.nortavo.pkuaidian.xutils.ViewUtils;
import com.nortavo.pkuaidian.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Set;

public class FragmentMe extends Fragment implements View.OnClickListener, TimePicker.OnTimeChangedListener {
	@ViewInject(R.id.btnLogout)
	private Button btnLogout;
	/**
	 * Set by casting getActivity() in onCreateView; every later network, toast and token call goes
	 * through it, so hosting this fragment in any other activity throws ClassCastException there.
	 */
	private MainActivity activity;
	@ViewInject(R.id.layoutStoreInfo)
	private RelativeLayout layoutStoreInfo;
	@ViewInject(R.id.rimageviewMe)
	private RoundedImageView rimageviewMe;
	@ViewInject(R.id.textviewStoreName)
	private TextView textviewStoreName;
	@ViewInject(R.id.layoutAboutUs)
	private RelativeLayout layoutAboutUs;
	@ViewInject(R.id.layoutAnnouSetting)
	private RelativeLayout layoutAnnouSetting;
	@ViewInject(R.id.layoutCommMag)
	private RelativeLayout layoutCommMag;
	@ViewInject(R.id.layoutSetTime)
	private RelativeLayout layoutSetTime;
	@ViewInject(R.id.layoutCommProposal)
	private RelativeLayout layoutCommProposal;
	@ViewInject(R.id.layoutUseFreq)
	private RelativeLayout layoutUseFreq;
	@ViewInject(R.id.layoutPostageSetting)
	private RelativeLayout layoutPostageSetting;
	@ViewInject(R.id.textViewOpenAt)
	private TextView textViewOpenAt;
	@ViewInject(R.id.textViewCloseAt)
	private TextView textViewCloseAt;
	/**
	 * These int fields start at 0, so the first hours dialog shows 00:00 in both pickers;
	 * afterwards they hold whatever the pickers last reported or the dialog last confirmed.
	 */
	private int startHour;
	private int startMinute;
	private int endHour;
	private int endMinute;
	private TimePicker startTimePicker;
	private TimePicker endTimePicker;
	/**
	 * Kept so the upload response can close the hours dialog, which is built with
	 * autoDismiss(false) and therefore stays open until the server accepts the time or the user
	 * cancels.
	 */
	MaterialDialog dialog;
	private String strOpenAt = "08:00";
	private String strCloseAt = "21:00";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_me, container, false);
		// Fills every @ViewInject field from the inflated view; it has to run before initView,
		// whose listeners would otherwise be attached to null fields.
		ViewUtils.inject(this, view);
		activity = (MainActivity) getActivity();
		initView();
		getUserInfo();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh");
		// The receiver is registered on the activity rather than on a fragment-scoped context, so
		// onDestroy must unregister it from that same activity.
		activity.registerReceiver(receiver, intentFilter);
		return view;
	}

	private void initView() {
		layoutStoreInfo.setOnClickListener(this);
		layoutAboutUs.setOnClickListener(this);
		layoutAnnouSetting.setOnClickListener(this);
		layoutCommMag.setOnClickListener(this);
		layoutCommProposal.setOnClickListener(this);
		layoutSetTime.setOnClickListener(this);
		layoutUseFreq.setOnClickListener(this);
		layoutPostageSetting.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each row id opens its own settings activity, the hours row opens the picker dialog, and
		// the logout button first asks for confirmation.
		switch (view.getId()) {
		case R.id.layoutPostageSetting:
			Intent postageSettingIntent = new Intent(getActivity(), PostageSettingActivity.class);
			startActivity(postageSettingIntent);

			break;
		case R.id.layoutStoreInfo:
			Intent storeSettingIntent = new Intent(getActivity(), StoreSettingActivity.class);
			getActivity().startActivity(storeSettingIntent);
			break;
		case R.id.layoutCommMag:
			Intent intent = new Intent(getActivity(), GoodsActivity.class);
			startActivity(intent);
			break;
		case R.id.layoutCommProposal:
			Intent goodsProposalIntent = new Intent(getActivity(), GoodsProposalActivity.class);
			startActivity(goodsProposalIntent);
			break;
		case R.id.layoutUseFreq:
			Intent useFreqIntent = new Intent(getActivity(), UseFreqActivity.class);
			startActivity(useFreqIntent);
			break;
		case R.id.layoutAnnouSetting:
			Intent announSettingIntent = new Intent(getActivity(), AnnounSettingActivity.class);
			startActivity(announSettingIntent);
			break;
		case R.id.layoutSetTime:
			choiceTime();
			break;
		case R.id.layoutAboutUs:
			Intent aboutUsIntent = new Intent(getActivity(), AboutUsDetailActivity.class);
			startActivity(aboutUsIntent);
			break;
		case R.id.btnLogout:
			new MaterialDialog.Builder(getActivity()).title("退出").content("是否退出返回到登录界面").positiveText(getString(R.string.ok))
					.negativeText(getString(R.string.cancel)).callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							// Local session state is cleared first (user bean set to null, token
							// set to empty) while the progress dialog covers the screen.
							activity.showProgressDialog();
							activity.setUserData(null);
							activity.setToken("");
							JPushInterface.clearAllNotifications(getActivity());
							// Setting an empty alias replaces the per-store "pfdm_" alias bound in
							// getUserInfo, so pushes addressed to this store stop targeting the
							// device before push is stopped entirely.
							JPushInterface.setAlias(getActivity(), "", new TagAliasCallback() {
								@Override
								public void gotResult(int i, String s, Set<String> set) {
								}
							});
							JPushInterface.stopPush(getActivity());
							// The chat logout result is not awaited; only the application-level
							// logout below decides whether the screen changes.
							loginOutIM();
							MainApplication.getInstance().logout(false, new EMCallBack() {
								@Override
								public void onSuccess() {
									// Only on success does the user reach LoginActivity, and the
									// host is finished so back does not return here; on error the
									// progress dialog closes and the page stays.
									getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
									getActivity().finish();
									activity.closeProgressDialog();
								}

								@Override
								public void onError(int i, String s) {
									activity.closeProgressDialog();
								}

								@Override
								public void onProgress(int i, String s) {
									activity.closeProgressDialog();
								}
							});
							super.onPositive(dialog);
						}

						@Override
						public void onNegative(MaterialDialog dialog) {

							super.onNegative(dialog);
						}
					}).autoDismiss(true).show();
			break;
		}
	}

	/**
	 * 选择时间
	 */
	private void choiceTime() {
		// Inflated with no parent and rebuilt on every open, so both picker fields are replaced
		// each time the dialog is shown.
		View setTimeDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.set_time_dialog, null);
		startTimePicker = (TimePicker) setTimeDialogView.findViewById(R.id.startTimePicker);
		startTimePicker.setIs24HourView(true);
		startTimePicker.setCurrentHour(startHour);
		startTimePicker.setCurrentMinute(startMinute);
		// Both pickers share this listener, which writes the fields as the user scrolls; a
		// cancelled dialog therefore still leaves the scrolled values for the next opening.
		startTimePicker.setOnTimeChangedListener(this);

		endTimePicker = (TimePicker) setTimeDialogView.findViewById(R.id.endTimePicker);
		endTimePicker.setIs24HourView(true);
		endTimePicker.setCurrentHour(endHour);
		endTimePicker.setCurrentMinute(endMinute);
		endTimePicker.setOnTimeChangedListener(this);
		// With autoDismiss(false), pressing OK does not close the dialog; it closes only on a
		// successful upload or on cancel.
		dialog = new MaterialDialog.Builder(getActivity()).customView(setTimeDialogView, true)
				.positiveText(activity.getString(R.string.ok)).negativeText(activity.getString(R.string.cancel))
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						super.onPositive(dialog);
						startHour = startTimePicker.getCurrentHour();
						startMinute = startTimePicker.getCurrentMinute();
						endHour = endTimePicker.getCurrentHour();
						endMinute = endTimePicker.getCurrentMinute();
						// Accepts only an end after the start. Example: 08:30 to 21:00 passes;
						// 09:00 to 09:00 fails because equal hours need startMinute < endMinute;
						// 10:00 to 09:30 fails because endHour < startHour.
						if (endHour >= startHour && !(startHour == endHour && startMinute >= endMinute)) {
							// Zero-pads each part; hours 8:5 and 21:0 become "08:05-21:00".
							String time = String.format("%02d:%02d-%02d:%02d", startHour, startMinute, endHour, endMinute);
							upLoadInfo(time);
						} else {
							// On rejection a toast is shown and the dialog stays open for another
							// try.
							activity.showToast(getString(R.string.settime_error));
						}
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						super.onNegative(dialog);
						// Needed because autoDismiss(false) also stops the cancel button from
						// closing the dialog by itself.
						dialog.dismiss();
					}
				}).autoDismiss(false).show();
	}

	/**
	 * 环信退出
	 */
	private void loginOutIM() {
		// Fire-and-forget chat logout: all three callbacks are empty, so success or failure has no
		// effect on the screen.
		EMChatManager.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int i, String s) {

			}

			@Override
			public void onError(int i, String s) {

			}
		});
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Identity comparison tells the two pickers apart, since both use this same listener.
		if (view == startTimePicker) {
			startHour = hourOfDay;
			startMinute = minute;
		}
		if (view == endTimePicker) {
			endHour = hourOfDay;
			endMinute = minute;
		}
	}

	private void upLoadInfo(final String business_time) {
		// The anonymous TypeToken subclass keeps the full generic type BaseModel<TimeBean> so
		// GsonRequest can parse the nested data.
		Type type = new TypeToken<BaseModel<TimeBean>>() {
		}.getType();
		String url = "https://merchant.example/MerchantApi/User/updateUserInfo";
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("business_time", business_time);
		hashMap.put("token", activity.getToken());
		hashMap.put("type", "time");
		// The map returned by encryption replaces the plain one, so the request carries whatever
		// that call produces from the token, time and type "time".
		hashMap = BaseActivity.encryption(hashMap, url, "POST");
		GsonRequest<BaseModel<TimeBean>> gsonRequest = new GsonRequest<>(Request.Method.POST,
				url, type, new Response.Listener<BaseModel<TimeBean>>() {
			@Override
			public void onResponse(BaseModel<TimeBean> timeBeanBaseModel) {
				// The server message is toasted for every response; dismissing the dialog and
				// updating the labels happen only when the code is "0" and a dialog exists.
				activity.showToast(timeBeanBaseModel.getMsg());
				if (dialog != null && timeBeanBaseModel.getCode().equals("0")) {
					dialog.dismiss();

					TimeBean timeBean = timeBeanBaseModel.getData();
					String timeStr = timeBean.getBusiness_time();
					// The returned business_time is split on "-": "08:05-21:00" gives "08:05" for
					// the open label and "21:00" for the close label.
					String timeStart = timeStr.split("-")[0];
					String timeEnd = timeStr.split("-")[1];
					textViewOpenAt.setText(timeStart);
					textViewCloseAt.setText(timeEnd);
				}

			}
		}, activity, hashMap);
		activity.addToRequestQueue(gsonRequest, activity.getRequestTAG(), true);
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		Type type = new TypeToken<BaseModel<UserBean>>() {
		}.getType();
		String url = "https://merchant.example/MerchantApi/User/GetUserInfo";
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("token", activity.getToken());
		hashMap = BaseActivity.encryption(hashMap, url, "POST");
		GsonRequest<BaseModel<UserBean>> gsonRequest = new GsonRequest<>(Request.Method.POST,
				url, type, new Response.Listener<BaseModel<UserBean>>() {
					@Override
					public void onResponse(BaseModel<UserBean> userBeanBaseModel) {
						// Any code other than "0" is ignored, leaving the page and the saved bean
						// unchanged.
						if (userBeanBaseModel.getCode().equals("0")) {
							UserBean userBean = userBeanBaseModel.getData();
							// Fields are copied into the bean already held by the activity instead
							// of replacing it, so values the server response does not carry keep
							// their stored state; the bean is saved back at the end.
							UserBean savedUserBean = activity.getUserBean();
							savedUserBean.setFreight(userBean.getFreight());
							Log.e("userId", userBean.getId());
							savedUserBean.setFreight_status(userBean.getFreight_status());
							savedUserBean.setJfreight(userBean.getJfreight());
							// Binds the device to the alias "pfdm_" plus the user id; logout later
							// resets it to an empty alias.
							JPushInterface.setAlias(getActivity().getApplicationContext(), "pfdm_" + userBean.getId(),
									new TagAliasCallback() {
										@Override
										public void gotResult(int i, String s, Set<String> set) {
										}
									});
							// The avatar shows default_image while loading and
							// de_pic_default_error if the load fails.
							ImageLoader.ImageListener listener = ImageLoader.getImageListener(rimageviewMe,
									R.drawable.default_image, R.drawable.de_pic_default_error);
							RequestQueue requestQueue = activity.getRequestQueue(false);
							// A new ImageLoader and cache are built for each response; the
							// LruCache counts entries, holding up to 20 bitmaps, and lasts only as
							// long as this loader.
							ImageLoader imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
								private final LruCache<String, Bitmap> cache = new LruCache<>(20);

								@Override
								public Bitmap getBitmap(String url) {
									return cache.get(url);
								}

								@Override
								public void putBitmap(String url, Bitmap bitmap) {
									cache.put(url, bitmap);
								}
							});
							savedUserBean.setName(userBean.getName());
							savedUserBean.setMobile(userBean.getMobile());
							savedUserBean.setAddress(userBean.getAddress());
							imageLoader.get(userBean.getPic(), listener);
							textviewStoreName.setText(userBean.getName());
							// The labels change only when business_time is present and contains
							// "-"; otherwise the previous text stays.
							if (userBean.getBusiness_time() != null && userBean.getBusiness_time().contains("-")) {
								String timeStart = userBean.getBusiness_time().split("-")[0];
								String timeEnd = userBean.getBusiness_time().split("-")[1];
								textViewOpenAt.setText(timeStart);
								textViewCloseAt.setText(timeEnd);
							}

							activity.setUserData(savedUserBean);
						}
					}
				}, activity, hashMap);
		activity.addToRequestQueue(gsonRequest, activity.getRequestTAG(), false);
	}

	/**
	 * Reloads the profile whenever the host activity receives a broadcast with action "refresh",
	 * for example after a settings screen changes store data.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getUserInfo();
		}
	};

	@Override
	public void onDestroy() {
		activity.unregisterReceiver(receiver);
		super.onDestroy();
	}
}
