// Stand-in for the store SDK's bean (the store SDK cannot be had): a self-pickup order's trace and its pickup code.
package com.nd.android.storesdk.bean.order;

import java.util.List;

public class OrderFlowList {
    private List<OrderFlow> traces;
    private String code;

    public List<OrderFlow> getTraces() {
        return traces;
    }

    public void setTraces(List<OrderFlow> traces) {
        this.traces = traces;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
