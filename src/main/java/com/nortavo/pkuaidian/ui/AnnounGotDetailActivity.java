/*
 * Announcement detail screen that shows a fixed layout and title, hides the right title button and
 * closes when the left one is tapped.
 */
package com.nortavo.pkuaidian.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;

public class AnnounGotDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_announgot_detail);
	    
	    LinearLayout btnLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
		LinearLayout btnRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
		TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		// Only the right button is hidden; the left one keeps whatever visibility the layout gives
		// it.
		btnRight.setVisibility(View.INVISIBLE);
		textViewTitle.setText(getResString(R.string.str_titlebar_announgotdetail));

		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
