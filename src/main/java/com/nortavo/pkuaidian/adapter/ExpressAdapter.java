/*
 * Binds parcel rows for the express list from ExpressBean data. The bean list is kept both here
 * and in the parent BaseAdapter, and setList keeps the two in step. Each row shows the number,
 * phone, receive time and deliver time, plus action buttons chosen by status. Every button click
 * is forwarded to one CustomItemClickListener, together with the clicked button and the row
 * position.
 */
package com.nortavo.pkuaidian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyLog;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.listener.CustomItemClickListener;
import com.nortavo.pkuaidian.model.ExpressBean;
import com.nortavo.pkuaidian.model.ViewHolder;

import java.util.ArrayList;

public class ExpressAdapter extends BaseAdapter<ExpressBean> {
    /**
     * Local copy of the parent's data list, read by position in getItemView; setList must keep it
     * matching the parent's list.
     */
    private ArrayList<ExpressBean> expressBeans;
    /**
     * Single callback for the delete, delivered and contact buttons; it is called without a null
     * check, so the constructor needs a non-null listener.
     */
    private CustomItemClickListener customItemClickListener;

    public ExpressAdapter(Context context, ArrayList<ExpressBean> data, CustomItemClickListener customItemClickListener) {
        super(context, data);
        expressBeans = data;
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_agentexpress;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        // Position indexes straight into the local list, so it must lie in 0..size-1 of the list
        // last set.
        final ExpressBean expressBean = expressBeans.get(position);

        TextView textviewID = holder.getView(R.id.textviewID);
        textviewID.setText(expressBean.getNumbers());

        TextView textviewPhone = holder.getView(R.id.textviewPhone);
        textviewPhone.setText(expressBean.getPhone());

        TextView textviewReceiveAt = holder.getView(R.id.textviewReceiveAt);
        // in_time is a Unix-time string; a non-numeric value is logged and leaves the view empty.
        try {
            textviewReceiveAt.setText(getDateFromUnix(Long.parseLong(expressBean.getIn_time())));
        } catch (NumberFormatException e) {
            VolleyLog.e("ERROR : %s", e.getMessage());
            textviewReceiveAt.setText("");
        }

        TextView textviewDeliverAt = holder.getView(R.id.textviewDeliverAt);
        // An out_time of "0" means no delivery time yet, so the view shows a "none yet"
        // placeholder instead of a parsed date; out_time must be non-null here.
        if (expressBean.getOut_time().equals("0"))
            textviewDeliverAt.setText("暂无");
        else {
            try {
                textviewDeliverAt.setText(getDateFromUnix(Long.parseLong(expressBean.getOut_time())));
            } catch (NumberFormatException e) {
                VolleyLog.e("ERROR : %s", e.getMessage());
            }
        }

        //删除订单，item变化
        final Button btnDone = holder.getView(R.id.btnDone);
        final Button btnDelete = holder.getView(R.id.btnDelete);
        // Listeners are reattached on every bind because row views are reused, and the final
        // position captured here ties each click to the row currently shown.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListener.onItemClickListener(btnDelete, position);
            }
        });
        final Button btnDelivered = holder.getView(R.id.btnDelivered);
        // Status "0" shows delete and delivered and hides done; any other status, such as "1",
        // shows only done. Both branches set all three buttons, so a reused row never keeps stale
        // visibility.
        if (expressBean.getStatus().equals("0")) {
            btnDone.setVisibility(View.GONE);
            btnDelete.setVisibility(View.VISIBLE);
            btnDelivered.setVisibility(View.VISIBLE);
        } else {
            btnDone.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.GONE);
            btnDelivered.setVisibility(View.GONE);
        }

        //送达，item更新
        btnDelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListener.onItemClickListener(btnDelivered, position);
            }
        });

        //联系用户
        final Button btnContactUser = holder.getView(R.id.btnContactUser);
        // The contact button reports itself as the clicked view, which lets the shared listener
        // tell this action from delete and delivered.
        btnContactUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListener.onItemClickListener(btnContactUser, position);
            }
        });

        return convertView;
    }

    @Override
    public void setList(ArrayList<ExpressBean> list) {
        // The local reference is replaced before the parent is updated, so both hold the same list
        // from then on.
        expressBeans = list;
        super.setList(list);
    }
}
