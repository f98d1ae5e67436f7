/*
 * Binds goods-management rows from OrderManagerBean data. Each row shows a remotely loaded
 * picture, title, spec, sell and original prices, sales and stock, and it shows a discount area
 * only for status "1". The local list and the parent's list are swapped together in setList.
 */
package com.nortavo.pkuaidian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortavo.pkuaidian.MainApplication;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.model.OrderManagerBean;
import com.nortavo.pkuaidian.model.ViewHolder;

import java.util.ArrayList;

/**
 * 商品管理
 */
public class GoodsAdapter extends BaseAdapter<OrderManagerBean> {

    /**
     * Local view of the data list, indexed by position in getItemView.
     */
    private ArrayList<OrderManagerBean> orderManagerBeans;

    public GoodsAdapter(Context context, ArrayList<OrderManagerBean> data) {
        super(context, data);
        orderManagerBeans = data;
    }

    @Override
    public int getItemResource() {
        return R.layout.listfragment_commodity_item;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        // Position must be within the current list; setList keeps this reference current.
        final OrderManagerBean orderManagerBean = orderManagerBeans.get(position);

        RelativeLayout layoutDiscount = holder.getView(R.id.layoutDiscount);
        // Only status "1" shows the discount layout. "0" and every other value hide it, and the
        // visibility is always set, so reused rows are reset.
        if (orderManagerBean.getStatus().equals("1"))
            layoutDiscount.setVisibility(View.VISIBLE);
        else if (orderManagerBean.getStatus().equals("0"))
            layoutDiscount.setVisibility(View.GONE);
        else
            layoutDiscount.setVisibility(View.GONE);

        final ImageView simageview_comm_item = holder.getView(R.id.simageview_comm_item);
        // Universal Image Loader fetches the picture into this ImageView using the application's
        // shared display options.
        ImageLoader.getInstance().displayImage(orderManagerBean.getPic(), simageview_comm_item,
                MainApplication.getInstance().getOptions());

        TextView textViewName = holder.getView(R.id.textViewName);
        textViewName.setText(orderManagerBean.getTitle());
        TextView textViewSpec = holder.getView(R.id.textViewSpec);
        textViewSpec.setText(orderManagerBean.getGuige());
        TextView textViewPrice = holder.getView(R.id.textViewPrice);
        // Bean values are strings and are set as given, so prices, sales and stock appear exactly
        // as the server sent them.
        textViewPrice.setText(orderManagerBean.getSell_price());
        TextView textViewOldPrice = holder.getView(R.id.textViewOldPrice);
        textViewOldPrice.setText(orderManagerBean.getOrigin_price());
        TextView textViewSales = holder.getView(R.id.textViewSales);
        textViewSales.setText(orderManagerBean.getSales());
        TextView textViewStock = holder.getView(R.id.textViewStock);
        textViewStock.setText(orderManagerBean.getKucun());
        return convertView;
    }

    @Override
    public void setList(ArrayList<OrderManagerBean> list) {
        // Replacing the local list first keeps row binding in line with the parent's data.
        orderManagerBeans = list;
        super.setList(list);
    }
}
