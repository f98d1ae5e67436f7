/*
 * Binds each goods entry of an order to a row showing its picture, name, spec, quantity and
 * selling price. A private reference to the list is read while binding and is swapped together
 * with the base list in setList.
 */
package com.nortavo.pkuaidian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.model.GoodsBean;
import com.nortavo.pkuaidian.model.ViewHolder;

import java.util.ArrayList;

public class OrderDetailAdapter extends BaseAdapter<GoodsBean> {
    private ArrayList<GoodsBean> goodsBeans;

    public OrderDetailAdapter(Context context, ArrayList<GoodsBean> mList) {
        super(context, mList);
        goodsBeans = mList;
    }

    @Override
    public int getItemResource() {
        return R.layout.fragmentactivity_order_detail_commodity_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        GoodsBean goodsBean= goodsBeans.get(position);

        ImageView simageview_order_detail_comm_item = holder
                .getView(R.id.simageview_order_detail_comm_item);
        // Uses the image loader's default display options, unlike the order list rows, which pass
        // the application's options.
        ImageLoader.getInstance().displayImage(goodsBean.getPic(),
                simageview_order_detail_comm_item);

        TextView textViewName = holder.getView(R.id.textViewName);
        textViewName.setText(goodsBean.getGoods_name());
        
        TextView textViewSpec = holder.getView(R.id.textViewSpec);
        textViewSpec.setText(goodsBean.getGuige());
        TextView textViewAmount = holder.getView(R.id.textViewAmount);
        textViewAmount.setText(goodsBean.getNum());
        TextView textViewPrice = holder.getView(R.id.textViewPrice);
        textViewPrice.setText(goodsBean.getSell_price());        

        return convertView;
    }

    @Override
    public void setList(ArrayList<GoodsBean> mList) {
        // Replaced before the base call so getItemView keeps indexing the same list that the base
        // adapter counts.
        goodsBeans = mList;
        super.setList(mList);
    }
}
