/*
 * Entry screen for adding goods, with three tiles. Scanning a barcode opens the scan screen for a
 * result under request code 4369. Picking from storage opens the storage list. Custom opens the
 * goods editor with a "category" extra of "custom". Results are passed to BaseActivity's handling
 * unchanged.
 */
package com.nortavo.pkuaidian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;

public class AddGoodsActivity extends BaseActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Every result, including one from the scan screen, goes straight to BaseActivity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods);

        LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout btnlayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        btnlayoutTitleLeft.setVisibility(View.VISIBLE);
        // INVISIBLE hides the right button but keeps its space, so the title bar layout stays the
        // same.
        btnlayoutTitleRight.setVisibility(View.INVISIBLE);
        textViewTitle.setText(getResString(R.string.str_titlebar_commadd));

        btnlayoutTitleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddGoodsActivity.this.finish();
            }
        });

        FrameLayout layoutScanBarcode = (FrameLayout) findViewById(R.id.layoutScanBarcode);
        FrameLayout layoutFromStorage = (FrameLayout) findViewById(R.id.layoutFromStorage);
        FrameLayout layoutCustom = (FrameLayout) findViewById(R.id.layoutCustom);

        layoutScanBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddGoodsActivity.this, AddGoodsScanBarCodeActivity.class);
                // The scan screen's result comes back to onActivityResult under request code 4369.
                startActivityForResult(intent, 4369);
            }
        });
        layoutFromStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddGoodsActivity.this, AddGoodsFromStorageActivity.class);
                // Started without a request code, so this screen receives no result from it.
                startActivity(intent);
            }
        });
        layoutCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddGoodsActivity.this, GoodsEditActivity.class);
                // Opens the editor with the "category" extra set to "custom".
                intent.putExtra("category", "custom");
                startActivity(intent);
            }
        });
    }
}
