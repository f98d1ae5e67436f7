/*
 * Binds goods grid cells from OrderManagerBean data, showing a picture, name, spec and the
 * original price. A tap on a cell's root layout is reported to an optional CustomItemClickListener
 * with the cell position. The local list and the parent's list are replaced together in setList.
 */
package com.nortavo.pkuaidian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.listener.CustomItemClickListener;
import com.nortavo.pkuaidian.loopj.android.image.SmartImageView;
import com.nortavo.pkuaidian.model.OrderManagerBean;
import com.nortavo.pkuaidian.model.ViewHolder;

import java.util.ArrayList;

public class GoodsStorageAdapter extends BaseAdapter<OrderManagerBean> {
    /**
     * Local copy of the data list, read by position when binding cells.
     */
    private ArrayList<OrderManagerBean> goodsStorageBeans;
    /**
     * May be null; clicks are then ignored because of the guard in onClick.
     */
    private CustomItemClickListener customItemClickListener;

    public GoodsStorageAdapter(Context context, ArrayList<OrderManagerBean> orderManagerBeans,
                               CustomItemClickListener customItemClickListener) {
        super(context, orderManagerBeans);
        this.goodsStorageBeans = orderManagerBeans;
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public int getItemResource() {
        return R.layout.supermarket_goods_grid_item;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        final OrderManagerBean goodsStorageBean = goodsStorageBeans.get(position);

        SmartImageView supermarket_goods_pic = holder.getView(R.id.supermarket_goods_pic);
        TextView supermarket_goods_name = holder.getView(R.id.supermarket_goods_name);
        TextView supermarket_goods_spec = holder.getView(R.id.supermarket_goods_spec);
        TextView supermarket_goods_price = holder.getView(R.id.supermarket_goods_price);
        final LinearLayout lay_root = holder.getView(R.id.lay_root);

        supermarket_goods_name.setText(goodsStorageBean.getTitle());
        supermarket_goods_pic.setImageUrl(goodsStorageBean.getPic());
        supermarket_goods_spec.setText(goodsStorageBean.getGuige());
        // The price view shows origin_price, not sell_price.
        supermarket_goods_price.setText(goodsStorageBean.getOrigin_price());

        // The whole cell root is the click target, and the listener is reattached on each bind so
        // a reused view reports its current position.
        lay_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customItemClickListener != null)
                    customItemClickListener.onItemClickListener(lay_root, position);
            }
        });
        return convertView;
    }

    @Override
    public void setList(ArrayList<OrderManagerBean> goodsList) {
        // Keeps the local reference matching the list given to the parent.
        goodsStorageBeans = goodsList;
        super.setList(goodsList);
    }
}
