/*
 * Shows the outcome of a payment. startWhenSuc and startWhenFail write the extras that onCreate
 * reads. The fail starter sets only the order id, so "pay_success" defaults to false and the
 * screen shows the unpaid text with no price and no rebate hint.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.view.commonView.StorePriceView;
import com.nd.android.storesdk.bean.common.PriceInfo;

import java.util.ArrayList;

/**
 * 支付结果: 成功时显示所付金额和返利提示, 失败时提示订单未支付。
 */
public class PayResultActivity extends NewStoreBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_pay_result);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.store_pay_result);

        Intent intent = getIntent();
        // A missing extra counts as a failed payment.
        boolean success = intent.getBooleanExtra("pay_success", false);
        ((TextView) findViewById(R.id.tv_pay_result)).setText(success ? R.string.store_pay_success : R.string.store_pay_result_unpaid);
        ((TextView) findViewById(R.id.tv_pay_order_id)).setText(getString(R.string.store_pay_order_id, intent.getStringExtra("order_id")));
        StorePriceView priceView = (StorePriceView) findViewById(R.id.spv_pay_price);
        // Read back as the ArrayList that startWhenSuc stored. It is null on the fail path.
        ArrayList<PriceInfo> prices = (ArrayList<PriceInfo>) intent.getSerializableExtra("price");
        // The price view is made visible only on success with prices present. Otherwise it keeps
        // the visibility set in the layout.
        if (success && prices != null) {
            priceView.setVisibility(View.VISIBLE);
            // Shows the total for "num" items (default 1) with no ship fee, using the VIP price
            // when "is_vip" is true.
            priceView.setPrice(prices, intent.getIntExtra("num", 1), 0, intent.getBooleanExtra("is_vip", false));
        }
        // The rebate hint shows only when "pay_success" and "has_rebate" are both true, and is
        // hidden in every other case.
        findViewById(R.id.tv_pay_rebate_hint).setVisibility(success && intent.getBooleanExtra("has_rebate", false) ? View.VISIBLE : View.GONE);
    }

    public static void startWhenSuc(Activity activity, String orderId, boolean hasRebate, ArrayList<PriceInfo> prices, int num, boolean isVip) {
        Intent intent = new Intent(activity, PayResultActivity.class);
        intent.putExtra("pay_success", true);
        intent.putExtra("order_id", orderId);
        intent.putExtra("has_rebate", hasRebate);
        intent.putExtra("price", prices);
        intent.putExtra("num", num);
        intent.putExtra("is_vip", isVip);
        activity.startActivity(intent);
    }

    public static void startWhenFail(Activity activity, String orderId) {
        Intent intent = new Intent(activity, PayResultActivity.class);
        intent.putExtra("order_id", orderId);
        activity.startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
