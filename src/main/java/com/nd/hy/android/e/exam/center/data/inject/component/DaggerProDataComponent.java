/*
 * Supplies BaseManager instances with a shared Retrofit-based ClientApi and RestAdapter log, all
 * built from one DataClientModule. The Builder takes a module, or makes a default one at build
 * time if none was set. initialize wraps each module factory in DoubleCheck, so each dependency is
 * created once per component and then reused. The ClientApi factory is fed the log, converter,
 * request interceptor, error handler and client providers. inject passes a BaseManager to the
 * members injector, which fills it from the ClientApi and log providers.
 */
package com.nd.hy.android.e.exam.center.data.inject.component;

import com.nd.hy.android.e.exam.center.data.inject.module.DataClientModule;
import com.nd.hy.android.e.exam.center.data.inject.module.DataClientModule_ProvideClientApiFactory;
import com.nd.hy.android.e.exam.center.data.inject.module.DataClientModule_ProvideClientFactory;
import com.nd.hy.android.e.exam.center.data.inject.module.DataClientModule_ProvideConverterFactory;
import com.nd.hy.android.e.exam.center.data.inject.module.DataClientModule_ProvideErrorHandlerFactory;
import com.nd.hy.android.e.exam.center.data.inject.module.DataClientModule_ProvideRequestInterceptorFactory;
import com.nd.hy.android.e.exam.center.data.inject.module.DataClientModule_ProviderLogFactory;
import com.nd.hy.android.e.exam.center.data.service.api.ClientApi;
import com.nd.hy.android.e.exam.center.data.service.manager.BaseManager;
import com.nd.hy.android.e.exam.center.data.service.manager.BaseManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProDataComponent implements ProDataComponent {
    private Provider<RestAdapter.Log> providerLogProvider;
    private Provider<Converter> provideConverterProvider;
    private Provider<RequestInterceptor> provideRequestInterceptorProvider;
    private Provider<ErrorHandler> provideErrorHandlerProvider;
    private Provider<Client> provideClientProvider;
    private Provider<ClientApi> provideClientApiProvider;
    private MembersInjector<BaseManager> baseManagerMembersInjector;

    private DaggerProDataComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static ProDataComponent create() {
        return builder().build();
    }

    /**
     * Order matters: the five single-dependency providers must be assigned before
     * provideClientApiProvider is built from them, and that provider must exist before the
     * BaseManager injector is created. Reading a field before it is assigned would hand null to
     * the factory.
     */
    private void initialize(final Builder builder) {

        // DoubleCheck.provider caches the first value it creates, so every get on this component
        // returns the same instance. A second component built by another Builder makes its own
        // instances.
        this.providerLogProvider = DoubleCheck.provider(DataClientModule_ProviderLogFactory.create(builder.dataClientModule));

        this.provideConverterProvider = DoubleCheck.provider(DataClientModule_ProvideConverterFactory.create(builder.dataClientModule));

        this.provideRequestInterceptorProvider = DoubleCheck.provider(DataClientModule_ProvideRequestInterceptorFactory.create(builder.dataClientModule));

        this.provideErrorHandlerProvider = DoubleCheck.provider(DataClientModule_ProvideErrorHandlerFactory.create(builder.dataClientModule));

        this.provideClientProvider = DoubleCheck.provider(DataClientModule_ProvideClientFactory.create(builder.dataClientModule));

        this.provideClientApiProvider = DoubleCheck.provider(DataClientModule_ProvideClientApiFactory
                .create(builder.dataClientModule, providerLogProvider, provideConverterProvider,
                        provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));

        this.baseManagerMembersInjector = BaseManager_MembersInjector.create(provideClientApiProvider, providerLogProvider);

    }

    /**
     * Every BaseManager injected through this component receives the same cached ClientApi and log
     * instances.
     */
    @Override
    public void inject(BaseManager baseManager) {
        baseManagerMembersInjector.injectMembers(baseManager);
    }

    public static final class Builder {
        private DataClientModule dataClientModule;

        private Builder() {
        }

        /**
         * A module passed to dataClientModule is used as given; otherwise a fresh default module
         * is made here, just before construction.
         */
        public ProDataComponent build() {
            if (dataClientModule == null) {
                this.dataClientModule = new DataClientModule();
            }
            return new DaggerProDataComponent(this);
        }

        /**
         * Null fails at once with NullPointerException, rather than quietly falling back to the
         * default module at build time.
         */
        public Builder dataClientModule(DataClientModule dataClientModule) {
            if (dataClientModule == null) {
                throw new NullPointerException("dataClientModule");
            }
            this.dataClientModule = dataClientModule;
            return this;
        }
    }
}
