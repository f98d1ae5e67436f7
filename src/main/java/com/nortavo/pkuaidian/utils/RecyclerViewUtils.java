/*
 * Builds transparent RecyclerView item decorations from the flexible-divider library, so the gap
 * between items is empty spacing sized by a dimension resource rather than a drawn line. Each call
 * builds a new decoration. The two horizontal builders differ only in which dimension they read,
 * and the vertical builder spaces items the other way.
 */
package com.nortavo.pkuaidian.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.nortavo.pkuaidian.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

/**
 * RecyclerView封装方法
 */
public class RecyclerViewUtils {
    /**
     * 获取recyclerListView的水平方向Divider
     */
    public final static RecyclerView.ItemDecoration get1HorizontalDivider(Context context) {
        // The transparent colour makes the divider pure spacing, with its thickness taken from
        // recycler_view_horizontal_1_size.
        RecyclerView.ItemDecoration horizontalDivider = new HorizontalDividerItemDecoration.Builder(context)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.recycler_view_horizontal_1_size)
                .build();
        return horizontalDivider;
    }

    /**
     * 获取recyclerListView的水平方向Divider
     */
    public final static RecyclerView.ItemDecoration get4HorizontalDivider(Context context) {
        RecyclerView.ItemDecoration horizontalDivider = new HorizontalDividerItemDecoration.Builder(context)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.recycler_view_horizontal_size)
                .build();
        return horizontalDivider;
    }

    /**
     * 获取recyclerListView的垂直方向Divider
     */
    public final static RecyclerView.ItemDecoration get4VerticalDivider(Context context) {
        // Same transparent spacing, but drawn as vertical dividers and sized by
        // recycler_view_vertical_size.
        RecyclerView.ItemDecoration verticalDivider = new VerticalDividerItemDecoration.Builder(context)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.recycler_view_vertical_size)
                .build();

        return verticalDivider;
    }
}
