/*
 * Alipay implementation of Pay. pay starts the SDK's blocking payV2 on a new thread and posts the
 * result map back to the main looper. There, onResult turns resultStatus into a PayListener call.
 */
package com.nd.android.store.util.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付: 在工作线程中调起支付, 按结果码回调 (9000 成功, 8000 处理中, 6001 取消, 其他失败)。
 */
public class Alipay implements Pay {

    private PayListener mListener;

    @Override
    public void setPayListener(PayListener listener) {
        mListener = listener;
    }

    @Override
    public boolean pay(final Activity activity, final String charge) {
        if (TextUtils.isEmpty(charge)) {
            // An empty charge returns false, and no listener method is called.
            return false;
        }
        // The handler is created on the caller's thread but bound to the main looper, so listener
        // callbacks always run on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(charge, true);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result.get("resultStatus"), result.get("memo"));
                    }
                });
            }
        }).start();
        return true;
    }

    private void onResult(String status, String memo) {
        // Without a listener the result is dropped.
        if (mListener == null) {
            return;
        }
        if ("9000".equals(status)) {
            mListener.onPaySuccess();
        } else if ("8000".equals(status)) {
            mListener.onPayWaiting();
        } else if ("6001".equals(status)) {
            mListener.onPayCancel();
        } else {
            // Any other code, including a missing resultStatus, counts as a failure, and the memo
            // text is passed on.
            mListener.onPayFail(memo);
        }
    }
}
