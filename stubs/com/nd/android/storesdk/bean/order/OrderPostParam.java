// Stand-in for the store SDK's bean (the store SDK cannot be had): an order being placed.
package com.nd.android.storesdk.bean.order;

import com.nd.android.storesdk.dao.bean.OrderPostBean;

import java.util.List;

public class OrderPostParam {
    private List<OrderPostBean> items;
    private String payChannel;
    private String addressId;
    private double goodsAmount;
    private double shipfee;
    private double amount;
    private String remark;
    private boolean isFromCart;
    private int pickupType;
    private String selfTakeId;
    private String selfTakeName;
    private String selfTakePhone;
    private String ip;
    private int shopId;

    public void setItems(List<OrderPostBean> items) {
        this.items = items;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public void setShipfee(double shipfee) {
        this.shipfee = shipfee;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIsFromCart(boolean isFromCart) {
        this.isFromCart = isFromCart;
    }

    public void setPickupType(int pickupType) {
        this.pickupType = pickupType;
    }

    public void setSelfTakeParam(String selfTakeId, String name, String phone) {
        this.selfTakeId = selfTakeId;
        this.selfTakeName = name;
        this.selfTakePhone = phone;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public List<OrderPostBean> getItems() {
        return items;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getAddressId() {
        return addressId;
    }

    public double getAmount() {
        return amount;
    }

    public int getPickupType() {
        return pickupType;
    }

    public String getSelfTakeId() {
        return selfTakeId;
    }

    public String getSelfTakeName() {
        return selfTakeName;
    }

    public String getSelfTakePhone() {
        return selfTakePhone;
    }
}
