/*
 * Shows an order's receiver details. Both constructors inflate the same layout into this
 * LinearLayout. setData either fills the consignee, phone and address text views from a
 * DeliveryDetail or hides the receiver block when the detail is null.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.storesdk.bean.delivery.DeliveryDetail;

/**
 * 订单详情-商品类别-收货人
 */
public class ReceiverView extends LinearLayout {

    public ReceiverView(Context context) {
        super(context);

        // Attaching the inflated layout to this view lets setData find its text views with
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.store_receiver_view, this, true);
    }

    public ReceiverView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.store_receiver_view, this, true);
    }

    public void setData(DeliveryDetail deliveryDetail) {
        // Hiding before the null check means a view reused with no delivery detail does not keep
        // an earlier receiver visible.
        findViewById(R.id.receiver_layout).setVisibility(View.GONE);
        if (deliveryDetail != null) {
            findViewById(R.id.receiver_layout).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.txt_receiver)).setText(deliveryDetail.getConsignee());
            ((TextView) findViewById(R.id.txt_tel)) .setText(deliveryDetail.getMobile());
            ((TextView) findViewById(R.id.txt_address)).setText(deliveryDetail.getAddress());
        }
    }
}
