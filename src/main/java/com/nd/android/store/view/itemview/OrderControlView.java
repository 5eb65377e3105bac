/*
 * Shows up to three action buttons for an order and runs the action behind each one. setData
 * stores the order fields and calls updateFuncLayout, which picks text, style and visibility for
 * each button from the order status. One click listener per button dispatches on the button's
 * current text, so the same button can pay, delete, confirm receipt, comment or preview depending
 * on what was laid out last. Receipt and delete first ask for confirmation in a dialog. They then
 * post a CmdRequest through AppUtils.postCommand with a progress dialog locked, unlock it in the
 * CmdCallback, redo the layout and notify the OrderControlListener. Pay, comment and preview only
 * forward to that listener.
 */
package com.nd.android.store.view.itemview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.commonView.LoadDataProgressDialog;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.OrderSelfTakeInfo;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.sdp.android.common.res.StyleUtils;

/**
 * 订单操作项
 */
public class OrderControlView extends LinearLayout {
    private Button btnPositive; // 紧挨着的右按钮
    private Button btnNegative; // 最左边的按钮
    private Button btnMiddle; //中间的按钮
    private Activity mActivity;
    /**
     * Backs the overridden setTag and getTag below, instead of the tag storage that View provides.
     */
    private Object mTag; // 绑定的数据

    private String mOrderId;
    /**
     * Only GOODS_TYPE.REAL lets showPreviewFlow make its button visible.
     */
    private ServiceConstants.GOODS_TYPE mGoodsType; // 商品类别
    private int mOrderStatus; //订单状态
    /**
     * A non-empty link with mPickupType 0 is one of the two ways the preview button appears.
     */
    private String mFlowUrl; // 电子券链接
    /**
     * A value of 1 hides the comment button when the order has finished receiving; any other value
     * shows it.
     */
    private int mCommentStatus; // 评论状态
    private OrderControlListener mOrderListener;
    /**
     * Both dialogs are kept in fields so their own button callbacks can dismiss them. Each click
     * replaces the previous instance.
     */
    private MaterialDialog mRecvDlg;
    private MaterialDialog mDeleteDlg;
    private LoadDataProgressDialog mProgressDialog;
    /**
     * Per the WAIT_RECEIVE comment below, 0 is normal delivery and 1 is self pickup. Both the
     * preview rule and the receipt rule test these two values.
     */
    private int mPickupType;
    /**
     * For self pickup, a draw time greater than 0 here is what allows the confirm-receipt button.
     */
    private OrderSelfTakeInfo mSelfTakeInfo;

    private boolean mbShowDelete;  // 是否显示删除按钮

    public OrderControlView(Context context) {
        super(context);

        init(context);
    }

    public OrderControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public OrderControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        // The context may be a theme wrapper, so it is unwrapped to the Activity used for strings,
        // the progress dialog and posting commands.
        mActivity = StyleUtils.contextThemeWrapperToActivity(context);
        mProgressDialog = new LoadDataProgressDialog(mActivity);

        LayoutInflater.from(context).inflate(R.layout.store_order_control_view, this, true);
        btnNegative = (Button) findViewById(R.id.btn_negative);
        btnPositive = (Button) findViewById(R.id.btn_positive);
        btnMiddle = (Button) findViewById(R.id.btn_middle);

        // Listeners are attached once here. What each one does is decided later by the text
        // updateFuncLayout writes into the button.
        updateFuncOnClick(btnNegative);
        updateFuncOnClick(btnPositive);
        updateFuncOnClick(btnMiddle);
    }

    /**
     * All order fields must be stored before updateFuncLayout runs, because the preview, receipt
     * and comment rules read them from the fields rather than from parameters.
     */
    public void setData(String strOrderId, int nGoodsType, int nOrderStatus, String strFlowUrl, int commentStatus, int pickupType, OrderSelfTakeInfo selfTakeInfo, boolean bShowDelete) {
        mOrderId    = strOrderId;
        mGoodsType  = ServiceConstants.getGoodsType(nGoodsType);
        mOrderStatus    = nOrderStatus;
        mFlowUrl        = strFlowUrl;
        mCommentStatus  = commentStatus;
        mPickupType     = pickupType;
        mSelfTakeInfo   = selfTakeInfo;
        mbShowDelete    = bShowDelete;

        updateFuncLayout(mOrderStatus, bShowDelete);
    }

    /**
     * Overrides View.setTag(Object) to keep the bound data in mTag, so getTag returns this field
     * and not the View's own tag.
     */
    public void setTag(Object obj) {
        this.mTag = obj;
    }

    public Object getTag() {
        return mTag;
    }

    private void updateFuncOnClick(final Button button) {
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Matching compares against localized string resources, so the text set in
                // updateFuncLayout and the strings compared here must come from the same
                // resources. Text that matches none of them makes the click do nothing.
                String strFuncName = button.getText().toString();

                if (mActivity.getString(R.string.store_confirm_receive).equals(strFuncName)) {
                    onReceive();
                } else if (mActivity.getString(R.string.store_preview_flow).equals(strFuncName)) {
                    onPreviewFlow();
                } else if (mActivity.getString(R.string.store_pay_for).equals(strFuncName)) {
                    onGoPay();
                } else if (mActivity.getString(R.string.store_delete_order).equals(strFuncName)) {
                    onDelete();
                } else if (mActivity.getString(R.string.store_comment).equals(strFuncName)) {
                    onComment();
                }
            }
        });
    }

    private void onReceive() {
        mRecvDlg = AppUtils.createDialog(getContext(), getContext().getString(R.string.store_receive_perform),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Without an order id, the positive click returns before dismissing, so
                        // the confirmation dialog stays open.
                        if (TextUtils.isEmpty(mOrderId)) {
                            return;
                        }

                        // The progress lock is taken before the request is posted. Both onSuccess
                        // and onFail release it, so every outcome unlocks it.
                        mProgressDialog.lockLoadData("");
                        mRecvDlg.dismiss();

                        CmdRequest cmdRequest = new CmdRequest(mActivity) {

                            @Override
                            public Object executeRequest()  throws Exception{
                                return receive();
                            }

                            // Runs inside executeRequest; the returned string arrives in onSuccess
                            // as the response object.
                            String receive()  throws Exception{
                                return ServiceFactory.INSTANCE.getDeliveryService().receiveGoods(mOrderId);
                            }
                        };

                        CmdCallback receiveCallback = new CmdCallback() {

                            @Override
                            public void onSuccess(Object response) {
                                onReceiveSuccess((String) response);
                            }

                            protected void onReceiveSuccess(String result) {
                                mProgressDialog.unLockLoadData();
                                // 只刷新本地订单操作项
                                updateFuncLayout(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.FINISH_RECEIVE), mbShowDelete);

                                // 通知外界
                                if (mOrderListener != null) {
                                    mOrderListener.onReceive();
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                mProgressDialog.unLockLoadData();
                                ToastUtil.show(e, R.string.store_network_unavailable);
                            }
                        };

                        AppUtils.postCommand(mActivity, cmdRequest, receiveCallback);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        mRecvDlg.dismiss();
                    }
                }
        );
        mRecvDlg.show();
    }

    private void onDelete() {
        mDeleteDlg = AppUtils.createDialog(getContext(), getContext().getString(R.string.store_delete_perform),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        if (TextUtils.isEmpty(mOrderId)) {
                            return;
                        }

                        // The delete flow uses the _Block lock variant and releases it with
                        // unLockLoadData_Block in both callbacks, unlike the receipt flow.
                        mProgressDialog.lockLoadData_Block("");
                        mDeleteDlg.dismiss();

                        CmdRequest cancelCmd = new CmdRequest(mActivity) {

                            @Override
                            public Object executeRequest()  throws Exception{
                                return cancel();
                            }

                            @SuppressWarnings("rawtypes")
                            OrderSummary cancel()  throws Exception{
                                // cancelOrder returns an OrderSummary whose status drives the
                                // relayout in onCancelSuccess.
                                return ServiceFactory.INSTANCE.getOrdersService().cancelOrder(mOrderId);
                            }
                        };

                        CmdCallback callback = new CmdCallback() {

                            @Override
                            public void onSuccess(Object response) {
                                onCancelSuccess((OrderSummary) response);
                            }

                            @SuppressWarnings("rawtypes")
                            protected void onCancelSuccess(OrderSummary orderSummary) {
                                ToastUtil.show(R.string.store_delete_order_success);
                                mProgressDialog.unLockLoadData_Block();
                                // Here the buttons follow the status the server returned, not a
                                // fixed one as in the receipt flow.
                                updateFuncLayout(orderSummary.getStatus(), mbShowDelete);

                                // 通知外界
                                if (mOrderListener != null) {
                                    mOrderListener.onDelete(orderSummary);
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                mProgressDialog.unLockLoadData_Block();
                                ToastUtil.show(e, R.string.store_network_unavailable);
                            }
                        };

                        AppUtils.postCommand(mActivity, cancelCmd, callback);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        mDeleteDlg.dismiss();
                    }
                }
        );
        mDeleteDlg.show();
    }

    /**
     * The button is shown only for REAL goods, in one of two cases: a non-empty flow URL with
     * pickup type 0, or pickup type 1 with status WAIT_SEND, WAIT_RECEIVE or FINISH_RECEIVE. For
     * example, REAL goods with pickup type 1, an empty URL and WAIT_RECEIVE are shown. Pickup type
     * 0 with an empty URL is hidden in every status.
     */
    private void showPreviewFlow(Button button) {
        ServiceConstants.ORDER_STATUS orderStatus = ServiceConstants.getOrderStatus(mOrderStatus);
        // 具备电子券链接时可以查看
        if (mGoodsType == ServiceConstants.GOODS_TYPE.REAL && ((!TextUtils.isEmpty(mFlowUrl) && mPickupType == 0) || (mPickupType == 1 && (orderStatus == ServiceConstants.ORDER_STATUS.WAIT_SEND || orderStatus == ServiceConstants.ORDER_STATUS.WAIT_RECEIVE || orderStatus == ServiceConstants.ORDER_STATUS.FINISH_RECEIVE)))) {
            button.setVisibility(View.VISIBLE);
            button.setBackgroundResource(R.drawable.store_selector_common_round_btn_bg);
            button.setText(mActivity.getString(R.string.store_preview_flow));
            button.setTextColor(getContext().getResources().getColor(R.color.store_textColorPrimary));
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the button unconditionally; each caller checks bShowDelete before calling.
     */
    private void showDeleteButton(Button button) {
        button.setVisibility(View.VISIBLE);
        button.setBackgroundResource(R.drawable.store_selector_common_round_btn_bg);
        button.setText(mActivity.getString(R.string.store_delete_order));
        button.setTextColor(getContext().getResources().getColor(R.color.store_textColorPrimary));
    }

    /**
     * Like the other forwarders below, this does nothing when no listener has been set.
     */
    private void onComment() {
        if (mOrderListener != null) {
            mOrderListener.onComment();
        }
    }

    private void onGoPay() {
        if (mOrderListener != null) {
            mOrderListener.onGoPay();
        }
    }

    private void onRefund() {
        // 通知外界
        if (mOrderListener != null) {
            mOrderListener.onRefund();
        }
    }

    private void onPreviewFlow() {
        if (mOrderListener != null) {
            mOrderListener.onPreviewFlow();
        }
    }

    /**
     * All three buttons are hidden first, so any button a case below does not touch stays GONE.
     * With WAIT_PAY and bShowDelete set, positive becomes pay, middle becomes delete, and negative
     * is preview if showPreviewFlow allows it.
     */
    private void updateFuncLayout(int nOrderStatus, boolean bShowDelete) {
        // 如果是待支付状态，显示“删除订单”与“立即支付”并列
        ServiceConstants.ORDER_STATUS orderStatus = ServiceConstants.getOrderStatus(nOrderStatus);

        btnPositive.setVisibility(View.GONE);
        btnNegative.setVisibility(View.GONE);
        btnMiddle.setVisibility(View.GONE);

        switch (orderStatus) {
            // 待支付
            case WAIT_PAY:
                btnPositive.setVisibility(View.VISIBLE);
                btnPositive.setBackgroundResource(R.drawable.store_goods_detail_buy_bg);
                btnPositive.setText(mActivity.getString(R.string.store_pay_for));
                btnPositive.setTextColor(getContext().getResources().getColor(R.color.store_btn_white));

                if (bShowDelete) {
                    showDeleteButton(btnMiddle);
                }
                showPreviewFlow(btnNegative);
                break;

            // Preview is the only possible button here and takes the positive slot; delete is
            // never offered in this status.
            case WAIT_SEND:
                showPreviewFlow(btnPositive);
                break;

            // 订单关闭
            case CLOSE:
                if (bShowDelete) {
                    showDeleteButton(btnPositive);
                }
                showPreviewFlow(btnMiddle);
                break;

            case WAIT_RECEIVE:
                //普通配送，或自提且已有取件时间时显示确认收货
                if (mPickupType == 0 || (mPickupType == 1 && mSelfTakeInfo != null && mSelfTakeInfo.getDrawTime() > 0)) {
                    btnPositive.setVisibility(View.VISIBLE);
                    btnPositive.setBackgroundResource(R.drawable.store_selector_common_round_btn_bg);
                    btnPositive.setText(mActivity.getString(R.string.store_confirm_receive));
                    btnPositive.setTextColor(getContext().getResources().getColor(R.color.store_textColorConfirm));
                }
                showPreviewFlow(btnMiddle);
                break;

            case FINISH_RECEIVE: {
                // 评论并删除订单
                if (mCommentStatus != 1) {
                    btnPositive.setVisibility(View.VISIBLE);
                    btnPositive.setBackgroundResource(R.drawable.store_selector_common_round_btn_bg);
                    btnPositive.setText(mActivity.getString(R.string.store_comment));
                    btnPositive.setTextColor(getContext().getResources().getColor(R.color.store_textColorConfirm));
                }

                // 已签收
                if (bShowDelete) {
                    showDeleteButton(btnMiddle);
                }
                showPreviewFlow(btnNegative);
                break;
            }
            // Every status not listed above gets the same layout as CLOSE: optional delete on the
            // right and preview in the middle.
            default:
                if (bShowDelete) {
                    showDeleteButton(btnPositive);
                }
                showPreviewFlow(btnMiddle);
                break;
        }
    }

    /**
     * Returns false only when updateFuncLayout has left all three buttons GONE.
     */
    public boolean isVisibility() {
        if (btnMiddle.getVisibility() != View.GONE
                || btnNegative.getVisibility() != View.GONE
                || btnPositive.getVisibility() != View.GONE) {
            return true;
        }

        return false;
    }

    /**
     * 设置订单事件监听者
     */
    public void setOrderListener(OrderControlListener orderListener) {
        // Only one listener is kept. Without one, the receipt and delete requests still run and
        // the buttons still update, but nothing outside is told.
        this.mOrderListener = orderListener;
    }

    /**
     * Callbacks raised on a click or after a completed request. onDelete receives the OrderSummary
     * returned by cancelOrder.
     */
    public interface OrderControlListener {
        void onGoPay();
        void onRefund();
        void onDelete(OrderSummary bean);
        void onPreviewFlow();
        void onComment();
        void onReceive(); // 确认收货事件
    }
}
