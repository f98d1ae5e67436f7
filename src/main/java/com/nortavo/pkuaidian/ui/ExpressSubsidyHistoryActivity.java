/*
 * Screen for the subsidy history. onCreate sets the title bar and makes the left button finish the
 * screen. It then binds a ListView whose item clicks go to this activity's onItemClick, and a
 * RefreshLayout that gets a pull-to-refresh listener.
 */
package com.nortavo.pkuaidian.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.weight.RefreshLayout;

public class ExpressSubsidyHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private int LoadOnce = 30;
    private ListView listView;
    private RefreshLayout swipyLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_subsidy_history);
        LinearLayout btnlayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout btnlayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        btnlayoutTitleLeft.setVisibility(View.VISIBLE);
        btnlayoutTitleRight.setVisibility(View.INVISIBLE);
        textViewTitle.setText(getResString(R.string.str_titlebar_expresshistory));
        btnlayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The activity itself is the item-click listener, so row taps arrive in onItemClick with
        // the row position.
        listView = (ListView)findViewById(R.id.listviewCommdoityHistory);
        listView.setOnItemClickListener(this);
        // The view with this id must be the custom RefreshLayout class in the layout, or the cast
        // throws ClassCastException.
        swipyLayout = (RefreshLayout) findViewById(R.id.swipe_container_withdraw);
        swipyLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
