/*
 * Drives the self-pickup selection screen by fetching the pickup notice and pages of pickup points
 * for a goods item, then pushing the results into an ISelectSelfTakeView. Both requests go through
 * CommandHandler. Each list callback checks that a view is still attached, and responses that
 * arrive after detach are dropped. Paging state is the single mOffset field: initSelfTakeList
 * resets it, each successful page advances it, and getMoreSelfTakeList reuses it. A DaoException
 * failure is passed to DaoExceptionHandler with the application context.
 */
package com.nd.android.store.view.activity.presenter;

import com.nd.android.store.view.activity.view.ISelectSelfTakeView;
import com.nd.android.store.view.base.presenter.BasePresenter;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.selftakes.SelfTakesInfoList;
import com.nd.android.storesdk.bean.selftakes.SelfTakesNotice;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.exception.DaoException;

import utils.DaoExceptionHandler;

/**
 * 选择自提点Presenter
 */
public class SelectSelfTakePresenter extends BasePresenter<ISelectSelfTakeView> {
    /**
     * Count of pickup points received so far, used as the offset of the next request. For example,
     * pages of 20 and then 7 leave it at 27.
     */
    private int mOffset;

    /**
     * 初始化自提点列表
     * @param goodsId 商品ID
     */
    public void initSelfTakeList(String goodsId) {
        // Reset before fetching so that a re-initialisation starts again from the first page.
        mOffset = 0;
        getSelfTakeList(goodsId);
    }

    public void getMoreSelfTakeList(String goodsId) {
        getSelfTakeList(goodsId);
    }

    /**
     * Requests a fixed page size of 20 starting at mOffset.
     */
    private void getSelfTakeList(final String goodsId) {
        if (getView() != null) {
            getView().showProgress();
        }

        CommandHandler.postCommand(new RequestCommand() {
            @Override
            public Object execute() throws Exception {
                return fetchSelfTakeList();
            }

            public SelfTakesInfoList fetchSelfTakeList() throws Exception {
                // mOffset is read when the command executes, not when it is posted.
                return ServiceFactory.INSTANCE.getSelfTakeService()
                        .getSelfTakeInfoList(goodsId, mOffset, 20);
            }
        }, new CommandCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSelfTakeList((SelfTakesInfoList) data);
            }

            public void handleSelfTakeList(SelfTakesInfoList selfTakesInfoList) {
                if (getView() != null) {
                    getView().stopProgress();
                    if (selfTakesInfoList != null && selfTakesInfoList.getItems() != null) {
                        // Advances by the number of items actually received. A final page of 0
                        // items keeps later requests at the same offset.
                        mOffset += selfTakesInfoList.getItems().size();
                        getView().onAddListData(selfTakesInfoList.getItems());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                if (getView() != null) {
                    getView().stopProgress();
                }

                // Any other exception only stops the progress footer, with no message shown.
                if (e instanceof DaoException) {
                    DaoExceptionHandler.handleDaoException(AppFactory.instance().getApplicationContext(),
                            (DaoException) e);
                }
            }
        });
    }

    /**
     * 获取自提公告信息
     */
    public void getSelfTakeNotice() {
        CommandHandler.postCommand(new RequestCommand() {
            @Override
            public Object execute() throws Exception {
                return fetchSelfTakeNotice();
            }

            public SelfTakesNotice fetchSelfTakeNotice() throws Exception {
                return ServiceFactory.INSTANCE.getSelfTakeService().getSelfTakeNotice();
            }
        }, new CommandCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSelfTakeNotice((SelfTakesNotice) data);
            }

            public void handleSelfTakeNotice(SelfTakesNotice selfTakesNotice) {
                // When the notice or its content is null, the view is never called, so the notice
                // block keeps whatever visibility the layout gives it.
                if (getView() != null && selfTakesNotice != null && selfTakesNotice.getContent() != null) {
                    getView().onGotNotice(selfTakesNotice.getContent());
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failed notice load touches no view.
                if (e instanceof DaoException) {
                    DaoExceptionHandler.handleDaoException(AppFactory.instance().getApplicationContext(),
                            (DaoException) e);
                }
            }
        });
    }
}
