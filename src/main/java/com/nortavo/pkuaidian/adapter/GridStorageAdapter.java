/*
 * Binds storage goods cells from GoodsStorageBean data, showing a picture through SmartImageView,
 * the title and the spec. The local list and the parent's list are replaced together in setList.
 */
package com.nortavo.pkuaidian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.loopj.android.image.SmartImageView;
import com.nortavo.pkuaidian.model.GoodsStorageBean;
import com.nortavo.pkuaidian.model.ViewHolder;

import java.util.ArrayList;

public class GridStorageAdapter extends BaseAdapter<GoodsStorageBean> {
    private ArrayList<GoodsStorageBean> goodsStorageBeans;

    public GridStorageAdapter(Context context, ArrayList<GoodsStorageBean> data) {
        super(context, data);
        goodsStorageBeans = data;
    }

    @Override
    public int getItemResource() {
        return R.layout.activity_add_goods_from_storage_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // Position indexes the local list, which setList keeps current.
        GoodsStorageBean goodsStorageBean = goodsStorageBeans.get(position);

        SmartImageView simageview_addcomm_fromstorage_item = holder.getView(R.id.simageview_addcomm_fromstorage_item);
        // SmartImageView takes the picture URL and loads the image itself.
        simageview_addcomm_fromstorage_item.setImageUrl(goodsStorageBean.getPic());
        TextView textViewName = holder.getView(R.id.textViewName);
        textViewName.setText(goodsStorageBean.getTitle());
        TextView textViewSpec = holder.getView(R.id.textViewSpec);
        textViewSpec.setText(goodsStorageBean.getGuige());

        return convertView;
    }

    @Override
    public void setList(ArrayList<GoodsStorageBean> list) {
        // Keeps the local list and the parent's list identical after a refresh.
        goodsStorageBeans = list;
        super.setList(list);
    }
}
