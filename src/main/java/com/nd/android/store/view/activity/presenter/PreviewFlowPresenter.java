/*
 * Loads the tracking record of a self-pickup order that is waiting to be collected and hands it to
 * a PreviewFlowView. loadFlow locks the view's progress and posts a CmdRequest that calls the
 * orders service. On success it shows the OrderFlowList and then unlocks. On failure it unlocks
 * and passes the exception on, so each lock is paired with exactly one unlock.
 */
package com.nd.android.store.view.activity.presenter;

import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.view.activity.view.PreviewFlowView;
import com.nd.android.store.view.base.presenter.BasePresenter;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.OrderFlowList;
import com.nd.smartcan.frame.command.CommandHandler;

public class PreviewFlowPresenter extends BasePresenter<PreviewFlowView> {

    /**
     * 加载自提订单待取货物流
     *
     * @param orderId 订单ID
     */
    public void loadFlow(final String orderId) {
        // getView() is used without a null check, so loadFlow needs an attached view, both when
        // called and when the callback fires.
        getView().lockProgress();
        CommandHandler.postCommand(new CmdRequest(getView().getContext()) {
            @Override
            public Object executeRequest() throws Exception {
                return loadFlowFromServer();
            }

            public OrderFlowList loadFlowFromServer() throws Exception {
                return ServiceFactory.INSTANCE.getOrdersService().traceSelfTakeOrder(orderId);
            }
        }, new CmdCallback() {
            @Override
            public void onSuccess(Object data) {
                showFlowResult((OrderFlowList) data);
            }

            public void showFlowResult(OrderFlowList result) {
                getView().showFlow(result);
                getView().unLockProgress();
            }

            @Override
            public void onFail(Exception e) {
                // Unlocks before reporting the failure, the reverse of the success order.
                getView().unLockProgress();
                getView().onFail(e);
            }
        });
    }
}
