/*
 * Abstract callback that reports a clicked view, its position and a sub-position.
 */
package com.nortavo.pkuaidian.listener;

import android.view.View;

public abstract class CustomOrderItemClickListener{
	public abstract void onItemClickListener(View view, int position, int subPosition);
}
