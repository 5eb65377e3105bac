// Stand-in for the store SDK's bean (the store SDK cannot be had): a page of self-pickup points.
package com.nd.android.storesdk.bean.selftakes;

import java.util.List;

public class SelfTakesInfoList {
    private List<SelfTakesInfo> items;

    public List<SelfTakesInfo> getItems() {
        return items;
    }

    public void setItems(List<SelfTakesInfo> items) {
        this.items = items;
    }
}
