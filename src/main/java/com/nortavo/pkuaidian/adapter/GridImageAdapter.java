/*
 * Extends Android's own BaseAdapter directly and shows at most three pictures from an ImageBean
 * list. It inflates its own cells and loads each image with Universal Image Loader.
 */
package com.nortavo.pkuaidian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.model.ImageBean;

import java.util.ArrayList;

public class GridImageAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private ArrayList<ImageBean> imageBeans;

    public GridImageAdapter(Context c, ArrayList<ImageBean> pics) {
        mContext = c;
        imageBeans = pics;
    }

    public int getCount() {
        // Count is capped at three: a null or empty list gives 0, five images give 3, and two
        // images give 2.
        int count = (imageBeans == null || imageBeans.size() == 0) ? 0 : imageBeans.size() > 3 ? 3 : imageBeans.size();
        return count;
    }

    public Object getItem(int position) {
        // Returns null when there is no list, but indexes the list without a bounds check
        // otherwise.
        return imageBeans == null ? null : imageBeans.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new cell is inflated only when no reusable view is offered; a null parent means
            // the layout is created without parent layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listfragment_order_item_image, null);
        }
        ImageView smartImage = (ImageView) convertView
                .findViewById(R.id.smartimage_order_detail_item);
        // Loads the picture URL asynchronously into the cell's image view with default options.
        ImageLoader.getInstance().displayImage(imageBeans.get(position).getPic(), smartImage);
        return convertView;
    }

}
