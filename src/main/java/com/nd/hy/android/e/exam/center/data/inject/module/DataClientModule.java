/*
 * Dagger module that assembles the gateway API. Each piece of the Retrofit setup is a singleton
 * provider: the log, the Gson converter, the no-op request interceptor, the default error handler
 * and the URL connection client. provideClientApi combines them into a RestAdapter and creates
 * ClientApi from it.
 */
package com.nd.hy.android.e.exam.center.data.inject.module;

import com.nd.hy.android.e.exam.center.data.config.ExamCenterDataConfig;
import com.nd.hy.android.e.exam.center.data.service.api.ClientApi;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.client.Client;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

/**
 * 考试中心 gateway 的 Retrofit 客户端
 */
@Module
public class DataClientModule {

    @Provides
    @Singleton
    RestAdapter.Log providerLog() {
        return new AndroidLog("ExamCenterApi");
    }

    @Provides
    @Singleton
    Converter provideConverter() {
        return new GsonConverter(new com.google.gson.Gson());
    }

    @Provides
    @Singleton
    RequestInterceptor provideRequestInterceptor() {
        return RequestInterceptor.NONE;
    }

    @Provides
    @Singleton
    ErrorHandler provideErrorHandler() {
        return ErrorHandler.DEFAULT;
    }

    @Provides
    @Singleton
    Client provideClient() {
        return new UrlConnectionClient();
    }

    @Provides
    @Singleton
    ClientApi provideClientApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                               ErrorHandler errorHandler, Client client) {
        // The endpoint is read when the API is first provided, so ExamCenterDataConfig.setInstance
        // must run before then. Since the API is a singleton within a component, later base URL
        // changes do not reach an API already created there.
        return new RestAdapter.Builder()
                .setEndpoint(ExamCenterDataConfig.getInstance().getBaseUrl())
                .setLog(log)
                .setConverter(converter)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setClient(client)
                .build()
                .create(ClientApi.class);
    }
}
