/*
 * Drives a store checkout from an Activity: it creates orders or pays existing ones through the
 * store services, hands real-money charges to an Alipay instance of Pay, and then polls the server
 * for the order's status. Each entry point shows a loading dialog and posts a request/callback
 * pair through AppUtils.postCommand; the callback dismisses the dialog and reports to the
 * PayListener given to setPayListener. When Pay reports success or waiting, a 30-second
 * CountDownTimer shows a wait dialog and queries the order status on selected ticks. It reports
 * success once status 1 is seen, or reports waiting when time runs out. Virtual-currency orders
 * skip the Pay step and take success from the status in the server's reply. onDestroy releases the
 * timer and dialogs and drops the Activity and Pay references.
 */
package com.nd.android.store.util.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.NetworkUtil;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.OrderPostParam;
import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

/**
 * 支付相关工具类
 */
public class PayUtil {
    private final static String TAG = PayUtil.class.getSimpleName();

    private Activity mActivity;
    private Pay mPay;
    /**
     * Set from the server's reply just before mPay.pay is called, so the status polls that follow
     * query the order that was actually charged.
     */
    private String mOrderId;
    private PayListener mListener;
    /**
     * Shown while status polling runs; cancelling it with the back key finishes the Activity.
     */
    private ProgressDialog mWaitDlg;
    private CountDownTimer resultTimer;
    /**
     * Length of the polling window in seconds; the timer runs for mUntilFinished * 1000 ms with a
     * one-second tick.
     */
    private static final long mUntilFinished = 30L;
    /**
     * Only one loading dialog is kept; showLoadingDlg dismisses the previous one before showing a
     * new one.
     */
    private ProgressDialog mLoadingDlg;

    public PayUtil(Activity activity) {
        mActivity = activity;
        initPay();
    }

    /**
     * The reference is cleared only when the dialog is showing, so calling this again after a
     * dismiss does nothing.
     */
    private void dismissLoadingDlg() {
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
            mLoadingDlg = null;
        }
    }

    private void showLoadingDlg() {
        dismissLoadingDlg();
        // Indeterminate and not cancelable, so the user cannot back out while a request is in
        // flight.
        mLoadingDlg = ProgressDialog.show(mActivity, "", "", true, false);
    }

    /**
     * Success and waiting from Pay are both unconfirmed: they start server polling instead of
     * telling mListener. Cancel and fail show a toast and are passed straight to mListener.
     */
    private void initPay() {
        mPay = new Alipay();
        mPay.setPayListener(new Pay.PayListener() {

            @Override
            public void onPaySuccess() {
                dismissLoadingDlg();

                startTimer();
            }

            @Override
            public void onPayWaiting() {
                dismissLoadingDlg();

                startTimer();
            }

            @Override
            public void onPayCancel() {
                ToastUtil.show(R.string.store_pay_cancel);

                dismissLoadingDlg();

                if (mListener != null) {
                    mListener.onPayCancel();
                }
            }

            @Override
            public void onPayFail(String msg) {
                ToastUtil.show(R.string.store_pay_failed);

                dismissLoadingDlg();

                if (mListener != null) {
                    mListener.onPayFail(msg);
                }
            }
        });
    }

    private void startTimer() {
        showWaitDlg();

        resultTimer = createResultTimer();
        resultTimer.start();
    }

    private void showWaitDlg() {
        // Cancelable with the back key, but not by touching outside; the cancel listener below
        // closes the whole Activity.
        mWaitDlg = ProgressDialog.show(mActivity, "", mActivity.getString(R.string.store_charge_search_pay_success), true, true);
        mWaitDlg.setCanceledOnTouchOutside(false);
        mWaitDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mActivity.finish();
            }
        });
    }

    /**
     * The handled flag is shared by the status callback and onFinish, so each timer reports at
     * most one of onPaySuccess or onPayWaiting.
     */
    private CountDownTimer createResultTimer() {
        return new CountDownTimer(mUntilFinished * 1000, 1 * 1000) {
            private boolean handled = false;

            @Override
            public void onTick(long millisUntilFinished) {
                long sec = millisUntilFinished / 1000;

                // Integer seconds left decide when to query. For example, ticks with 29 and 28
                // seconds left both satisfy the first test, and after that only 22, 17, 12, 7 and
                // 2 (sec % 5 == 2) do. This gives a burst of queries at the start and then one
                // every five seconds.
                if (sec >= mUntilFinished - 2 || sec % 5 == 2) {
                    // 向服务端查询支付是否成功
                    postCommand(new CmdRequest(mActivity) {

                        @Override
                        public Object executeRequest() throws Exception {
                            return queryOrderStatus();
                        }

                        public Integer queryOrderStatus() throws Exception {
                            return ServiceFactory.INSTANCE.getOrdersService().searchOrderStatus(mOrderId);
                        }
                    }, new CmdCallback() {

                        @Override
                        public void onSuccess(Object result) {
                            handleStatus((Integer) result);
                        }

                        // Only status 1 ends polling. Null or any other value is ignored and
                        // polling continues. onDestroy runs before the listener is told, which
                        // stops the timer, closes both dialogs and drops the Activity. Because
                        // handled is already true, the onFinish that onDestroy triggers reports
                        // nothing.
                        public void handleStatus(Integer result) {
                            if (result != null) {
                                if (result.equals(1)) {
                                    if (!handled) {
                                        handled = true;

                                        onDestroy();

                                        if (mListener != null) {
                                            mListener.onPaySuccess();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // 不在这里给出failed提示，最后onFinish时给出即可
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                // Reached either when the countdown ends or from onDestroy. The toast and
                // onPayWaiting are shown only when a listener is set.
                if (!handled) {
                    handled = true;

                    if (mWaitDlg != null && mWaitDlg.isShowing()) {
                        mWaitDlg.dismiss();
                        mWaitDlg = null;
                    }

                    if (mListener != null) {
                        ToastUtil.show(R.string.store_charge_search_pay_success);

                        mListener.onPayWaiting();
                    }
                }
            }
        };
    }

    private <T> void postCommand(CmdRequest<T> command, CmdCallback<T> callback) {
        AppUtils.postCommand(mActivity, command, callback);
    }

    public String getOrderId() {
        return mOrderId;
    }

    /**
     * cancel stops the ticks, and onFinish is then called directly. A timer that has not yet seen
     * status 1 therefore still reports onPayWaiting during teardown.
     */
    public void onDestroy() {
        if (resultTimer != null) {
            resultTimer.cancel();
            resultTimer.onFinish();
            resultTimer = null;
        }

        if (mWaitDlg != null && mWaitDlg.isShowing()) {
            mWaitDlg.dismiss();
            mWaitDlg = null;
        }

        mPay = null;

        dismissLoadingDlg();

        mActivity = null;
    }

    public void createOrderAndPayWithAlipay(List<OrderPostBean> items, String addressId, double goodsAmount, double shipFee,
                                            double amount, String remark, boolean isFromCart, int pickupType, String STID,
                                            String userName, String phoneNo) {

        // The order is created with pay channel "alipay", and the charge then goes through mPay.
        createOrderAndPay("alipay", items, addressId, goodsAmount, shipFee, amount, remark, isFromCart, pickupType, STID, userName, phoneNo);
    }

    public void createOrderAndPayWithMobile(List<OrderPostBean> items, String addressId, double goodsAmount, double shipFee,
                                            double amount, String remark, boolean isFromCart, int pickupType, String STID, String userName, String phoneNo) {

        // Identical to the Alipay variant except for the channel string "fzf"; the charge still
        // goes through the same mPay instance.
        createOrderAndPay("fzf", items, addressId, goodsAmount, shipFee, amount, remark, isFromCart, pickupType, STID, userName, phoneNo);
    }

    private void createOrderAndPay(final String payChannel, List<OrderPostBean> items, String addressId,
                                   double goodsAmount, double shipFee, double amount, String remark, boolean isFromCart, int pickupType, String STID,
                                   String userName, String phoneNo) {

        // The loading dialog stays up through order creation and is closed by payRequestSuccess or
        // payRequestFailed.
        showLoadingDlg();

        final OrderPostParam postParam = createOrderPostParam(items, payChannel, addressId, goodsAmount, shipFee, amount, remark, isFromCart, pickupType, STID, userName, phoneNo);

        postCommand(new CmdRequest(mActivity) {

            @Override
            public Object executeRequest() throws Exception {
                return createOrder();
            }

            public OrderPostResult createOrder() throws Exception {
                return ServiceFactory.INSTANCE.getOrdersService().createOrderPost(postParam);
            }
        }, new CmdCallback() {

            @Override
            public void onSuccess(Object result) {
                handleOrderResult((OrderPostResult) result);
            }

            // onCreateOrderSuccess fires before payment starts, even when the result is null; in
            // that case payRequestSuccess then reports onPayFail(null).
            public void handleOrderResult(OrderPostResult result) {
                if (mListener != null) {
                    mListener.onCreateOrderSuccess();
                }

                payRequestSuccess(result);
            }

            // The listener learns that creation failed before the failure toast is shown.
            @Override
            public void onFail(Exception e) {
                if (mListener != null) {
                    mListener.onCreateOrderFailed();
                }

                payRequestFailed(e);
            }
        });
    }

    /**
     * Builds a virtual-currency order, which carries no pay channel or amounts. The server's reply
     * status alone decides success, with no Pay step or polling.
     */
    public void createVirtualOrderAndPay(List<OrderPostBean> items, String addressId, String remark, int pickupType, String STID, String userName, String phoneNo) {
        showLoadingDlg();
        final OrderPostParam postParam = createVirOrderPostParam(pickupType, items, addressId, remark, STID, userName, phoneNo);

        postCommand(new CmdRequest(mActivity) {

            @Override
            public Object executeRequest() throws Exception {
                return createVirtualOrder();
            }

            public OrderPostResult createVirtualOrder() throws Exception {
                return ServiceFactory.INSTANCE.getOrdersService().createVirtualCurrencyOrderPost(postParam);
            }
        }, new CmdCallback() {

            @Override
            public void onSuccess(Object result) {
                handleOrderResult((OrderPostResult) result);
            }

            // Both mOrderId and the listener calls depend on a listener being set. WAIT_PAY is
            // reported as onPayFail("unPaied"), and every other status is reported as
            // onPaySuccess.
            public void handleOrderResult(OrderPostResult result) {
                dismissLoadingDlg();

                if (mListener != null) {
                    mListener.onCreateOrderSuccess();

                    mOrderId = result.getOrderId();
                    switch (ServiceConstants.getOrderStatus(result.getStatus())) {
                        case WAIT_PAY:
                            mListener.onPayFail("unPaied");
                            break;
                        default:
                            mListener.onPaySuccess();
                            break;
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // Here the toast comes before the listener calls, and the listener gets both
                // onCreateOrderFailed and onPayFail with the exception message.
                payRequestFailed(e);
                if (mListener != null) {
                    mListener.onCreateOrderFailed();
                    mListener.onPayFail(e.getMessage());
                }
            }
        });

    }

    /**
     * A null reply shows a failure toast and calls onPayFail(null) without touching mPay. If
     * mPay.pay returns false, the same toast and callback follow. When pay starts, the outcome
     * arrives later through the Pay listener in initPay. The loading dialog is dismissed on every
     * path.
     */
    private void payRequestSuccess(OrderPostResult result) {
        if (result == null) {
            Logger.i(TAG, "pay error, OrderPostResult is null");
            // 需要保证OrderPostResult不为null时，调用Pay的pay方法
            ToastUtil.show(R.string.store_pay_failed);
            dismissLoadingDlg();
            if (mListener != null) {
                mListener.onPayFail(null);
            }
            return;
        }

        Logger.i(TAG, "前往第三方支付：实币支付");
        Logger.i(TAG, "charge: " + result.getCharge());
        mOrderId = result.getOrderId();

        boolean isSuccess = mPay.pay(mActivity, result.getCharge());
        if (!isSuccess) {
            ToastUtil.show(R.string.store_pay_failed);
            if (mListener != null) {
                mListener.onPayFail(null);
            }
        }

        dismissLoadingDlg();
    }

    /**
     * Shared by all request failures: logs the generic failure text, closes the loading dialog and
     * shows a toast built from the exception and the failure string.
     */
    private void payRequestFailed(Exception e) {
        String errMsg = mActivity.getString(R.string.store_pay_failed);
        Logger.e(TAG, errMsg);

        dismissLoadingDlg();

        ToastUtil.show(e, R.string.store_pay_failed);
    }

    /**
     * Pays an existing order on the given channel. A successful reply takes the same path as a new
     * order: mPay.pay, then status polling.
     */
    public void payOrder(final String orderId, final String channel) {
        showLoadingDlg();

        postCommand(new CmdRequest(mActivity) {

            @Override
            public Object executeRequest() throws Exception {
                return requestPayOrder();
            }

            public OrderPostResult requestPayOrder() throws Exception {
                return ServiceFactory.INSTANCE.getPayService().payOrderPost(orderId, channel, NetworkUtil.getLocalIpAddress(mActivity));
            }
        }, new CmdCallback() {

            @Override
            public void onSuccess(Object result) {
                handlePayResult((OrderPostResult) result);
            }

            public void handlePayResult(OrderPostResult result) {
                payRequestSuccess(result);
            }

            @Override
            public void onFail(Exception e) {
                // The listener hears onPayFail with the exception message before the toast is
                // shown.
                if (mListener != null) {
                    mListener.onPayFail(e.getMessage());
                }

                payRequestFailed(e);
            }
        });
    }

    /**
     * Pays an existing order with virtual currency. The reply is handled like
     * createVirtualOrderAndPay, including onCreateOrderSuccess and onCreateOrderFailed, even
     * though no order is created here.
     */
    public void payOrderVirtualCurrency(final String orderId) {
        showLoadingDlg();

        postCommand(new CmdRequest(mActivity) {

            @Override
            public Object executeRequest() throws Exception {
                return requestPayOrderVirtualCurrency();
            }

            public OrderPostResult requestPayOrderVirtualCurrency() throws Exception {
                return ServiceFactory.INSTANCE.getPayService().payOrderPostVirtualCurrency(orderId, NetworkUtil.getLocalIpAddress(mActivity));
            }
        }, new CmdCallback() {

            @Override
            public void onSuccess(Object result) {
                handleVirtualPayResult((OrderPostResult) result);
            }

            public void handleVirtualPayResult(OrderPostResult result) {
                dismissLoadingDlg();

                if (mListener != null) {
                    mListener.onCreateOrderSuccess();

                    mOrderId = result.getOrderId();
                    switch (ServiceConstants.getOrderStatus(result.getStatus())) {
                        case WAIT_PAY:
                            mListener.onPayFail("unPaied");
                            break;
                        default:
                            mListener.onPaySuccess();
                            break;
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                if (mListener != null) {
                    mListener.onCreateOrderFailed();
                    mListener.onPayFail(e.getMessage());
                }

                payRequestFailed(e);
            }
        });
    }

    /**
     * Self-take details (STID, userName, phoneNo) are sent only when pickupType is 1 and STID is
     * non-empty; otherwise userName and phoneNo are dropped. The shop id is always 0, and the IP
     * is read from the device.
     */
    private OrderPostParam createOrderPostParam(List<OrderPostBean> items, String payChannel, String addressId,
                                                double goodsAmount, double shipFee, double amount, String remark, boolean isFromCart, int pickupType, String STID,
                                                String userName, String phoneNo) {

        OrderPostParam postParam = new OrderPostParam();
        postParam.setItems(items);
        postParam.setPayChannel(payChannel);
        postParam.setAddressId(addressId);
        postParam.setGoodsAmount(goodsAmount);
        postParam.setShipfee(shipFee);
        postParam.setAmount(amount);
        postParam.setRemark(remark);
        postParam.setIsFromCart(isFromCart);
        postParam.setPickupType(pickupType);
        if (!TextUtils.isEmpty(STID) && pickupType == 1) {
            postParam.setSelfTakeParam(STID, userName, phoneNo);
        }
        postParam.setIp(NetworkUtil.getLocalIpAddress(mActivity));
        postParam.setShopId(0);
        return postParam;
    }

    /**
     * Unlike createOrderPostParam, this sets no pay channel, amounts or cart flag.
     */
    private OrderPostParam createVirOrderPostParam(int pickupType, List<OrderPostBean> items, String addressId, String remark, final String STID, String userName, String phoneNo) {
        OrderPostParam postParam = new OrderPostParam();
        postParam.setItems(items);
        postParam.setAddressId(addressId);
        postParam.setRemark(remark);
        postParam.setPickupType(pickupType);
        if (!TextUtils.isEmpty(STID) && pickupType == 1) {
            postParam.setSelfTakeParam(STID, userName, phoneNo);
        }
        postParam.setIp(NetworkUtil.getLocalIpAddress(mActivity));
        postParam.setShopId(0);
        return postParam;
    }

    /**
     * May be null; every callback checks mListener before calling it, and dialogs and toasts still
     * run without it.
     */
    public void setPayListener(PayListener listener) {
        mListener = listener;
    }

    /**
     * Extends the Pay callbacks with order-creation events, which every create and pay path in
     * this class reports before or alongside the payment outcome.
     */
    public interface PayListener extends Pay.PayListener {
        // 创建订单成功
        void onCreateOrderSuccess();

        // 创建订单失败
        void onCreateOrderFailed();
    }
}
