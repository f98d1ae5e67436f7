/*
 * A vertical LinearLayout that wraps one scrollable child, created by a subclass, and turns a drag
 * past the child's top or bottom edge into a refresh callback. onInterceptTouchEvent takes over a
 * gesture once the finger moves past the touch slop in an allowed direction while the subclass
 * reports the child at that edge. onTouchEvent then drags the child by half the distance. On a
 * release past the slop, it marks the view refreshing and calls the listener. No new pull starts
 * until onRefreshComplete clears that flag.
 */
package com.nortavo.pkuaidian.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 包含一个可刷新View的布局：在顶部下拉 -> onPullDownToRefresh，在底部上拉 -> onPullUpToRefresh
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH}

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private final int mTouchSlop;
    private float mDownY;
    private int mPull; // 1 下拉, -1 上拉, 0 无
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, 0); // XML的padding交给内部View
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // createRefreshableView runs from inside this superclass constructor, so the subclass's
        // own fields are not yet initialised when it is called.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing && mPull == 0) {
            float dy = ev.getY() - mDownY;
            // With a touch slop of 8 px, a 10 px downward move in PULL_FROM_START or BOTH mode,
            // while the child is at its top, sets mPull to 1.
            if (dy > mTouchSlop && (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH) && isReadyForPullStart())
                mPull = 1;
            else if (dy < -mTouchSlop && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH) && isReadyForPullEnd())
                mPull = -1;
        }
        // Returning true takes the gesture from the child, which receives ACTION_CANCEL, and the
        // rest of the gesture's events go to onTouchEvent.
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPull == 0) return super.onTouchEvent(ev);
        float dy = ev.getY() - mDownY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // dy * mPull > 0 holds only while the finger is on the pull side of the start
                // point, so dragging back past it pins the child at 0 instead of moving it the
                // other way; halving dy makes the drag feel resistant.
                mRefreshableView.setTranslationY(dy * mPull > 0 ? dy / 2 : 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mRefreshableView.setTranslationY(0);
                // Only an ACTION_UP past the slop fires a callback; a cancel or a short release
                // only springs back. Without a listener, mRefreshing stays false.
                if (ev.getAction() == MotionEvent.ACTION_UP && dy * mPull > mTouchSlop && mOnRefreshListener != null) {
                    mRefreshing = true;
                    if (mPull > 0) mOnRefreshListener.onPullDownToRefresh(this);
                    else mOnRefreshListener.onPullUpToRefresh(this);
                }
                mPull = 0;
                break;
        }
        return true;
    }
}
