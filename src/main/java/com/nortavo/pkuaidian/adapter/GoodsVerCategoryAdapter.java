/*
 * Binds a vertical list of category names from GoodsCategoryBean data, one text view per row. The
 * list is taken once in the constructor and read by position in getItemView.
 */
package com.nortavo.pkuaidian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.model.GoodsCategoryBean;
import com.nortavo.pkuaidian.model.ViewHolder;

import java.util.ArrayList;

public class GoodsVerCategoryAdapter extends BaseAdapter<GoodsCategoryBean> {

    private ArrayList<GoodsCategoryBean> goodsCategoryBeans;

    public GoodsVerCategoryAdapter(Context context, ArrayList<GoodsCategoryBean> data) {
        super(context, data);
        goodsCategoryBeans = data;
    }

    @Override
    public int getItemResource() {
        return R.layout.fragmentactivity_addcomm_fromstorage_ver_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // Position indexes the list passed to the constructor.
        GoodsCategoryBean goodsCategoryBean = goodsCategoryBeans.get(position);
        TextView textViewVertical = holder.getView(R.id.textViewVertical);
        textViewVertical.setText(goodsCategoryBean.getName());
        return convertView;
    }
}
