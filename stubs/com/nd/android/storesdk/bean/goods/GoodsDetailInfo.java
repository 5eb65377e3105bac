// Stand-in for the store SDK's bean (the store SDK cannot be had): a goods with its SKUs.
package com.nd.android.storesdk.bean.goods;

import com.nd.android.storesdk.bean.common.SkuInfo;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailInfo implements Serializable {
    private String id;
    private String name;
    private String thumbnail;
    private double shipFee;
    private double rebateAmount;
    private String rebateType;
    private double vipDiscount;
    private boolean virtual;
    private boolean giftable;
    private int pickupType;
    private SaleStrategy saleStrategy;
    private List<String> selftakesIdList;
    private List<SkuInfo> skus;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public double getShipFee() {
        return shipFee;
    }

    public double getRebateAmount() {
        return rebateAmount;
    }

    public String getRebateType() {
        return rebateType;
    }

    public double getVipDiscount() {
        return vipDiscount;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public boolean isGiftable() {
        return giftable;
    }

    public int getPickupType() {
        return pickupType;
    }

    public SaleStrategy getSaleStrategy() {
        return saleStrategy;
    }

    public List<String> getSelftakesIdList() {
        return selftakesIdList;
    }

    public List<SkuInfo> getSkus() {
        return skus;
    }
}
