/*
 * A SwipeRefreshLayout that adds load-more paging to a ListView. Once setFooterView makes it the
 * list's scroll listener, every scroll and every return to idle checks whether the last row is
 * visible. If more can load and nothing is loading or refreshing, it sets isLoading and calls
 * onLoad. The caller must then call setLoading(false), and canLoading(false) when the data runs
 * out. updateFooter shows at most one footer: the loading row while loading, otherwise the no-data
 * row when nothing more can load.
 */
package com.nortavo.pkuaidian.weight;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortavo.pkuaidian.R;

/**
 * 下拉刷新(SwipeRefreshLayout) + 滑到列表底部加载更多
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private ListView mListView;
    private View mLoadingView, mNoDataView;
    private String mFootText;
    private OnLoadListener mOnLoadListener;
    /**
     * canLoad starts true, so paging stays on until canLoading(false) is called.
     */
    private boolean isLoading, canLoad = true;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置底部加载布局，并监听列表滚动
     */
    public void setFooterView(Context context, ListView listView) {
        mListView = listView;
        mLoadingView = LayoutInflater.from(context).inflate(R.layout.listview_footer, listView, false);
        mNoDataView = LayoutInflater.from(context).inflate(R.layout.list_footer_nodata, listView, false);
        // Text passed to setFootText before the footers existed is applied now.
        if (mFootText != null) setFootText(mFootText);
        // This replaces any scroll listener the list already had.
        listView.setOnScrollListener(this);
        updateFooter();
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    /**
     * 是否还能加载更多；false时显示"没有更多"
     */
    public void canLoading(boolean can) {
        canLoad = can;
        updateFooter();
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        updateFooter();
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 设置"没有更多"的文字
     */
    public void setFootText(String text) {
        mFootText = text;
        if (mNoDataView != null) ((TextView) mNoDataView.findViewById(R.id.textViewFooterNoData)).setText(text);
    }

    private void updateFooter() {
        if (mListView == null) return;
        // Both footers are removed first so repeated calls never stack them; removing a footer
        // that is not attached changes nothing.
        mListView.removeFooterView(mLoadingView);
        mListView.removeFooterView(mNoDataView);
        if (isLoading) mListView.addFooterView(mLoadingView, null, false);
        else if (!canLoad) mListView.addFooterView(mNoDataView, null, false);
    }

    private void checkLoad(int lastVisible, int total) {
        // Header and footer rows are left out of items, so a list holding nothing but a footer
        // never triggers loading.
        int items = total - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
        // With 20 data rows and no header or footer, total is 20 and loading starts once position
        // 19 is visible. While loading, the footer makes total 21, but isLoading blocks another
        // onLoad from the many onScroll calls.
        if (mOnLoadListener != null && canLoad && !isLoading && !isRefreshing() && items > 0 && lastVisible >= total - 1) {
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) checkLoad(view.getLastVisiblePosition(), view.getCount());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount > 0) checkLoad(firstVisibleItem + visibleItemCount - 1, totalItemCount);
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
