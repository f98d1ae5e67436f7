/*
 * Hub screen for order subsidies: it sets the title bar and turns two rows into links, one opening
 * the subsidy history list and one opening the subsidy rules page, while the left title button
 * closes the screen.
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

public class OrderSubsidyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_subsidy);
        LinearLayout btnLeft = (LinearLayout)findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout btnRight = (LinearLayout)findViewById(R.id.btnlayoutTitleRight);
        TextView titleText = (TextView)findViewById(R.id.textViewTitle);
        btnLeft.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE hides the right button but keeps its space in the title bar
        // layout.
        btnRight.setVisibility(View.INVISIBLE);
        titleText.setText(getResString(R.string.str_titlebar_order_subsidy));

        RelativeLayout layoutHistory = (RelativeLayout)findViewById(R.id.layoutSubsidyHistory);
        RelativeLayout layoutRule = (RelativeLayout)findViewById(R.id.layoutSubsidyRule);
        // Each row starts its screen on top of this one, so going back from it returns here.
        layoutHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //补贴历史
                Intent intent = new Intent(OrderSubsidyActivity.this, OrderSubsidyHistoryActivity.class);
                startActivity(intent);
            }
        });
        layoutRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //补贴规则
                Intent intent = new Intent(OrderSubsidyActivity.this, OrderSubsidyRuleActivity.class);
                startActivity(intent);
            }
        });
        
        // Closing only finishes this activity; nothing is returned to the screen that opened it.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        TextView textViewSubsidy = (TextView)findViewById(R.id.textViewSubsidy);
        TextView textViewOrder = (TextView)findViewById(R.id.textViewOrder);
    }
}
