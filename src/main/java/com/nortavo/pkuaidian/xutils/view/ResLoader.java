/*
 * Fetches one Android resource by id. It picks the Resources getter that matches the requested
 * ResType, or AnimationUtils for animations, and returns the result as an Object the caller must
 * cast.
 */
package com.nortavo.pkuaidian.xutils.view;

import android.content.Context;
import android.view.animation.AnimationUtils;

public class ResLoader {
    public static Object loadRes(ResType type, Context context, int resId) {
        Object result = null;
        // A null context or an id below 1, such as 0 for an unset attribute, skips loading and
        // returns null.
        if (context != null && resId >= 1) {
            // A null type throws NullPointerException here, because switching on an enum
            // dereferences it.
            switch (type) {
                case Drawable:
                    result = context.getResources().getDrawable(resId);
                    break;
                case ColorStateList:
                    result = context.getResources().getColorStateList(resId);
                    break;
                case Color:
                    // Primitive results such as colour ints, float dimensions, integers and
                    // booleans are autoboxed, so callers cast to Integer, Float or Boolean.
                    result = context.getResources().getColor(resId);
                    break;
                case Dimension:
                    result = context.getResources().getDimension(resId);
                    break;
                case DimensionPixelOffset:
                    // PixelOffset truncates the scaled value, while PixelSize rounds it and keeps
                    // any non-zero value at least 1 px. For example, 1.5 px gives 1 here and 2
                    // below.
                    result = context.getResources().getDimensionPixelOffset(resId);
                    break;
                case DimensionPixelSize:
                    result = context.getResources().getDimensionPixelSize(resId);
                    break;
                // getText keeps styled spans; getString below returns plain text.
                case Text:
                    result = context.getResources().getText(resId);
                    break;
                case TextArray:
                    result = context.getResources().getTextArray(resId);
                    break;
                case String:
                    result = context.getResources().getString(resId);
                    break;
                case StringArray:
                    result = context.getResources().getStringArray(resId);
                    break;
                case Integer:
                    result = context.getResources().getInteger(resId);
                    break;
                case IntArray:
                    result = context.getResources().getIntArray(resId);
                    break;
                case Boolean:
                    result = context.getResources().getBoolean(resId);
                    break;
                case Movie:
                    result = context.getResources().getMovie(resId);
                    break;
                case Xml:
                    // The returned XmlResourceParser is owned by the caller, who must close it.
                    result = context.getResources().getXml(resId);
                    break;
                case Animation:
                    result = AnimationUtils.loadAnimation(context, resId);
                    break;
            }
        }
        return result;
    }
}
