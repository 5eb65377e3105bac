// Stand-in for the store SDK's bean (the store SDK cannot be had): the answer to an order or pay request.
package com.nd.android.storesdk.bean.order;

public class OrderPostResult {
    private String orderId;
    private String charge;
    private int status;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
