/*
 * Shows a title-less dialog with discount and limit input fields for one goods item, keeping the
 * goods ID and current price passed to the constructor. The cancel button disables itself, calls
 * the callback's cancel if a callback exists, and dismisses the dialog.
 */
package com.nortavo.pkuaidian.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.nortavo.pkuaidian.R;

public class DialogSetDiscount extends Dialog {
	private Context mContext;
	DialogCallback dialogCallback;
	String goodsID;
	String currentPrice;

	public DialogSetDiscount(Context context, DialogCallback callback, String goodsId, String price) {
		super(context);
		mContext = context;
		dialogCallback = callback;
		goodsID = goodsId;
		currentPrice = price;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_setdiscount);
		// Keeps the soft keyboard shown while the dialog is up, since its inputs are text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		final EditText edittextDiscount = (EditText)findViewById(R.id.edittextDiscount);
		final EditText edittextLimit = (EditText)findViewById(R.id.edittextLimit);
		final Button btnConfirm = (Button)findViewById(R.id.btnConfirm);
		final Button btnCancel = (Button)findViewById(R.id.btnCancel);

		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnCancel.setClickable(false);
				if (dialogCallback != null)
					dialogCallback.cancel();
				DialogSetDiscount.this.dismiss();
			}
		});
	}
	
	/**
	 * success takes a goods identifier and a discount string; cancel is sent by the cancel button.
	 */
	public interface DialogCallback {
		public void success(String goods, String discount);
		
		public void cancel();
	}
}
