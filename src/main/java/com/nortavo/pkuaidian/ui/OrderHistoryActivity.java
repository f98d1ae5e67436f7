/*
 * Shows the order history screen with a back button and a right title button reading "订单明细" that
 * opens OrderDetailActivity. It hides the loading overlay and registers a refresh listener with an
 * empty body, so the list gets no adapter or data here. The title bar's views are looked up by id
 * from the inflated layout, so setContentView must run first.
 */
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

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_history);
		LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
		LinearLayout btnlayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
		TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		btnlayoutTitleLeft.setVisibility(View.VISIBLE);
		// The right layout is made visible but its image is hidden and its text shown, so the
		// button appears as text only.
		btnlayoutTitleRight.setVisibility(View.VISIBLE);
		findViewById(R.id.imageViewRight).setVisibility(View.GONE);
		TextView textViewRight = (TextView) findViewById(R.id.textViewRight);
		textViewRight.setText("订单明细");
		textViewRight.setVisibility(View.VISIBLE);
		textViewTitle.setText(getResString(R.string.str_titlebar_order_history));
		btnlayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OrderHistoryActivity.this.finish();
			}
		});

		// The whole right layout is the click target. It starts OrderDetailActivity with no
		// extras, and that screen reads none.
		btnlayoutTitleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OrderHistoryActivity.this,OrderDetailActivity.class));
			}
		});
		layoutLoading = (RelativeLayout) findViewById(R.id.layoutLoading);
		// The loading overlay is hidden from the start because this screen sends no request.
		layoutLoading.setVisibility(View.GONE);
		this.listView = (ListView) findViewById(R.id.listview);
		swipyLayout = (RefreshLayout) findViewById(R.id.swipe_container);
		// Pulling down runs this empty callback, so nothing reloads and setRefreshing is never
		// called from here.
		swipyLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
			}
		});
	}
};
