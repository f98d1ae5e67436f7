/*
 * Abstraction for any image source that can produce a Bitmap when given a Context.
 */
package com.nortavo.pkuaidian.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage
{
    Bitmap getBitmap(Context context);
}
