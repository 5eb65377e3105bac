/*
 * Handles the order actions shared by the order list and order detail screens: paying, opening the
 * comment screen, and opening the self-take flow screen. Each screen passes in a Runnable. That
 * Runnable runs once a payment reports success, waiting, cancel or failure, and both screens use
 * it to reload their orders.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;

import com.nd.android.store.util.pay.PayUtil;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderSummary;

import java.util.ArrayList;

/**
 * 订单列表和订单详情共用的操作: 支付、评论、查看自提物流。
 */
class OrderActions {

    private final Activity mActivity;
    private final Runnable mOnPayDone;

    /**
     * @param onPayDone 支付有结果 (成功、失败、取消或待确认) 后执行
     */
    OrderActions(Activity activity, Runnable onPayDone) {
        mActivity = activity;
        mOnPayDone = onPayDone;
    }

    /**
     * 人民币订单按下单时的支付渠道重新支付, 其余按虚拟币支付; 每次支付用新的 PayUtil
     */
    void pay(OrderSummary order) {
        // Creates a fresh PayUtil on every call, so no listener from an earlier payment is carried
        // over.
        PayUtil payUtil = new PayUtil(mActivity);
        payUtil.setPayListener(new PayUtil.PayListener() {
            // The two order-creation callbacks do nothing. Only the four payment outcomes below
            // trigger the refresh Runnable.
            @Override
            public void onCreateOrderSuccess() {
            }

            @Override
            public void onCreateOrderFailed() {
            }

            @Override
            public void onPaySuccess() {
                mOnPayDone.run();
            }

            @Override
            public void onPayWaiting() {
                mOnPayDone.run();
            }

            @Override
            public void onPayCancel() {
                mOnPayDone.run();
            }

            @Override
            public void onPayFail(String error) {
                mOnPayDone.run();
            }
        });
        // The literal comes first, so a null currency takes the virtual-currency branch instead of
        // throwing.
        if ("RMB".equals(order.getCurrency())) {
            payUtil.payOrder(order.getOrderId(), order.getPayChannel());
        } else {
            payUtil.payOrderVirtualCurrency(order.getOrderId());
        }
    }

    void comment(OrderSummary order) {
        // Only the first goods item of the order is used. An empty goods list makes get(0) throw.
        OrderGoodsInfo goods = order.getGoodsList().get(0);
        // The price list is handed over as a new ArrayList copy of the goods prices.
        CommentActivity.start(mActivity, goods.getGoodsId(), order.getOrderId(), goods.getGoodsName(), goods.getThumbnail(),
                goods.getGoodsAttribute(), new ArrayList<>(goods.getPrice()));
    }

    void previewFlow(OrderSummary order, int commentStatus) {
        // Like comment, this passes only the first goods item, together with the comment status
        // supplied by the calling screen.
        PreviewFlowActivity.start(mActivity, order.getOrderId(), order.getStatus(), commentStatus, order.getGoodsList().get(0));
    }
}
