/*
 * Hosts three UseFreqListFragment pages in a ViewPager, one per tab, each with a button and an
 * underline view above it. Tab button clicks and swipes both route through onPageSelected, which
 * recolours the buttons and shows only the chosen tab's underline. Button clicks also move the
 * pager. The fragments are handed to FragAdapter in the order 0, 1, 2, and the switch statements
 * rely on those indices matching btn4_8, btn8_12 and btnExceed_12.
 */
package com.nortavo.pkuaidian.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortavo.pkuaidian.BaseActivity;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.adapter.FragAdapter;
import com.nortavo.pkuaidian.ui.fragment.UseFreqListFragment;

import java.util.ArrayList;

public class UseFreqActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    /**
     * Tab buttons for pages 0, 1 and 2. onPageSelected gives the selected one color_btn_down_text
     * and the other two color_btn_up_text.
     */
    Button btn4_8;
    Button btn8_12;
    Button btnExceed_12;
    /**
     * Underline views. After onPageSelected, exactly one of them is VISIBLE.
     */
    View viewSelector4_8 ;
    View viewSelector8_12 ;
    View viewSelectorExceed_12;
    private FragAdapter mPagerAdapter;




    /**
     * Page fragments created with no arguments, held at pager positions 0, 1 and 2.
     */
    UseFreqListFragment frag4_8;
    UseFreqListFragment frag8_12;
    UseFreqListFragment fragExceed_12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_use_frequence);


        LinearLayout titleLeft = (LinearLayout) findViewById(R.id.btnlayoutTitleLeft);
        LinearLayout titleRight = (LinearLayout) findViewById(R.id.btnlayoutTitleRight);
        TextView titleView = (TextView) findViewById(R.id.textViewTitle);

        titleLeft.setVisibility(View.VISIBLE);
        titleRight.setVisibility(View.INVISIBLE);
        titleView.setText(getResString(R.string.str_titlebar_usefreq));

        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });




        Resources resources=getResources();
        resources.getString(R.string.str_tab_4_8);
        resources.getString(R.string.str_tab_8_12);
        resources.getString(R.string.str_tab_exceed_12);

        // The order of adds to this list defines each page's index in the pager.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();


        frag4_8=new UseFreqListFragment();
        frag8_12=new UseFreqListFragment();
        fragExceed_12=new UseFreqListFragment();
        fragments.add(frag4_8);
        fragments.add(frag8_12);
        fragments.add(fragExceed_12);

        mPagerAdapter = new FragAdapter(getSupportFragmentManager(), fragments);

        mViewPager =(ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        // With a limit of 3 and only three pages, every page stays alive once built, so switching
        // tabs does not recreate fragments.
        mViewPager.setOffscreenPageLimit(3);

        btn4_8 = (Button)findViewById(R.id.btn_4_8);
        btn8_12 = (Button)findViewById(R.id.btn_8_12);
        btnExceed_12 = (Button)findViewById(R.id.btn_exceed_12);

        viewSelector4_8 = findViewById(R.id.view_selector_4_8);
        viewSelector8_12 = findViewById(R.id.view_selector_8_12);
        viewSelectorExceed_12 = findViewById(R.id.view_selector_exceed_12);

        viewSelector4_8.setBackgroundResource(R.color.color_btn_down_text);
        viewSelector8_12.setVisibility(View.VISIBLE);
        viewSelectorExceed_12.setVisibility(View.INVISIBLE);
        mPagerAdapter.notifyDataSetChanged();
        // Called directly because setCurrentItem(0) on a pager already at page 0 does not fire the
        // page listener. Without it, the tabs would keep the styling set just above.
        onPageSelected(0);
        mViewPager.setCurrentItem(0);



        // Maps each button id to a page index. Each case styles the tab itself before moving the
        // pager, so when the page actually changes, onPageSelected runs twice with the same
        // result.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_4_8:
                        mPagerAdapter.notifyDataSetChanged();
                        onPageSelected(0);
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.btn_8_12:
                        mPagerAdapter.notifyDataSetChanged();
                        onPageSelected(1);
                        mViewPager.setCurrentItem(1);
                        break;
                    case R.id.btn_exceed_12:
                        mPagerAdapter.notifyDataSetChanged();
                        onPageSelected(2);
                        mViewPager.setCurrentItem(2);
                        break;
                    default:
                        break;
                }
            }

        };

        btn4_8.setOnClickListener(listener);
        btn8_12.setOnClickListener(listener);
        btnExceed_12.setOnClickListener(listener);



    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Resets all three underline backgrounds, then applies per-position text colours and underline
     * visibility. For example, position 2 gives btnExceed_12 the down colour, gives the other two
     * the up colour, and shows only viewSelectorExceed_12.
     */
    @Override
    public void onPageSelected(int position) {
        viewSelector4_8.setBackgroundResource(R.color.color_btn_down_text);
        viewSelector8_12.setBackgroundResource(R.color.color_btn_down_text);
        viewSelectorExceed_12.setBackgroundResource(R.color.color_btn_down_text);

        switch(position){
            // Cases 1 and the default also call setCurrentItem with the same position, so a direct
            // call moves the pager as well.
            case 1:
                mViewPager.setCurrentItem(position);
                btn4_8.setTextColor(getResources().getColor(R.color.color_btn_up_text));
                btn8_12.setTextColor(getResources().getColor(R.color.color_btn_down_text));
                btnExceed_12.setTextColor(getResources().getColor(R.color.color_btn_up_text));

                viewSelector4_8.setVisibility(View.INVISIBLE);
                viewSelector8_12.setVisibility(View.VISIBLE);
                viewSelector8_12.setBackgroundResource(R.color.color_btn_down_text);
                viewSelectorExceed_12.setVisibility(View.INVISIBLE);
                break;
            case 2:
                btn4_8.setTextColor(getResources().getColor(R.color.color_btn_up_text));
                btn8_12.setTextColor(getResources().getColor(R.color.color_btn_up_text));
                btnExceed_12.setTextColor(getResources().getColor(R.color.color_btn_down_text));

                viewSelector4_8.setVisibility(View.INVISIBLE);
                viewSelector8_12.setVisibility(View.INVISIBLE);
                viewSelectorExceed_12.setVisibility(View.VISIBLE);
                viewSelectorExceed_12.setBackgroundResource(R.color.color_btn_down_text);
                break;
            // Covers position 0 and any unexpected value, styling the first tab as selected.
            default:
                mViewPager.setCurrentItem(position);
                btn4_8.setTextColor(getResources().getColor(R.color.color_btn_down_text));
                btn8_12.setTextColor(getResources().getColor(R.color.color_btn_up_text));
                btnExceed_12.setTextColor(getResources().getColor(R.color.color_btn_up_text));

                viewSelector4_8.setVisibility(View.VISIBLE);
                viewSelector4_8.setBackgroundResource(R.color.color_btn_down_text);
                viewSelector8_12.setVisibility(View.INVISIBLE);
                viewSelectorExceed_12.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
