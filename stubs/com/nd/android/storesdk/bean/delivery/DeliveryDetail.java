// Stand-in for the store SDK's bean (the store SDK cannot be had): the receiver of an express order and the URL of its delivery trace.
package com.nd.android.storesdk.bean.delivery;

import java.io.Serializable;

public class DeliveryDetail implements Serializable {
    private String consignee;
    private String mobile;
    private String address;
    private String deliveryTrace;

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeliveryTrace() {
        return deliveryTrace;
    }
}
