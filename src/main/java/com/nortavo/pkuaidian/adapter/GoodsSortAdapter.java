/*
 * Binds goods rows for the sort screen from OrderManagerBean data. Each row shows a picture
 * through SmartImageView, plus the title, spec and sell price, and an "over" marker appears when
 * the status is "2". setList keeps the local and parent lists the same.
 */
package com.nortavo.pkuaidian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.loopj.android.image.SmartImageView;
import com.nortavo.pkuaidian.model.OrderManagerBean;
import com.nortavo.pkuaidian.model.ViewHolder;

import java.util.ArrayList;

public class GoodsSortAdapter extends BaseAdapter<OrderManagerBean> {
    private ArrayList<OrderManagerBean> orderManagerBeans;

    public GoodsSortAdapter(Context context, ArrayList<OrderManagerBean> data) {
        super(context, data);
        orderManagerBeans = data;
    }

    @Override
    public int getItemResource() {
        return R.layout.activity_add_goods_sort_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // Position indexes the local list kept in step by setList.
        OrderManagerBean orderManagerBean = orderManagerBeans.get(position);

        SmartImageView imageView = holder.getView(R.id.imageView);
        // SmartImageView is handed the picture URL and loads it itself.
        imageView.setImageUrl(orderManagerBean.getPic());

        TextView textViewName = holder.getView(R.id.textViewName);
        textViewName.setText(orderManagerBean.getTitle());
        TextView textViewSpec = holder.getView(R.id.textViewSpec);
        textViewSpec.setText(orderManagerBean.getGuige());
        TextView textViewPrice = holder.getView(R.id.textViewPrice);
        textViewPrice.setText(orderManagerBean.getSell_price());
        TextView over = holder.getView(R.id.over);

        // Only status "2" shows the over marker; any other status hides it. Both branches set
        // visibility, so a reused row cannot carry the marker over.
        if (orderManagerBean.getStatus().equals("2"))
            over.setVisibility(View.VISIBLE);
        else
            over.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public void setList(ArrayList<OrderManagerBean> list) {
        // Swaps the local list and passes the same list to the parent.
        orderManagerBeans = list;
        super.setList(list);
    }
}
