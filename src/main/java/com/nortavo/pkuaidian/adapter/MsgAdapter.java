/*
 * Binds announcement rows from MsgBean data, showing the title, a formatted creation time and an
 * unread marker. The local list and the parent's list are swapped together in setList.
 */
package com.nortavo.pkuaidian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.model.MsgBean;
import com.nortavo.pkuaidian.model.ViewHolder;

import java.util.ArrayList;

public class MsgAdapter extends BaseAdapter<MsgBean> {
    private ArrayList<MsgBean> msgBeans;

    public MsgAdapter(Context context, ArrayList<MsgBean> data) {
        super(context, data);
        msgBeans = data;
    }

    @Override
    public int getItemResource() {
        return R.layout.activity_announ_got_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // Position indexes the local list kept current by setList.
        MsgBean msgBean = msgBeans.get(position);

        View viewMarked = holder.getView(R.id.viewMarked);
        // Read messages hide the marker with INVISIBLE rather than GONE, so the row layout keeps
        // its space; unread ones show it.
        if (msgBean.isRead())
            viewMarked.setVisibility(View.INVISIBLE);
        else
            viewMarked.setVisibility(View.VISIBLE);

        TextView textviewTitle = holder.getView(R.id.textviewTitle);
        TextView textviewTime = holder.getView(R.id.textviewTime);

        textviewTitle.setText(msgBean.getTitle());
        // create_time is a Unix-time string; a non-numeric value leaves the time view empty.
        try {
            textviewTime.setText(getDateFromUnix(Long.parseLong(msgBean.getCreate_time())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            textviewTime.setText("");
        }

        return convertView;
    }

    @Override
    public void setList(ArrayList<MsgBean> list) {
        // Updating the local copy first keeps row binding on the same list the parent counts.
        msgBeans = list;
        super.setList(list);
    }
}
