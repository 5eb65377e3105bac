/*
 * Base RecyclerView adapter that owns the data list and can show one "loading" footer row after
 * the last item. Subclasses create and bind data rows through onCreateRealViewHolder and
 * onBindRealViewHolder, while this class routes the footer position to its own TextView holder.
 * All data rows report view type 0. Data positions equal adapter positions because there is no
 * header.
 */
package com.nd.android.store.view.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.store.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城列表适配器基类: 数据行之后可加一行 "加载中" 的尾部; 位置不含头部偏移。
 */
public abstract class StoreBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative, so it cannot clash with the data rows' type 0.
     */
    private static final int TYPE_FOOTER = -1;

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Exposed through getData. Callers that change the list directly must notify the adapter
     * themselves.
     */
    protected List<T> mData = new ArrayList<>();
    /**
     * When true, the footer takes position mData.size(). With 10 items it sits at position 10, and
     * getItemCount returns 11.
     */
    private boolean mHasFooter;

    public StoreBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public abstract RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup viewGroup, int viewType);

    public abstract void onBindRealViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void addDataToFooter(List<T> data) {
        // Appends after the existing rows, ahead of the footer if one is showing.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void onDestroy() {
        // Clears without notifying, since it is used at teardown.
        mData.clear();
    }

    public void addDefaultFooterView() {
        // The guard keeps the footer to at most one row.
        if (!mHasFooter) {
            mHasFooter = true;
            notifyItemInserted(mData.size());
        }
    }

    public void removeDefaultFooterView() {
        if (mHasFooter) {
            mHasFooter = false;
            // The data size has not changed, so this is the position the footer held.
            notifyItemRemoved(mData.size());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size() + (mHasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return mHasFooter && position == mData.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(mContext);
            footer.setText(R.string.store_loading);
            // The padding values are in pixels.
            footer.setPadding(0, 24, 0, 24);
            footer.setGravity(android.view.Gravity.CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An anonymous subclass is used because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onCreateRealViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind.
        if (getItemViewType(position) != TYPE_FOOTER) {
            onBindRealViewHolder(holder, position);
        }
    }
}
