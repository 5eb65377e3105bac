/*
 * Contract for the address picker that AreaPresenter drives. It receives child districts for a
 * parent, with a flag marking server data, shows load errors and a progress state, and exposes a
 * Handler.
 */
package com.nd.android.store.view.activity.view;

import android.os.Handler;

import com.nd.android.store.view.base.presenter.MVPView;
import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.android.storesdk.bean.address.DistrictList;

/**
 * 选择地址视图
 */
public interface SelectedAddressView extends MVPView {

    void addAreas(DistrictInfo parents, DistrictList areaList, boolean bFromServer);

    void showLoadFailMsg(Exception e);

    Handler getHandler();

    void showProgress(boolean bShow);
}
