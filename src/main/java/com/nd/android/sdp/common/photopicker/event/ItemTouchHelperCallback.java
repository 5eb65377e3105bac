/*
 * Configures a RecyclerView ItemTouchHelper so that a long press starts a drag in any of the four
 * directions. Each step of the drag is forwarded to a CallbackItemTouch, and swiping is turned
 * off.
 */
package com.nd.android.sdp.common.photopicker.event;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 长按后可向四个方向拖动排序, 不可滑动删除
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final CallbackItemTouch mCallback;

    public ItemTouchHelperCallback(CallbackItemTouch callback) {
        mCallback = callback;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The swipe flags are 0, so onSwiped is never called.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move happened. The listener has to reorder its
        // data and notify the adapter for the views to actually swap.
        mCallback.itemTouchOnMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
