/*
 * Shows the order detail screen with a title bar and a working back button; the right title button
 * is hidden. It hides the loading overlay, finds the list and the refresh layout, and registers a
 * refresh listener with an empty body. No adapter or data is attached here.
 */
package com.nortavo.pkuaidian.ui;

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

public class OrderDetailActivity extends BaseActivity {
	private int LoadOnce = 30;
	private RelativeLayout layoutLoading;
	private ListView listView;
	private RefreshLayout swipyLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
		LinearLayout btnlayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
		TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		btnlayoutTitleLeft.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the right button's space in the title bar, unlike GONE.
		btnlayoutTitleRight.setVisibility(View.INVISIBLE);
		textViewTitle.setText(getResString(R.string.str_titlebar_order_detail));
		btnlayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OrderDetailActivity.this.finish();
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

}
