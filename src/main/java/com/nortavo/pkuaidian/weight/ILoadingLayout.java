/*
 * Setters a pull-to-refresh header or footer exposes for its typeface, loading drawable and the
 * labels shown while pulling, when ready to release, while refreshing, and for last update time.
 */
package com.nortavo.pkuaidian.weight;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
    /**
     * 字体
     */
    void setTextTypeface(Typeface tf);

    /**
     * 在上拉后,距离足够引起刷新时,在下拉布局上显示的标签
     */
    void setPullLabel(CharSequence pullLabel);

    /**
     * 下拉足够显示距离时显示的内容
     */
    void setReleaseLabel(CharSequence releaseLabel);

    /**
     * 更新时间
     */
    void setLastUpdatedLabel(CharSequence label);

    /**
     * setloading 设置背景
     */
    void setLoadingDrawable(Drawable drawable);

    /**
     * 刷新时的标签
     */
    void setRefreshingLabel(CharSequence refreshingLabel);
}
