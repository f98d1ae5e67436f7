/*
 * Shows the About screen with a back button, no right button, a localised title and the app's
 * version name.
 */
package com.nortavo.pkuaidian.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.utils.zxing.AppUtils;

public class AboutUsDetailActivity extends BaseActivity
{
	protected void initView()
	{
		showTitleLeftButton();
		hideTitleRightButton();
		setTextViewTitle(getResString(R.string.str_titlebar_aboutus));
		TextView textViewVersionName = (TextView)findViewById(R.id.textViewVersionName);
		// AppUtils supplies the version name shown in the layout.
		textViewVersionName.setText(AppUtils.getVersionName(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up views with
		// findViewById.
		setContentView(R.layout.aboutus_detail_activity);
		initView();
	}
}
