/*
 * Contract for the self-take order flow screen: locking and unlocking progress, then showing the
 * loaded flow list or reporting the failure.
 */
package com.nd.android.store.view.activity.view;

import com.nd.android.store.view.base.presenter.MVPView;
import com.nd.android.storesdk.bean.order.OrderFlowList;

/**
 * 自提订单物流视图
 */
public interface PreviewFlowView extends MVPView {

    void lockProgress();

    void unLockProgress();

    void showFlow(OrderFlowList result);

    void onFail(Exception e);
}
