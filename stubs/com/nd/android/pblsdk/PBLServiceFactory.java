// Stand-in for the PBL SDK (the user's points, e-money and VIP level; it cannot be had): balances start at zero
// and no VIP; seed sets them, pay takes from them.
package com.nd.android.pblsdk;

import com.nd.android.pblsdk.bean.PBLUserInfo;

public enum PBLServiceFactory {
    INSTANCE;

    private final PBLUserService userService = new PBLUserService();

    public PBLUserService getPBLUserService() {
        return userService;
    }

    public static class PBLUserService {
        private int vip;
        private double gold;
        private double emoney;

        public synchronized PBLUserInfo getPBLUserInfo(String[] fields) {
            return new PBLUserInfo(vip, gold, emoney);
        }

        public synchronized void seed(int vip, double gold, double emoney) {
            this.vip = vip;
            this.gold = gold;
            this.emoney = emoney;
        }

        /** Takes both amounts when the balances cover them; false (and nothing taken) otherwise. */
        public synchronized boolean pay(double gold, double emoney) {
            if (this.gold < gold || this.emoney < emoney) {
                return false;
            }
            this.gold -= gold;
            this.emoney -= emoney;
            return true;
        }
    }
}
