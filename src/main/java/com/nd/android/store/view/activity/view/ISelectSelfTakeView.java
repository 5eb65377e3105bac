/*
 * Contract for the self-take point selection screen: turning progress on and off, adding a list of
 * points, and receiving notice text as HTML.
 */
package com.nd.android.store.view.activity.view;

import com.nd.android.store.view.base.presenter.MVPView;
import com.nd.android.storesdk.bean.selftakes.SelfTakesInfo;

import java.util.List;

/**
 * 选择自提点视图
 */
public interface ISelectSelfTakeView extends MVPView {

    void showProgress();

    void stopProgress();

    void onAddListData(List<SelfTakesInfo> selfTakesInfos);

    void onGotNotice(String htmlData);
}
