/*
 * Contract for setting an empty view, through a public method and an internal one.
 */
package com.nortavo.pkuaidian.weight.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);
}
