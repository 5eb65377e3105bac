/*
 * Shows an order's self-pickup point. Both constructors inflate the same layout into this
 * LinearLayout. setData then either fills the title, address, user name and phone text views from
 * an OrderSelfTakeInfo or hides the whole pickup block.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.storesdk.bean.order.OrderSelfTakeInfo;

/**
 * 订单详情-自提点
 */
public class DetailSelfTakeView extends LinearLayout {

    public DetailSelfTakeView(Context context) {
        super(context);

        // Passing this with attachToRoot true makes the layout's views children of this view,
        // which is why setData can reach them through findViewById.
        LayoutInflater.from(context).inflate(R.layout.store_detail_self_take, this, true);
    }

    public DetailSelfTakeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.store_detail_self_take, this, true);
    }

    public void setData(OrderSelfTakeInfo info) {
        // Hiding first means a reused view given null does not keep showing the previous order's
        // pickup details. The block is made visible again only when info is present.
        findViewById(R.id.self_take_layout).setVisibility(View.GONE);
        if (info != null) {
            findViewById(R.id.self_take_layout).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.txt_take_title)).setText(info.getTitle());
            ((TextView) findViewById(R.id.txt_take_address)).setText(info.getAddress());
            ((TextView) findViewById(R.id.txt_take_name)).setText(info.getUserName());
            ((TextView) findViewById(R.id.txt_take_phone)).setText(String.valueOf(info.getPhoneNo()));
        }
    }
}
