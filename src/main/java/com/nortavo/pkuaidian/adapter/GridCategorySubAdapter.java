/*
 * Binds sub-category cells from GoodsCategorySubBean data, each showing its name. A tap on the
 * name view is forwarded, with the position, to an optional CustomItemClickListener. The local
 * list and the parent's list change together in setList.
 */
package com.nortavo.pkuaidian.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.listener.CustomItemClickListener;
import com.nortavo.pkuaidian.model.GoodsCategorySubBean;
import com.nortavo.pkuaidian.model.ViewHolder;

import java.util.ArrayList;

public class GridCategorySubAdapter extends BaseAdapter<GoodsCategorySubBean> {
    private ArrayList<GoodsCategorySubBean> goodsCategorySubBeans;
    private CustomItemClickListener customItemClickListener;

    public GridCategorySubAdapter(Context context, ArrayList<GoodsCategorySubBean> data,
                                  CustomItemClickListener customItemClickListener) {
        super(context, data);
        goodsCategorySubBeans = data;
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public int getItemResource() {
        return R.layout.fragmentactivity_addcomm_fromstorage_hor_item;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        // Logs each bound position at error level under a fixed tag.
        Log.e("dsadasdsdasd", position+"");
        GoodsCategorySubBean goodsCategorySubBean = goodsCategorySubBeans.get(position);

        final TextView togbtnHorizontal = holder.getView(R.id.togbtnHorizontal);

        togbtnHorizontal.setText(goodsCategorySubBean.getName());
        // The listener is set on every bind because reused cells need their click tied to the
        // current position.
        togbtnHorizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the adapter run without a listener; taps then do nothing.
                if (customItemClickListener != null)
                    customItemClickListener.onItemClickListener(togbtnHorizontal, position);
            }
        });

        return convertView;
    }

    @Override
    public void setList(ArrayList<GoodsCategorySubBean> list) {
        // Local list replaced first so getItemView and the parent use the same data.
        goodsCategorySubBeans = list;
        super.setList(list);
    }
}
