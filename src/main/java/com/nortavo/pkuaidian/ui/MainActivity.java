/*
 * Hosts three bottom tabs (order, income, me) in one content area, and wires the title bar's left
 * and right buttons to the express and message screens. onCreate binds the title bar and tab
 * views, then calls showTab(0). Each tab click calls showTab with that tab's position, so the
 * order of TAGS, the tabs array and the creation branch in showTab must match. A fragment is
 * created the first time its tab is chosen and is afterwards only shown or hidden, so it keeps its
 * state while another tab is visible.
 */
package com.nortavo.pkuaidian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.ui.fragment.FragmentIncome;
import com.nortavo.pkuaidian.ui.fragment.FragmentMe;
import com.nortavo.pkuaidian.ui.fragment.FragmentOrder;

/**
 * 主界面: 订单 / 收入 / 我的
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fragment tags, indexed like tabs: 0 order, 1 income, 2 me.
     */
    private static final String[] TAGS = {"order", "income", "me"};
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // These two fields are not declared here, so they come from BaseActivity; they must be
        // assigned before the listeners below are set on them.
        btnlayoutTitleLeft = getViewById(R.id.btnlayoutTitleLeft);
        btnlayoutTitleRight = getViewById(R.id.btnlayoutTitleRight);
        ((TextView) ((LinearLayout) btnlayoutTitleLeft).getChildAt(0)).setText("快递");
        ((TextView) getViewById(R.id.textViewRight)).setText("消息");
        btnlayoutTitleLeft.setOnClickListener(this);
        btnlayoutTitleRight.setOnClickListener(this);
        tabs = new TextView[]{(TextView) getViewById(R.id.tabOrder), (TextView) getViewById(R.id.tabIncome),
                (TextView) getViewById(R.id.tabMe)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnlayoutTitleLeft:
                startActivity(new Intent(this, ExpressActivity.class));
                break;
            case R.id.btnlayoutTitleRight:
                startActivity(new Intent(this, MsgGotActivity.class));
                break;
            case R.id.tabOrder:
                showTab(0);
                break;
            case R.id.tabIncome:
                showTab(1);
                break;
            case R.id.tabMe:
                showTab(2);
                break;
        }
    }

    /** 显示第 index 个标签页, 其余隐藏 */
    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            // Fragments are found by tag rather than kept in fields, so fragments the
            // FragmentManager restores after the activity is recreated are reused instead of added
            // a second time.
            Fragment fragment = fm.findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    fragment = i == 0 ? new FragmentOrder() : i == 1 ? new FragmentIncome() : new FragmentMe();
                    ft.add(R.id.layoutContent, fragment, TAGS[i]);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            tabs[i].setTextColor(getResColor(i == index ? R.color.color_btn_down_text : R.color.color_btn_up_text));
        }
        // commitNow applies the transaction synchronously, so a quick second tap already finds the
        // new fragment under its tag and does not add another copy.
        ft.commitNow();
        // The title bar text follows the selected tab's label.
        setTextViewTitle(tabs[index].getText().toString());
    }
}
