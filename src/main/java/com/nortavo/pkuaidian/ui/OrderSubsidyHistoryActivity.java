/*
 * Screen for past subsidised orders: it sets up the title bar with a back button, a list view
 * whose item taps come back to this activity through onItemClick, and the app's RefreshLayout with
 * a pull-to-refresh listener attached.
 */
package com.nortavo.pkuaidian.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.weight.RefreshLayout;

/**
 * 历史补贴订单
 */
public class OrderSubsidyHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private RefreshLayout swipyLayout;
	private ListView listView;
	
	private int LoadOnce = 30;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_subsidy_history);
		LinearLayout btnLeft = (LinearLayout)findViewById(R.id.btnlayoutTitleLeft);
		LinearLayout btnRight = (LinearLayout)findViewById(R.id.btnlayoutTitleRight);
		TextView titleText = (TextView)findViewById(R.id.textViewTitle);
		btnLeft.setVisibility(View.VISIBLE);
		btnRight.setVisibility(View.INVISIBLE);
		titleText.setText(getResString(R.string.str_titlebar_subsidy_history));

		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listView = (ListView)findViewById(R.id.listviewContent);
		// The activity itself is the item listener, so taps on list rows arrive in onItemClick
		// below.
		listView.setOnItemClickListener(this);
		
		// The view with id swipeRefreshLayout is cast to RefreshLayout, so the layout must declare
		// it as that type or the cast fails at startup.
		swipyLayout = (RefreshLayout)this.findViewById(R.id.swipeRefreshLayout);
		swipyLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
