// Stand-in for the store SDK's bean (the store SDK cannot be had): one step of a self-pickup order's trace: 1 created, 2 arrived, 3 taken.
package com.nd.android.storesdk.bean.order;

import java.io.Serializable;

public class OrderFlow implements Serializable {
    private long createTime;
    private int traceStatus;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getTraceStatus() {
        return traceStatus;
    }

    public void setTraceStatus(int traceStatus) {
        this.traceStatus = traceStatus;
    }
}
