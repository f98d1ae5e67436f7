/*
 * Binds feedback rows from FeedBackBean data, showing the content, a source line built from the
 * phone number and a formatted creation time. The local list and the parent's list are replaced
 * together in setList.
 */
package com.nortavo.pkuaidian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.model.FeedBackBean;
import com.nortavo.pkuaidian.model.ViewHolder;

import java.util.ArrayList;

public class FeedBackAdapter extends BaseAdapter<FeedBackBean> {
    private ArrayList<FeedBackBean> feedBackBeans;

    public FeedBackAdapter(Context context, ArrayList<FeedBackBean> data) {
        super(context, data);
        feedBackBeans = data;
    }

    @Override
    public int getItemResource() {
        return R.layout.activity_goods_proposal_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // Position indexes the local list, which must match the list the parent counts.
        FeedBackBean bean = feedBackBeans.get(position);

        TextView title = holder.getView(R.id.title);
        TextView src = holder.getView(R.id.src);
        TextView time = holder.getView(R.id.time);

        title.setText(bean.getContent());
        // The phone is prefixed with a fixed "source:" label, so an empty phone still shows the
        // label.
        src.setText("来源: " + bean.getPhone());
        // create_time is a Unix-time string; a non-numeric value leaves the time view empty.
        try {
            time.setText(getDateFromUnix(Long.parseLong(bean.getCreate_time())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            time.setText("");
        }

        return convertView;
    }

    @Override
    public void setList(ArrayList<FeedBackBean> list) {
        // Updating the local copy first keeps getItemView reading the same list the parent now
        // reports.
        feedBackBeans = list;
        super.setList(list);
    }
}
