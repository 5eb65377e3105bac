// Stand-in for the store SDK's bean (the store SDK cannot be had): one goods line of an order.
package com.nd.android.storesdk.bean.order;

import com.nd.android.storesdk.bean.common.PriceInfo;
import java.util.List;
import java.io.Serializable;

public class OrderGoodsInfo implements Serializable {
    private String goodsId;
    private String goodsName;
    private String thumbnail;
    private String goodsAttribute;
    private List<PriceInfo> price;
    private String giftReceiver;
    private int quantity;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getGoodsAttribute() {
        return goodsAttribute;
    }

    public void setGoodsAttribute(String goodsAttribute) {
        this.goodsAttribute = goodsAttribute;
    }

    public List<PriceInfo> getPrice() {
        return price;
    }

    public void setPrice(List<PriceInfo> price) {
        this.price = price;
    }

    public String getGiftReceiver() {
        return giftReceiver;
    }

    public void setGiftReceiver(String giftReceiver) {
        this.giftReceiver = giftReceiver;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
