/*
 * Generic list adapter. Subclasses supply the row layout id and fill each row through getItemView.
 * getView inflates a row only when no recycled view is passed and attaches a new ViewHolder as its
 * tag; otherwise it reuses the holder from the tag. It also formats Unix timestamps given in
 * seconds as date strings.
 */
package com.nortavo.pkuaidian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortavo.pkuaidian.model.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 列表适配器基类：每行的布局只加载一次，并以 ViewHolder 保存其子控件
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context context;
    protected ArrayList<T> list;

    public BaseAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Layout id that is inflated for each new row.
     */
    public abstract int getItemResource();

    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    /**
     * Replaces the backing list and redraws; null is accepted and gives zero rows.
     */
    public void setList(ArrayList<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // No bounds check, so the position must be below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the list adds the row itself; the parent is passed
            // only for its layout params.
            convertView = LayoutInflater.from(context).inflate(getItemResource(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, holder);
    }

    public String getDateFromUnix(long unix_time) {
        return getDateFromUnix(unix_time, "yyyy-MM-dd");
    }

    public String getDateFromUnix(long unix_time, String pattern) {
        // The input is in seconds, so it is multiplied by 1000 for Date; 86400 gives 1970-01-02 in
        // UTC, shown in the default time zone.
        return new SimpleDateFormat(pattern).format(new Date(unix_time * 1000));
    }
}
