/*
 * Per-row cache of child views. getView looks an id up in a SparseArray and calls findViewById
 * only on the first request for that id, then casts the view to whatever type the caller asks for.
 */
package com.nortavo.pkuaidian.model;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的子控件缓存
 */
public class ViewHolder {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id stores null, and null reads back as a cache miss, so the id is searched
            // again next time.
            views.put(id, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment.
        return (T) view;
    }
}
