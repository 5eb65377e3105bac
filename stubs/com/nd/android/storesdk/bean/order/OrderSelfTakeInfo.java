// Stand-in for the store SDK's bean (the store SDK cannot be had): the pickup point and person of an order; drawTime is when it was taken (0: not yet).
package com.nd.android.storesdk.bean.order;

import java.io.Serializable;

public class OrderSelfTakeInfo implements Serializable {
    private String title;
    private String address;
    private String userName;
    private String phoneNo;
    private long drawTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public long getDrawTime() {
        return drawTime;
    }

    public void setDrawTime(long drawTime) {
        this.drawTime = drawTime;
    }
}
