/*
 * Asks the user to confirm or cancel a delivery and reports the answer through the DialogCallback
 * given to the constructor. Each button disables itself, notifies the callback if one was set, and
 * then dismisses the dialog.
 */
package com.nortavo.pkuaidian.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nortavo.pkuaidian.R;

public class DialogConfirmDelivery extends AlertDialog {
	Context mContext;
	DialogCallback dialogCallback;
	
	public DialogConfirmDelivery(Context context, DialogCallback callback) {
		super(context);
		mContext = context;
		dialogCallback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm_delivery);
		
		final Button btnConfirm = (Button)findViewById(R.id.btnConfirm);
		final Button btnCancel = (Button)findViewById(R.id.btnCancel);
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnConfirm.setClickable(false);
				// The callback runs before dismiss, the reverse of DialogAddExpress's cancel
				// order. A null callback simply closes the dialog.
				if (dialogCallback != null)
					dialogCallback.confirm();
				DialogConfirmDelivery.this.dismiss();
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnCancel.setClickable(false);
				if (dialogCallback != null)
					dialogCallback.cancel();
				DialogConfirmDelivery.this.dismiss();
			}
		});
	}
	
	public interface DialogCallback {
		public void confirm();
		
		public void cancel();
	}
}
