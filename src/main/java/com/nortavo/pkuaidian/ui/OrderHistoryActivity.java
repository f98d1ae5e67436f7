package com.nortavo.pkuaidian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.weight.RefreshLayout;

public class OrderHistoryActivity extends BaseActivity {
	private int LoadOnce = 30;
	private RelativeLayout layoutLoading;
	private ListView listView;
	private RefreshLayout swipyLayout;

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_order_history);
		LinearLayout localLinearLayout1 = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
		LinearLayout localLinearLayout2 = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
		TextView localTextView1 = (TextView) findViewById(R.id.textViewTitle);
		localLinearLayout1.setVisibility(0);
		localLinearLayout2.setVisibility(0);
		findViewById(R.id.imageViewRight).setVisibility(8);
		TextView localTextView2 = (TextView) findViewById(R.id.textViewRight);
		localTextView2.setText("订单明细");
		localTextView2.setVisibility(0);
		localTextView1.setText(getResString(R.string.str_titlebar_order_history));
		localLinearLayout1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				OrderHistoryActivity.this.finish();
			}
		});

		localLinearLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OrderHistoryActivity.this,OrderDetailActivity.class));
			}
		});
		layoutLoading = (RelativeLayout) findViewById(R.id.layoutLoading);
		layoutLoading.setVisibility(View.GONE);
		this.listView = ((ListView) findViewById(R.id.listview));
		swipyLayout = (RefreshLayout) findViewById(R.id.swipe_container);
		swipyLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
			}
		});
	}
};
