/*
 * Keeps the API 16 call View.postOnAnimation in one class, so the runnable runs on the view's next
 * animation frame.
 */
package com.nortavo.pkuaidian.IM.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
