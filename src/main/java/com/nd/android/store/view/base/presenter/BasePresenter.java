/*
 * Holds the attached view between onViewAttach and onViewDetach. getView returns null before
 * attach and after detach, so callers must check it.
 */
package com.nd.android.store.view.base.presenter;

/**
 * Presenter 基类: 持有所绑定的视图, 解绑后 getView 为 null。
 */
public class BasePresenter<V extends MVPView> {

    private V mView;

    public void onViewAttach(V view) {
        mView = view;
    }

    public void onViewDetach() {
        mView = null;
    }

    public V getView() {
        return mView;
    }
}
