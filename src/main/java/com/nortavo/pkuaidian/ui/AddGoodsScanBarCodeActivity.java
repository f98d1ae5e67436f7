/*
 * Screen where a barcode is typed and handed back to the activity that started it for a result.
 * The title bar shows only a back button, which finishes without a result. Confirm trims the
 * input. Empty input shows a toast and keeps the screen open; otherwise the screen returns
 * RESULT_OK with the code in the "barcode" extra and closes.
 */
package com.nortavo.pkuaidian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;

/**
 * 扫码添加：输入条码后返回给添加商品页(extra "barcode")
 */
public class AddGoodsScanBarCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods_scan_barcode);
        LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout btnlayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        btnlayoutTitleLeft.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the right slot's space in the title layout.
        btnlayoutTitleRight.setVisibility(View.INVISIBLE);
        textViewTitle.setText(getResString(R.string.str_titlebar_addcomm_scanbarcode));
        btnlayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes without setResult, so the caller receives RESULT_CANCELED and no
                // data.
                finish();
            }
        });
        final EditText edittextBarcode = (EditText) findViewById(R.id.edittextBarcode);
        Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String barcode = edittextBarcode.getText().toString().trim();
                // Because of the trim, whitespace-only input is rejected as well.
                if (TextUtils.isEmpty(barcode)) {
                    showToast("请输入条形码");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("barcode", barcode);
                    // The result must be set before finish for the caller to receive it.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
