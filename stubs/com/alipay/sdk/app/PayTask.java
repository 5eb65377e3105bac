// Stand-in for the Alipay payment SDK (a billing service; it cannot be had). It answers every charge unpaid
// (resultStatus 4000). Only a test's own call to answerPaid makes it answer paid (9000); it then tells the store
// server stand-in that the charge's order is paid, as the payment server would.
package com.alipay.sdk.app;

import android.app.Activity;

import com.nd.android.storesdk.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the next charges are answered paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    /** The charge is "order=<id>&amount=<amount>&channel=<channel>". */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Unlike the Alipay SDK, this stub opens no payment screen and ignores showPayLoading;
        // only answerPaid decides the answer.
        Map<String, String> result = new HashMap<>();
        if (paid) {
            try {
                String order = orderInfo.split("&")[0].substring("order=".length());
                ServiceFactory.INSTANCE.getOrdersService().onCharged(order);
                result.put("resultStatus", "9000");
                return result;
            } catch (Exception e) {
                result.put("memo", e.getMessage());
            }
        }
        result.put("resultStatus", "4000");
        return result;
    }
}
