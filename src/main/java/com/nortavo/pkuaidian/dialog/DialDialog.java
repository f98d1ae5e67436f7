/*
 * Shows a name and phone number in a dialog and, on confirmation, starts a phone call to that
 * number. The constructor only stores the values, and onCreate inflates the layout, fills the two
 * text views and wires the call and cancel buttons. Either button dismisses the dialog.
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

public class DialDialog extends AlertDialog {
    Context mContext;
    String strPhone;
    String strName;
    /**
     * The phone string is used twice: as the displayed text and, prefixed with tel:, as the URI of
     * the call intent.
     */
    public DialDialog(Context context, String name, String phone) {
        super(context);
        mContext = context;
        strPhone = phone;
        strName = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dial_dialog);
        TextView textViewPhone = (TextView)findViewById(R.id.textviewPhone);
        TextView textViewName = (TextView)findViewById(R.id.textviewName);
        final Button btnCall = (Button)findViewById(R.id.btnCall);
        final Button btnCancel = (Button)findViewById(R.id.btnCancel);
        textViewPhone.setText(strPhone);
        textViewName.setText(strName);
        btnCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling the button first keeps a quick second tap from starting another call
                // before the dismiss takes effect.
                btnCall.setClickable(false);
                // ACTION_CALL places the call directly rather than opening the dialer.
                Intent it = new Intent(Intent.ACTION_CALL);
                it.setData(Uri.parse("tel:" + strPhone));
                getContext().startActivity(it);
                DialDialog.this.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnCancel.setClickable(false);
                DialDialog.this.dismiss();
            }
        });
    }
}
