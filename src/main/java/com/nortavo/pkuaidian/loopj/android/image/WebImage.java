/*
 * Image fetched from a URL. getBitmap opens a connection with a 5 s connect timeout and a 10 s
 * read timeout, decodes the response body into a bitmap, and returns null on any exception.
 */
package com.nortavo.pkuaidian.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网址下载的图片
 */
public class WebImage implements SmartImage {
    private final String url;

    public WebImage(String url) {
        this.url = url;
    }

    @Override
    public Bitmap getBitmap(Context context) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                // decodeStream also returns null when the bytes are not a decodable image.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, so the connection is released after success and failure alike.
            if (conn != null) conn.disconnect();
        }
    }
}
