// Stand-in for the store SDK's bean (the store SDK cannot be had): a stored order.
package com.nd.android.storesdk.bean.order;

import com.nd.android.storesdk.bean.delivery.DeliveryDetail;

import java.util.ArrayList;
import java.util.List;

public class OrderSummary {
    private String orderId;
    private int status;
    private int type;
    private List<OrderGoodsInfo> goodsList = new ArrayList<>();
    private int total;
    private long createTime;
    private DeliveryDetail delivery;
    private int pickupType;
    private OrderSelfTakeInfo selfTake;
    /** What the order costs and in which currency; the stand-in pays virtual orders from it. */
    private String payChannel;
    private double amount;
    private String currency;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<OrderGoodsInfo> getGoodsList() {
        return goodsList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public DeliveryDetail getDelivery() {
        return delivery;
    }

    public void setDelivery(DeliveryDetail delivery) {
        this.delivery = delivery;
    }

    public int getPickupType() {
        return pickupType;
    }

    public void setPickupType(int pickupType) {
        this.pickupType = pickupType;
    }

    public OrderSelfTakeInfo getSelfTake() {
        return selfTake;
    }

    public void setSelfTake(OrderSelfTakeInfo selfTake) {
        this.selfTake = selfTake;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
