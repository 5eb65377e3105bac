// Stand-in for the store SDK's bean (the store SDK cannot be had): a province, city or county; parentId names the level above.
package com.nd.android.storesdk.bean.address;

import java.io.Serializable;

public class DistrictInfo implements Serializable {
    private int id;
    private int parentId;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }
}
