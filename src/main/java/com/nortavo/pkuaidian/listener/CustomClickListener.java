/*
 * Callback interface with a single no-argument onClick method.
 */
package com.nortavo.pkuaidian.listener;

public interface CustomClickListener {
	void onClick();
}
