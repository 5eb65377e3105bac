/*
 * Contract for a payment channel: set the listener first, then call pay with the charge from the
 * server. The outcome arrives later through the listener, and a false return means no payment was
 * started.
 */
package com.nd.android.store.util.pay;

import android.app.Activity;

/**
 * 第三方支付: 把服务端下发的支付凭据交给支付服务, 结果通过 PayListener 返回。
 */
public interface Pay {

    interface PayListener {
        void onPaySuccess();

        void onPayWaiting();

        void onPayCancel();

        void onPayFail(String error);
    }

    void setPayListener(PayListener listener);

    /**
     * @return 是否已发起支付
     */
    boolean pay(Activity activity, String charge);
}
