/*
 * Shows one order's detail, loaded by the id in the "order_id" extra that start writes. loadOrder
 * fetches the order and its comment status in one request while the progress dialog shows.
 * showOrder then fills in the status, goods rows, receiver, self-take point and control bar. The
 * control bar calls back into this activity: pay, comment and flow go through the shared
 * OrderActions, while receive, delete and any payment outcome reload the whole order. mOrder and
 * mCommentStatus hold the last loaded values that those actions read.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.TimeUtil;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.util.UserUtil;
import com.nd.android.store.view.itemview.DetailSelfTakeView;
import com.nd.android.store.view.itemview.OrderControlView;
import com.nd.android.store.view.itemview.OrderGoodsItemView;
import com.nd.android.store.view.itemview.ReceiverView;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.smartcan.accountclient.core.User;

import java.util.Map;

/**
 * 订单详情: 状态、商品、收货人或自提点, 以及订单操作。
 */
public class OrderDetailActivity extends NewStoreBaseActivity implements OrderControlView.OrderControlListener {

    /**
     * Set once in onCreate. Every reload fetches the order by this id.
     */
    private String mOrderId;
    /**
     * Null until the first load succeeds. The pay, comment and flow actions read it.
     */
    private OrderSummary mOrder;
    /**
     * Comment status from the comment service. It is written inside the request, next to the order
     * fetch, and passed to the control bar and the flow screen.
     */
    private int mCommentStatus;
    private OrderActions mActions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_order_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.store_order_detail);
        mOrderId = getIntent().getStringExtra("order_id");
        ((OrderControlView) findViewById(R.id.order_control_view)).setOrderListener(this);
        // Any payment outcome reloads the order, so the status text and buttons show the new
        // state.
        mActions = new OrderActions(this, new Runnable() {
            @Override
            public void run() {
                loadOrder();
            }
        });
        loadOrder();
    }

    private void loadOrder() {
        // Both callbacks below unlock the dialog, so a failed load does not leave it on screen.
        lockLoadData();
        postCommand(new CmdRequest<OrderSummary>(this) {
            @Override
            public OrderSummary executeRequest() throws Exception {
                // The order and the comment status are read in the same request. If either call
                // throws, onFail runs and the screen keeps its previous content.
                OrderSummary order = ServiceFactory.INSTANCE.getOrdersService().getOrderDetail(mOrderId);
                mCommentStatus = ServiceFactory.INSTANCE.getCommentService().getCommentedInfo(mOrderId).getOper();
                return order;
            }
        }, new CmdCallback<OrderSummary>() {
            @Override
            public void onSuccess(OrderSummary result) {
                unLockLoadData();
                showOrder(result);
            }

            @Override
            public void onFail(Exception e) {
                unLockLoadData();
                ToastUtil.show(e);
            }
        });
    }

    private void showOrder(final OrderSummary order) {
        mOrder = order;
        // The status is drawn first without user names. It is drawn again once the receiver's user
        // arrives.
        showStatus(order, null);
        String giftReceiver = order.getGoodsList().get(0).getGiftReceiver();
        // A gift receiver is treated as a user id only when it is all digits, e.g. "12345". Any
        // other text goes into the status string unchanged, with a null user map.
        if (giftReceiver != null && giftReceiver.matches("\\d+")) {
            // 受赠人的用户名, 与订单列表一样先取缓存, 缺少的再从网络取
            new UserUtil().getUser(new long[]{Long.parseLong(giftReceiver)}, new UserUtil.UserListener() {
                @Override
                public void getUser(Map<Long, User> userMap) {
                    showStatus(order, userMap);
                }
            });
        }
        ((TextView) findViewById(R.id.txt_order_id)).setText(getString(R.string.store_pay_order_id, order.getOrderId()));
        ((TextView) findViewById(R.id.txt_order_time)).setText(TimeUtil.convertTimeToDate(order.getCreateTime()));
        LinearLayout goodsLayout = (LinearLayout) findViewById(R.id.goods_layout);
        // Cleared first because loadOrder runs again after pay, receive and delete. Without this,
        // goods rows would pile up on each reload.
        goodsLayout.removeAllViews();
        for (OrderGoodsInfo goods : order.getGoodsList()) {
            OrderGoodsItemView itemView = new OrderGoodsItemView(this);
            // Each row is given the order's total, not that row's own quantity.
            itemView.setData(goods, order.getTotal());
            goodsLayout.addView(itemView);
        }
        ((ReceiverView) findViewById(R.id.receiver_view)).setData(order.getDelivery());
        ((DetailSelfTakeView) findViewById(R.id.detail_self_take_view)).setData(order.getSelfTake());
        // With no delivery, the control bar receives an empty string as the flow url, not null.
        String flowUrl = order.getDelivery() == null ? "" : order.getDelivery().getDeliveryTrace();
        ((OrderControlView) findViewById(R.id.order_control_view)).setData(order.getOrderId(), order.getType(), order.getStatus(),
                flowUrl, mCommentStatus, order.getPickupType(), order.getSelfTake(), true);
    }

    private void showStatus(OrderSummary order, Map<Long, User> userMap) {
        ((TextView) findViewById(R.id.txt_order_status)).setText(AppUtils.getOrderStatusString(this, order.getType(),
                order.getGoodsList().get(0).getGiftReceiver(), userMap, order.getStatus(), order.getPickupType()));
    }

    @Override
    public void onGoPay() {
        mActions.pay(mOrder);
    }

    @Override
    public void onRefund() {
    }

    @Override
    public void onDelete(OrderSummary bean) {
        // Deleting reloads the detail instead of closing the screen.
        loadOrder();
    }

    @Override
    public void onPreviewFlow() {
        mActions.previewFlow(mOrder, mCommentStatus);
    }

    @Override
    public void onComment() {
        mActions.comment(mOrder);
    }

    @Override
    public void onReceive() {
        loadOrder();
    }

    /**
     * Writes the "order_id" extra that onCreate reads back, so the two keys must match.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
