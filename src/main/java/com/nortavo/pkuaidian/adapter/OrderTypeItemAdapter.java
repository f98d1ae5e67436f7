/*
 * Renders each order type as a labelled tab whose text and underline bar share the type's own
 * colour. Items are read through getItem from the base adapter rather than from a private list.
 */
package com.nortavo.pkuaidian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.model.OrderType;
import com.nortavo.pkuaidian.model.ViewHolder;

import java.util.ArrayList;

public class OrderTypeItemAdapter extends BaseAdapter<OrderType> {

    private Context context;

    public OrderTypeItemAdapter(Context context, ArrayList<OrderType> mList) {
        super(context, mList);
        this.context = context;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_type_order;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        OrderType orderType = getItem(position);

        TextView orderTypeTextView = holder.getView(R.id.btn_order_rejected);
        orderTypeTextView.setText(orderType.getName());
        // getTxtColor yields a colour resource id that is resolved through the context; both the
        // label and the selector bar use it, so changing a type's colour restyles both.
        orderTypeTextView.setTextColor(context.getResources().getColor(orderType.getTxtColor()));

        View selectorView = holder.getView(R.id.view_selector_rejected);
        selectorView.setBackgroundColor(context.getResources().getColor(orderType.getTxtColor()));

        return convertView;
    }



}
