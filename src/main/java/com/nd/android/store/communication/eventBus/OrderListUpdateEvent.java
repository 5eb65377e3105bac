/*
 * Immutable payload pairing an order ID with an update type code. Senders post it under the
 * class's simple name, as CommentActivity does with type 6.
 */
package com.nd.android.store.communication.eventBus;

/**
 * 订单列表更新事件, 以类名为事件名发送。类型: 1 待发货, 2 移除, 3 待收货, 4 已收货, 5 已关闭, 6 已评论。
 */
public class OrderListUpdateEvent {

    private final int mEventType;
    private final String mOrderId;

    public OrderListUpdateEvent(int eventType, String orderId) {
        mEventType = eventType;
        mOrderId = orderId;
    }

    public int getEventType() {
        return mEventType;
    }

    public String getOrderId() {
        return mOrderId;
    }
}
