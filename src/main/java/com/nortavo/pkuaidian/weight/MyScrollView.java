/*
 * ScrollView that reports its vertical scroll offset to one registered listener, both while
 * touched and for a while after the finger lifts. Each touch event reports the current offset at
 * once. On ACTION_UP it queues a message that re-posts itself every 50 ms and reports the offset
 * each time, so fling movement is also seen. A second message sent 2000 ms after lift removes the
 * pending repeat and reports one last time.
 */
package com.nortavo.pkuaidian.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 扩展ScrollView，实现对滚动距离的监听
 */
public class MyScrollView extends ScrollView {

    private OnScrollListener onScrollListener;// 滚动距离监听接口
    private int lastScrollY;// 最后的y轴坐标
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();
            switch (msg.what) {
                case 1:
                    Message message = new Message();
                    message.what = 1;
                    // Re-posting itself keeps polling every 50 ms until a what=2 message removes
                    // the pending repeat.
                    handler.sendMessageDelayed(message, 50);
                    break;
                case 2:
                    handler.removeMessages(1);
                    break;
            }
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }
        }
    };

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置滚动距离监听接口，注册监听器
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (onScrollListener != null) {
            lastScrollY = getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                Message message = new Message();
                message.what = 1;
                handler.sendMessageDelayed(message, 50);
                Message stopMessage = new Message();
                stopMessage.what = 2;
                // Polling stops 2000 ms after lift, so a fling is reported about 40 times (2000 /
                // 50) before polling ends.
                handler.sendMessageDelayed(stopMessage, 2000);
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 滚动距离监听接口
     */
    public  interface OnScrollListener {
        void onScroll(int scrollY);
    }

}
