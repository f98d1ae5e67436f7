/*
 * Binds each order in a list to a row showing its sum, delivery time, address, up to three goods
 * pictures and action buttons. The index given to the constructor decides, the same way for every
 * row, which of the delivered, start-delivering and contact-buyer buttons stay shown. That index
 * is also passed back with the row position to an optional click listener, so one callback can
 * tell which list and which row was tapped. A private reference to the list is read during binding
 * and is replaced together with the base list in setList.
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
import com.nortavo.pkuaidian.listener.CustomOrderItemClickListener;
import com.nortavo.pkuaidian.model.OrderBean;
import com.nortavo.pkuaidian.model.ViewHolder;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter<OrderBean> {

    private Context mContext;
    /**
     * Set only by the constructors, so it is the same for every row; values 0 to 4 have a button
     * layout in getItemView, and any other value hides nothing.
     */
    private int index;
    /**
     * Null when the three-argument constructor is used, in which case every click handler here
     * does nothing.
     */
    private CustomOrderItemClickListener customItemClickListener;

    /**
     * Same list handed to the base class; getItemView reads from it by position, so it must change
     * whenever the base list does.
     */
    private ArrayList<OrderBean> data;

    public OrderAdapter(Context context, ArrayList<OrderBean> mList, int index) {
        super(context, mList);
        this.index = index;
        this.mContext = context;
        data = mList;
    }

    public OrderAdapter(Context context, ArrayList<OrderBean> mList,int index, CustomOrderItemClickListener customItemClickListener) {
        super(context, mList);
        this.index = index;
        this.mContext = context;
        data = mList;
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public int getItemResource() {
        return R.layout.listfragment_order_item;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {

        final OrderBean orderBean = data.get(position);
        TextView orderSum = holder.getView(R.id.textViewSum);

        TextView deliveryDate = holder.getView(R.id.textViewDeliverTime);
        try {
            // Distribute time is parsed as a Unix timestamp; text that is not a number, or null,
            // throws NumberFormatException and the raw string is shown instead, e.g. "soon"
            // appears unchanged.
            deliveryDate.setText(getDateFromUnix(Long.parseLong(orderBean.getDistribute_time()),"yyyy-MM-dd HH:mm"));
        } catch (NumberFormatException e) {
            deliveryDate.setText(orderBean.getDistribute_time());

        }
        TextView orderAddr = holder.getView(R.id.textViewOrderAddr);
        orderAddr.setText(orderBean.getAddress());

        final TextView btndelivered = holder.getView(R.id.btndelivered);//送达
        final TextView btncontactbuyer = holder.getView(R.id.btncontactbuyer);
        final TextView btnstartdelivering = holder.getView(R.id.btnstartdelivering);
        orderSum.setText(orderBean.getOrigin());

        final RelativeLayout img_parent = holder.getView(R.id.img_parent);

        // 显示图片列表
        if (orderBean.getGoods() != null && orderBean.getGoods().size()>0 ) {
            img_parent.setVisibility(View.VISIBLE);
            int size = orderBean.getGoods().size();
            ImageView image1 = holder.getView(R.id.img_1);
            ImageView image2 = holder.getView(R.id.img_2);
            ImageView image3 = holder.getView(R.id.img_3);
            // One good hides image2 and image3, two goods hide only image3, and three or more show
            // all three.
            if(size == 1) {
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
            } else if(size == 2) {
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.GONE);
            } else {
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
            }
            ImageLoader imageLoader= ImageLoader.getInstance();
            // Only indices 0 to 2 load a picture; with five goods, indices 3 and 4 pass through
            // the loop with no effect.
            for(int i=0; i < orderBean.getGoods().size(); i++) {
                if(i == 0) {
                imageLoader.displayImage(orderBean.getGoods().get(i).getPic(), image1, MainApplication.getInstance().getOptions());
                } else if(i==1) {
                    imageLoader.displayImage(orderBean.getGoods().get(i).getPic(), image2, MainApplication.getInstance().getOptions());
                } else if(i==2) {
                    imageLoader.displayImage(orderBean.getGoods().get(i).getPic(), image3, MainApplication.getInstance().getOptions());
                }
            }
            
        } else {
            img_parent.setVisibility(View.GONE);
        } 
        
        // Listeners are attached again on every bind, so a recycled row reports the position it
        // now shows, not the one it was first created for.
        img_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(customItemClickListener != null) {
                    customItemClickListener.onItemClickListener(img_parent, position, index);
                }
            }
        });
        
        btncontactbuyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(customItemClickListener != null) {
                    customItemClickListener.onItemClickListener(btncontactbuyer, position, index);
                }
            }
        });
        btnstartdelivering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(customItemClickListener != null) {
                    customItemClickListener.onItemClickListener(btnstartdelivering, position,index);
                }
            }
        });

        // Buttons are only hidden here, never made visible again; because index is the same for
        // all rows, recycled views still end up with the same layout. Only index 1 gives the
        // delivered button a click handler.
        switch (this.index) {
            case 0:
                btndelivered.setVisibility(View.GONE);
                break;
            case 1:
                btnstartdelivering.setVisibility(View.GONE);
                btndelivered.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(customItemClickListener != null) {
                            customItemClickListener.onItemClickListener(btndelivered, position, index);
                        }
                    }
                });
                break;
            case 2:
                btndelivered.setVisibility(View.GONE);
                btnstartdelivering.setVisibility(View.GONE);
                break;
            case 4:
            case 3:
                btncontactbuyer.setVisibility(View.GONE);
                btndelivered.setVisibility(View.GONE);
                btnstartdelivering.setVisibility(View.GONE);
                break;
            default:
                break;
        }



        return convertView;
    }

    @Override
    public void setList(ArrayList<OrderBean> mList) {
        // Kept in step with the base list, since getItemView indexes data by the position the base
        // adapter reports.
        data = mList;
        super.setList(mList);
    }

}
