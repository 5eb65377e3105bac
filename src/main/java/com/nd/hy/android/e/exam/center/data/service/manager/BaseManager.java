/*
 * Holds the gateway API and log once a ProDataComponent has injected them. Both fields are null
 * before injection, so inject must come before getClientApi. The fields are not private, so Dagger
 * can set them directly.
 */
package com.nd.hy.android.e.exam.center.data.service.manager;

import com.nd.hy.android.e.exam.center.data.service.api.ClientApi;

import javax.inject.Inject;

import retrofit.RestAdapter;

/**
 * 数据管理基类，由 ProDataComponent 注入接口与日志
 */
public class BaseManager {

    @Inject
    ClientApi mClientApi;

    @Inject
    RestAdapter.Log mLog;

    public ClientApi getClientApi() {
        return mClientApi;
    }
}
