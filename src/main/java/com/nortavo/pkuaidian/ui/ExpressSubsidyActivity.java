/*
 * Entry screen for express subsidies. onCreate sets the title bar, makes the left button finish
 * the screen and wires two rows that open the subsidy history and subsidy rule screens. Those
 * screens are started with explicit intents and no extras, so each one gets its content on its
 * own.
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

public class ExpressSubsidyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_subsidy);
        LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout btnlayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        btnlayoutTitleLeft.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the right button's space in the layout while hiding it.
        btnlayoutTitleRight.setVisibility(View.INVISIBLE);
        textViewTitle.setText(getResString(R.string.str_titlebar_express_subsidy));
        // Both rows are RelativeLayouts in the layout, and the casts depend on that.
        RelativeLayout layoutSubsidyHistory = (RelativeLayout) findViewById(R.id.layoutSubsidyHistory);
        RelativeLayout layoutSubsidyRule = (RelativeLayout) findViewById(R.id.layoutSubsidyRule);
        layoutSubsidyHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExpressSubsidyActivity.this,ExpressSubsidyHistoryActivity.class);
                startActivity(intent);
            }
        });
        layoutSubsidyRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExpressSubsidyActivity.this,ExpressSubsidyRuleActivity.class);
                startActivity(intent);
            }
        });
        btnlayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Neither text view is given text here, so both show whatever the layout defines.
        TextView textViewSubsidy = (TextView) findViewById(R.id.textViewSubsidy);

        TextView textViewOrder = (TextView) findViewById(R.id.textViewOrder);
    }

}
