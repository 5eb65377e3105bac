// Stand-in for the store SDK's bean (the store SDK cannot be had): the districts under one parent.
package com.nd.android.storesdk.bean.address;

import java.util.List;

public class DistrictList {
    private List<DistrictInfo> items;

    public List<DistrictInfo> getItems() {
        return items;
    }

    public void setItems(List<DistrictInfo> items) {
        this.items = items;
    }
}
