// Stand-in for the PBL SDK's bean (the PBL SDK cannot be had): the user's VIP flag and balances.
package com.nd.android.pblsdk.bean;

public class PBLUserInfo {
    private final int vip;
    private final double gold;
    private final double emoney;

    public PBLUserInfo(int vip, double gold, double emoney) {
        this.vip = vip;
        this.gold = gold;
        this.emoney = emoney;
    }

    public int getVip() {
        return vip;
    }

    public double getGold() {
        return gold;
    }

    public double getEmoney() {
        return emoney;
    }
}
