// Stand-in for the store SDK's bean (the store SDK cannot be had): a goods' purchase quota; pattern 0 is none.
package com.nd.android.storesdk.bean.goods;

import java.io.Serializable;

public class SaleStrategy implements Serializable {
    private int pattern;
    private int myQuantity;

    public int getPattern() {
        return pattern;
    }

    public int getMyQuantity() {
        return myQuantity;
    }
}
