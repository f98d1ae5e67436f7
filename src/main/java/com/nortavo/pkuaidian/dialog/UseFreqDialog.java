/*
 * Shows a dialog with name, date, contact and address text views and with call and cancel buttons.
 * The call button dials whatever text the contact view holds, as a tel: URI. Either button
 * disables itself and dismisses the dialog.
 */
package com.nortavo.pkuaidian.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nortavo.pkuaidian.R;

public class UseFreqDialog extends AlertDialog {
	Context mContext;

	public UseFreqDialog(Context context, Object order) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_usefreq_dialog);
		TextView textviewName = (TextView)findViewById(R.id.textviewName);
		TextView textViewDate = (TextView)findViewById(R.id.textViewDate);
		// Declared final because the call handler reads this view's text when tapped, not when
		// onCreate runs.
		final TextView textViewContact = (TextView) findViewById(R.id.textViewContact);
		TextView textViewAddr = (TextView) findViewById(R.id.textViewAddr);
		final Button btnCall = (Button)findViewById(R.id.btnCall);
		final Button btnCancel = (Button)findViewById(R.id.btnCancel);

		btnCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabling first keeps a repeat tap from starting a second call intent.
				btnCall.setClickable(false);
				Intent it = new Intent(Intent.ACTION_CALL);
				it.setData(Uri.parse("tel:" + textViewContact.getText()));
				getContext().startActivity(it);
				UseFreqDialog.this.dismiss();
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnCancel.setClickable(false);
				UseFreqDialog.this.dismiss();
			}
		});
	}

}
