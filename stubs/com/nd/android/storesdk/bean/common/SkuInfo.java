// Stand-in for the store SDK's bean (the store SDK cannot be had): a SKU of a goods, its stock and prices.
package com.nd.android.storesdk.bean.common;

import java.io.Serializable;
import java.util.ArrayList;

public class SkuInfo implements Serializable {
    private String id;
    private int inventory;
    private ArrayList<PriceInfo> price;

    public String getId() {
        return id;
    }

    public int getInventory() {
        return inventory;
    }

    public ArrayList<PriceInfo> getPrice() {
        return price;
    }
}
