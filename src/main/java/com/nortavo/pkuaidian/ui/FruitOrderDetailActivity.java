/*
 * Builds the title bar for a history screen with a list and refresh container in its layout. The
 * back button finishes the screen. The right-hand text button opens FruitOrderActivity, whose own
 * right button opens this screen again.
 */
package com.nortavo.pkuaidian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.adapter.OrderAdapter;
import com.nortavo.pkuaidian.model.OrderBean;
import com.nortavo.pkuaidian.weight.RefreshLayout;
import com.nortavo.pkuaidian.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class FruitOrderDetailActivity extends BaseActivity {

    private ArrayList<OrderBean> orderBeans;

    @ViewInject(R.id.listview_order)
    private ListView listview_order;

    @ViewInject(R.id.swipe_container)
    private RefreshLayout refreshLayout;

    private OrderAdapter orderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fruit_order_detail);
        LinearLayout btnLayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout btnLayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        TextView titleTextView = (TextView) findViewById(R.id.textViewTitle);
        TextView rightTextView = (TextView) findViewById(R.id.textViewRight);
        rightTextView.setText(getResString(R.string.fruit_income_history));
        rightTextView.setVisibility(View.VISIBLE);
        // The right icon is hidden so only the income-history text label shows in that slot.
        findViewById(R.id.imageViewRight).setVisibility(View.GONE);

        btnLayoutTitleLeft.setVisibility(View.VISIBLE);
        btnLayoutTitleRight.setVisibility(View.VISIBLE);

        // Finishing here pops back to the screen that started this one.
        btnLayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FruitOrderDetailActivity.this.finish();
            }
        });

        btnLayoutTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent has no flags, so going back and forth between the two screens stacks
                // new instances instead of returning to existing ones.
                Intent intent = new Intent(FruitOrderDetailActivity.this, FruitOrderActivity.class);
                startActivity(intent);
            }
        });

        // The title is set last, after both buttons are wired.
        titleTextView.setText(getResString(R.string.str_titlebar_fruit_history));
    }


}
