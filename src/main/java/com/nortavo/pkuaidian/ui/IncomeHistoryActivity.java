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

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_income_history);
		LinearLayout localLinearLayout1 = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
		LinearLayout localLinearLayout2 = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
		TextView localTextView = (TextView) findViewById(R.id.textViewTitle);
		localLinearLayout1.setVisibility(0);
		localLinearLayout2.setVisibility(4);
		localTextView.setText(getResString(R.string.str_titlebar_incomehistory));
		localLinearLayout1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				IncomeHistoryActivity.this.finish();
			}
		});

		this.listView = ((ListView) findViewById(R.id.listviewCommdoityHistory));
		listView.setOnItemClickListener(this);
		adapterRecord = new AdapterRecord(this,
				new ArrayList<>());
		listView.setAdapter(adapterRecord);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
