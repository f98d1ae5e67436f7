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
		String str = AppUtils.getVersionName(this);
		textViewVersionName.setText(str);
	}

	@Override
	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setContentView(R.layout.aboutus_detail_activity);
		initView();
	}
}
