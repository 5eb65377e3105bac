// Stand-in for the vendor comment SDK's bean (cannot be had): whether an object (here an order) was commented;
// oper 1 means it was.
package com.nd.android.cmtirt.bean.interaction;

public class CmtIrtCommentedInfo {
    private int oper;

    public int getOper() {
        return oper;
    }

    public void setOper(int oper) {
        this.oper = oper;
    }
}
