// Stand-in for the store SDK's bean (the store SDK cannot be had): one goods line of an order being placed.
package com.nd.android.storesdk.dao.bean;

public class OrderPostBean {
    private final String goodsId;
    private final String skuId;
    private final int quantity;
    private String giftReceiver;
    private String remark;

    public OrderPostBean(String goodsId, String skuId, int quantity) {
        this.goodsId = goodsId;
        this.skuId = skuId;
        this.quantity = quantity;
    }

    public OrderPostBean(String goodsId, String skuId, int quantity, String giftReceiver, String remark) {
        this(goodsId, skuId, quantity);
        this.giftReceiver = giftReceiver;
        this.remark = remark;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getGiftReceiver() {
        return giftReceiver;
    }
}
