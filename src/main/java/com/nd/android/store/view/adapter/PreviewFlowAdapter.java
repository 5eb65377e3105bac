/*
 * Feeds a list widget with the rows of a vertical progress flow, one row per Param holding a
 * title, a time and an optional styled description. A row view is inflated once, and its child
 * views are cached in a holder kept in the view's tag, so reused rows are only rebound. The last
 * row is drawn as the end point: its connecting line is hidden, its status icon switches to the
 * pressed drawable and its title takes a separate colour.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.store.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewFlowAdapter extends BaseAdapter {
    private Context mContext;
    private List<Param> mData;
    
    public PreviewFlowAdapter(Context context) {
        this.mContext = context;
    }
    
    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }
    
    
    
    /**
     * Creates an empty list on first call so callers can fill it in place; rows added that way
     * only show after the caller calls notifyDataSetChanged.
     */
    public List<Param> getData() {
        if(mData == null) {
            mData = new ArrayList<Param>();
        }
        return mData;
    }
    
    @Override
    public Param getItem(int position) {
        return (mData != null && mData.size() > 0 && position >= 0) ? mData.get(position) : null;
    }

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of the adapter holding null;
     * a non-null list is kept as given, not copied, so later edits to it affect the rows.
     */
    public void setData(List<Param> data) {
        if(data == null) {
            mData = new ArrayList<Param>();
        } else {
            mData = data;
        }
        notifyDataSetChanged();
    }
    
    @Override
    public long getItemId(int position) {
        return mData != null ? position : 0;
    }

    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PreviewFlowViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new PreviewFlowViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.store_flow_item
                    , parent, false);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
            viewHolder.describeView = (TextView) convertView.findViewById(R.id.txt_describe);
            viewHolder.verticalLine = convertView.findViewById(R.id.vertical_line);
            viewHolder.statusImage = (ImageView) convertView.findViewById(R.id.img_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PreviewFlowViewHolder) convertView.getTag();
        }

        // A reused row keeps whatever the previously bound item left on it, so the line,
        // description and icon are reset to defaults here before this item's values are applied.
        viewHolder.verticalLine.setVisibility(View.VISIBLE);
        viewHolder.describeView.setVisibility(View.GONE);
        Param item = getItem(position);
        viewHolder.titleView.setText(item.title);
        viewHolder.timeView.setText(item.time);
        viewHolder.statusImage.setImageResource(R.drawable.general_radiobutton_icon_unenable);
        
        if(!TextUtils.isEmpty(item.describe)) {
            viewHolder.describeView.setVisibility(View.VISIBLE);
            viewHolder.describeView.setText(item.describe);
        }
        
        // With 3 items only position 2 equals getCount() - 1 and gets the end styling; every other
        // row has its title colour set back explicitly, since a recycled end row would otherwise
        // keep the end colour.
        if (position == getCount() - 1) {
            viewHolder.verticalLine.setVisibility(View.GONE);
            viewHolder.statusImage.setImageResource(R.drawable.general_radiobutton_icon_pressed);
            viewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.store_preview_flow_end_title));
        } else {
            viewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.store_textColorPrimary));
        }
        return convertView;
    }
    
    public static class Param {
        String time;
        String title;
        SpannableStringBuilder describe;
        /**
         * Arguments come in the order title, time, describe; describe may be null or empty, in
         * which case getView leaves the description view hidden.
         */
        public Param(String title, String time, SpannableStringBuilder describe) {
            this.time = time;
            this.title = title;
            this.describe = describe;
        }
    }

    private class PreviewFlowViewHolder {
        TextView titleView;
        TextView timeView;
        View verticalLine;
        ImageView statusImage;
        TextView describeView;
    }

}
