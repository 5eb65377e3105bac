// Stand-in for the store SDK's bean (the store SDK cannot be had): the pickup point, name and phone of the user's last self-pickup order.
package com.nd.android.storesdk.bean.selftakes;

public class SelfTakesLastInfo {
    private String userName;
    private String phoneNo;
    private SelfTakesInfo selfTake;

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

    public SelfTakesInfo getSelfTake() {
        return selfTake;
    }

    public void setSelfTake(SelfTakesInfo selfTake) {
        this.selfTake = selfTake;
    }
}
