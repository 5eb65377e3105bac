/*
 * Row view for one goods item in an order, inflated from store_order_goods_item into itself.
 * setData fills in the image, name, attribute, unit price and quantity.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.view.commonView.StorePriceView;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.smartcan.content.CsManager;

/**
 * 订单中的一件商品: 图片、名称、规格、单价和数量
 */
public class OrderGoodsItemView extends LinearLayout {

    public OrderGoodsItemView(Context context) {
        super(context);
        // attachToRoot is true, so the layout's views become children of this row and findViewById
        // in setData can find them.
        LayoutInflater.from(context).inflate(R.layout.store_order_goods_item, this, true);
    }

    /**
     * @param total 订单的商品总件数
     */
    public void setData(OrderGoodsInfo info, int total) {
        // Loads the thumbnail at SIZE_160. The price view gets the single-argument unit price, and
        // the quantity is shown with an "x" prefix, e.g. 3 shows "x3".
        AppUtils.displayImage(getContext(), info.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_160, (ImageView) findViewById(R.id.iv_goods_img));
        ((TextView) findViewById(R.id.txt_goods_name)).setText(info.getGoodsName());
        ((TextView) findViewById(R.id.txt_goods_attribute)).setText(info.getGoodsAttribute());
        ((StorePriceView) findViewById(R.id.spv_goods_price)).setPrice(info.getPrice());
        ((TextView) findViewById(R.id.txt_goods_quantity)).setText("x" + info.getQuantity());
    }
}
