/*
 * Abstract callback that reports a clicked view and its list position.
 */
package com.nortavo.pkuaidian.listener;

import android.view.View;

public abstract class CustomItemClickListener{
	public abstract void onItemClickListener(View view, int position);
}
