/*
 * Add-parcel screen with a back button and an input button. Input broadcasts an Intent with the
 * action "showDialog" and closes this screen, so any receiver registered for that action can
 * react. Back just closes the screen.
 */
package com.nortavo.pkuaidian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;

/**
 * 添加快递：通知快递服务页弹出添加快递对话框
 */
public class ExpressAddBarcodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_add_barcode);
        LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout btnlayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        btnlayoutTitleLeft.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the right slot's space in the title layout.
        btnlayoutTitleRight.setVisibility(View.INVISIBLE);
        textViewTitle.setText("添加快递");
        btnlayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button btnInput = (Button) findViewById(R.id.btnInput);
        btnInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent with no extras and no result to the caller; it reaches only receivers
                // registered for this action at that moment.
                sendBroadcast(new Intent("showDialog"));
                finish();
            }
        });
    }
}
