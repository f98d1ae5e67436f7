/*
 * Menu screen for shop settings, with a back button and two rows that open the shop-info and
 * pause-business screens. All three clicks go to one onClick, which dispatches on the view id.
 */
package com.nortavo.pkuaidian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;

/**
 * 店铺设置：店铺信息、暂停营业
 */
public class StoreSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_setting);
        LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout btnlayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        btnlayoutTitleLeft.setVisibility(View.VISIBLE);
        // INVISIBLE hides the right title button but keeps its space, so the title stays where the
        // layout puts it.
        btnlayoutTitleRight.setVisibility(View.INVISIBLE);
        textViewTitle.setText("店铺设置");
        btnlayoutTitleLeft.setOnClickListener(this);
        RelativeLayout layoutStoreInfo = (RelativeLayout) findViewById(R.id.layoutStoreInfo);
        RelativeLayout layoutPauseBusi = (RelativeLayout) findViewById(R.id.layoutPauseBusi);
        layoutStoreInfo.setOnClickListener(this);
        layoutPauseBusi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three ids registered in onCreate reach this switch; any other id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.btnlayoutTitleLeft:
                finish();
                break;
            case R.id.layoutStoreInfo:
                startActivity(new Intent(this, StoreInfoActivity.class));
                break;
            case R.id.layoutPauseBusi:
                startActivity(new Intent(this, PauseBusiActivity.class));
                break;
        }
    }
}
