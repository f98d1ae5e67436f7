/*
 * Feeds the income history list through the package's BaseAdapter, working on an untyped data
 * list. getItemResource names the row layout, and getItemView returns each row view as it receives
 * it.
 */
package com.nortavo.pkuaidian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.model.ViewHolder;

import java.util.ArrayList;

public class AdapterRecord extends BaseAdapter {

	/**
	 * The list is passed raw, so nothing checks the element type here.
	 */
	public AdapterRecord(Context context, ArrayList data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.fragmentactivity_income_history_item;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewHolder holder) {

        TextView textViewOrderID = holder.getView(R.id.textviewOrderID);
        TextView textViewOrderSum = holder.getView(R.id.textviewOrderSum);
        TextView textViewOrderTime = holder.getView(R.id.textviewOrderTime);

		return convertView;
	}

}
