/*
 * A pull-to-refresh container around a GridView. The inner grid is built from the wrapper's XML
 * attributes, so settings such as numColumns apply to it. The grid counts as at its start or end
 * edge when it cannot scroll any further up or down.
 */
package com.nortavo.pkuaidian.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.nortavo.pkuaidian.weight.internal.EmptyViewMethodAccessor;

/**
 * 可下拉刷新、上拉加载的GridView；XML属性(如numColumns)交给内部GridView
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new InternalGridView(context, attrs);
        // The grid is built from the same attrs and would otherwise get the wrapper's android:id,
        // so findViewById could return the grid instead of the wrapper.
        gridView.setId(View.NO_ID); // id留给外层
        return gridView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // canScrollList(-1) is false when the list cannot move up any more, which includes an
        // empty grid, so a pull down is allowed there.
        return !mRefreshableView.canScrollList(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollList(1);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    class InternalGridView extends GridView implements EmptyViewMethodAccessor {

        public InternalGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Calls GridView's own setEmptyView implementation through the EmptyViewMethodAccessor
         * interface.
         */
        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
