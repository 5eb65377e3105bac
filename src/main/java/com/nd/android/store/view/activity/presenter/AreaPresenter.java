/*
 * Loads the child districts of one district and hands them to the attached SelectedAddressView.
 * mIsLoading stays true from the call until either callback runs, so callers can check isLoading
 * before starting another load. Every view call is null-guarded because the view may detach while
 * the request is running.
 */
package com.nd.android.store.view.activity.presenter;

import com.nd.android.store.view.activity.view.SelectedAddressView;
import com.nd.android.store.view.base.presenter.BasePresenter;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.android.storesdk.bean.address.DistrictList;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RequestCommand;

/**
 * 地区 Presenter: 加载某地区的下一级地区
 */
public class AreaPresenter extends BasePresenter<SelectedAddressView> {

    private boolean mIsLoading;

    public boolean isLoading() {
        return mIsLoading;
    }

    public void loadAreas(final DistrictInfo parent) {
        // Set before posting, so isLoading reports true immediately.
        mIsLoading = true;
        if (getView() != null) {
            getView().showProgress(true);
        }
        CommandHandler.postCommand(new RequestCommand<DistrictList>() {
            @Override
            public DistrictList execute() throws Exception {
                // parent must be non-null. Its id selects which child list is fetched.
                return ServiceFactory.INSTANCE.getAddressService().getDistrictList(parent.getId());
            }
        }, new CommandCallback<DistrictList>() {
            @Override
            public void onSuccess(DistrictList result) {
                // Cleared even when the view has detached, so later loads are not blocked.
                mIsLoading = false;
                if (getView() != null) {
                    getView().showProgress(false);
                    // true marks the list as coming from the server.
                    getView().addAreas(parent, result, true);
                }
            }

            @Override
            public void onFail(Exception e) {
                mIsLoading = false;
                if (getView() != null) {
                    getView().showProgress(false);
                    getView().showLoadFailMsg(e);
                }
            }
        });
    }
}
