/*
 * Shows the income history screen with a title bar, a working back button and a record list. The
 * right title button is hidden. The list gets an adapter over a new empty list and this activity
 * as its item-click listener, but the click handler has an empty body, so nothing fills the list
 * or reacts to taps here.
 */
package com.nortavo.pkuaidian.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.adapter.AdapterRecord;

import java.util.ArrayList;

public class IncomeHistoryActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private int LoadOnce = 30;
	private ListView listView;
	private AdapterRecord adapterRecord;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_history);
		LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
		LinearLayout btnlayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
		TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		btnlayoutTitleLeft.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the right button's space in the title bar, so the
		// title's position matches screens that show that button.
		btnlayoutTitleRight.setVisibility(View.INVISIBLE);
		textViewTitle.setText(getResString(R.string.str_titlebar_incomehistory));
		btnlayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				IncomeHistoryActivity.this.finish();
			}
		});

		this.listView = (ListView) findViewById(R.id.listviewCommdoityHistory);
		listView.setOnItemClickListener(this);
		// The adapter starts with an empty list, so the list view shows no rows until something
		// gives the adapter new data.
		adapterRecord = new AdapterRecord(this,
				new ArrayList<>());
		listView.setAdapter(adapterRecord);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
