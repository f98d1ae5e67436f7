/*
 * Feeds a RecyclerView with sub-category names, one text item per entry, and reports a tap on an
 * item's text, with its position, to a listener given at construction. setList swaps the backing
 * list and asks the view to redraw every item.
 */
package com.nortavo.pkuaidian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.listener.CustomItemClickListener;
import com.nortavo.pkuaidian.model.GoodsCategorySubBean;

import java.util.ArrayList;

public class SuperMGoodsAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be non-null, because onClick calls it without a check.
     */
    private CustomItemClickListener customItemClickListener;

    public void setList(ArrayList<GoodsCategorySubBean> goodsList) {
        this.goodsList = goodsList;
        // Full refresh, so every visible row is bound again and gets a click handler holding its
        // new position.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView togbtnHorizontal;

        public ViewHolder(View itemView) {
            super(itemView);
            this.togbtnHorizontal = (TextView) itemView
                    .findViewById(R.id.supermarket_sub_category_textview);
        }
    }

    private Context context;
    private ArrayList<GoodsCategorySubBean> goodsList;

    public SuperMGoodsAdapter(Context context,
            ArrayList<GoodsCategorySubBean> goodsList, CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.goodsList = goodsList;
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView attaches the item itself, while
        // layout params still come from the parent.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.supermarket_sub_category_item, viewGroup,
                        false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
            final int position) {
        ViewHolder holder;
        // Positions outside the current list leave the holder untouched instead of reading past
        // the end.
        if (position < getItemCount()) {
            holder = (ViewHolder) viewHolder;
            final TextView togbtnHorizontal = holder.togbtnHorizontal;
             togbtnHorizontal.setText(goodsList.get(position).getName());
            togbtnHorizontal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was last bound.
                    customItemClickListener.onItemClickListener(togbtnHorizontal, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list would throw here, so the constructor and setList expect a non-null list.
        return goodsList.size();
    }

}
