/*
 * ImageView that loads a network image by URL. setImageUrl clears the current image, downloads the
 * image on a shared pool through WebImage, and posts the bitmap back to the main thread.
 * currentUrl remembers the latest request, so results for older URLs are dropped.
 */
package com.nortavo.pkuaidian.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程加载网络图片的ImageView
 */
public class SmartImageView extends ImageView {
    /**
     * Shared by every instance: at most four downloads run at once and the rest wait in the queue.
     */
    private static final ExecutorService threadPool = Executors.newFixedThreadPool(4);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String currentUrl;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String url) {
        // Recorded before the task starts, so a later call supersedes this one.
        currentUrl = url;
        setImageDrawable(null);
        // A null or empty URL leaves the view blank and starts no download.
        if (url == null || url.length() == 0) return;
        // The background task holds the application context rather than the view's context.
        final Context context = getContext().getApplicationContext();
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the result is null when the download or decoding
                // fails.
                final Bitmap bitmap = new WebImage(url).getBitmap(context);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 列表复用时只显示最后一次设置的网址的图片
                        if (bitmap != null && url.equals(currentUrl)) setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
