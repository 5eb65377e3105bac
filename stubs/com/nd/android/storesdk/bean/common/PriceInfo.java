// Stand-in for the store SDK's bean (the store SDK cannot be had): one price of a SKU in one currency.
package com.nd.android.storesdk.bean.common;

import java.io.Serializable;

public class PriceInfo implements Serializable {
    private String currency;
    private double newPrice;
    private double vipPrice;

    public String getCurrency() {
        return currency;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public double getVipPrice() {
        return vipPrice;
    }
}
