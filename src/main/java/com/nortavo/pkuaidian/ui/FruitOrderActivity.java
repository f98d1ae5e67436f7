/*
 * Sets up a title bar and a pull-to-refresh list screen. The back button closes the screen, and
 * the right-hand text button opens FruitOrderDetailActivity. The activity registers itself as the
 * list's item-click listener and attaches a refresh listener to the RefreshLayout.
 */
package com.nortavo.pkuaidian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.adapter.FruitOrderListAdapter;
import com.nortavo.pkuaidian.weight.RefreshLayout;

public class FruitOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private int LoadOnce = 30;

    /*控件*/
    private RefreshLayout swipyLayout;
    private ListView listView;
    private RelativeLayout layoutLoading;

    /*列表*/
    private FruitOrderListAdapter fruitOrderListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fruit_order);
        LinearLayout btnLayoutTitleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout btnLayoutTitleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        TextView titleTextView = (TextView) findViewById(R.id.textViewTitle);

        btnLayoutTitleLeft.setVisibility(View.VISIBLE);
        btnLayoutTitleRight.setVisibility(View.VISIBLE);

        // Hides the icon in the right title slot, so the slot shows only the text label set below.
        findViewById(R.id.imageViewRight).setVisibility(View.GONE);
        TextView rightTextView = (TextView) findViewById(R.id.textViewRight);
        rightTextView.setText("订单详情");
        rightTextView.setVisibility(View.VISIBLE);

        titleTextView.setText(getResString(R.string.str_titlebar_fruit_order));


        layoutLoading = (RelativeLayout) findViewById(R.id.layoutLoading);
        // The loading overlay starts hidden when the screen opens.
        layoutLoading.setVisibility(View.GONE);
        btnLayoutTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this activity returns to whatever screen launched it.
                FruitOrderActivity.this.finish();
            }
        });

        btnLayoutTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras or flags, so each tap pushes a fresh detail screen
                // onto the back stack.
                Intent intent = new Intent(FruitOrderActivity.this, FruitOrderDetailActivity.class);
                startActivity(intent);
            }
        });

        listView = (ListView) findViewById(R.id.listviewCommdoityHistory);
        // Item taps are routed to this activity's own onItemClick.
        listView.setOnItemClickListener(this);
        // The refresh container is looked up separately from the list, and its refresh listener is
        // attached below.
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
