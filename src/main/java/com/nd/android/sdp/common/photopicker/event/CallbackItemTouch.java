/*
 * Receives the start and target adapter positions each time a dragged grid item passes another.
 */
package com.nd.android.sdp.common.photopicker.event;

/**
 * 拖动排序时, 一项从 oldPosition 移到 targetPosition
 */
public interface CallbackItemTouch {
    void itemTouchOnMove(int oldPosition, int targetPosition);
}
