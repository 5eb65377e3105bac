/*
 * Lists districts by name using the platform's one-line list item layout. setData replaces the
 * whole list and redraws it.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.storesdk.bean.address.DistrictInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区列表: 每行一个地区名
 */
public class SelectAddressAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Never null: it starts empty, and setData turns null into an empty list.
     */
    private List<DistrictInfo> mData = new ArrayList<>();

    public SelectAddressAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<DistrictInfo> data) {
        // Keeps the caller's list object itself, so later changes to it appear after the next
        // redraw.
        mData = data == null ? new ArrayList<DistrictInfo>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public DistrictInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled view is passed in. The root of simple_list_item_1 is
            // a TextView, which the cast below relies on.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getName());
        return convertView;
    }
}
