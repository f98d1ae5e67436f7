/*
 * Gives the order-management list its row layout through getItemResource. getItemView returns each
 * row view unchanged, so rows show only what the layout itself defines.
 */
package com.nortavo.pkuaidian.adapter;

import android.content.Context;
import android.view.View;

import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.model.ViewHolder;

import java.util.ArrayList;

/**
 * 订单管理列表
 */
public class FruitOrderListAdapter extends BaseAdapter {

	public FruitOrderListAdapter(Context context, ArrayList data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.activity_fruit_order_item;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewHolder holder) {
		return convertView;
	}
}
