/*
 * Collects a free-text pause reason and hands it back to the screen that started it: submit
 * returns the text under PAUSE_REASON with RESULT_OK, while the title bar's back button closes
 * without a result.
 */
package com.nortavo.pkuaidian.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;

public class PauseBusiReasonActivity extends BaseActivity {

	/**
	 * Extra key shared with PauseBusiActivity, which reads the reason under this name.
	 */
	public static final String PAUSE_REASON = "PauseReason";
	EditText edittextReason = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pause_busi_reason);
		LinearLayout btnLeft = (LinearLayout)findViewById(R.id.btnlayoutTitleLeft);
		LinearLayout btnRight = (LinearLayout)findViewById(R.id.btnlayoutTitleRight);
		TextView titleText = (TextView)findViewById(R.id.textViewTitle);
		btnRight.setVisibility(View.INVISIBLE);
		titleText.setText(R.string.str_titlebar_pausebusireason);

		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		edittextReason = (EditText)findViewById(R.id.edittextReason);
		Button btnSubmit = (Button)findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The text is returned as typed, empty included; PauseBusiActivity's save button
				// is what refuses an empty reason.
				intent.putExtra(PAUSE_REASON, edittextReason.getText().toString());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}
}
