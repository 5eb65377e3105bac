/*
 * Lazily builds one Retrofit client on the base URL plus "/v1/" and one BizProtocol proxy from it.
 * Both stay cached in static fields until invalidate clears them.
 */
package nd.huayu.zongzhi.ui.base;

import nd.sdp.common.leaf.core.retrofit.RetrofitFactory;

import retrofit2.Retrofit;

public class BizClient {
    final static String VER = "/v1/";

    static Retrofit retrofit;

    static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = RetrofitFactory.create(AppConfig.BASE_API_URL + VER, null, null, null);
        }
        return retrofit;
    }

    static BizProtocol protocol;

    public static BizProtocol getApi() {
        if (protocol == null) {
            protocol = getRetrofit().create(BizProtocol.class);
        }
        return protocol;
    }

    /**
     * Call this after switching environment; the next getApi then rebuilds both objects from the
     * current BASE_API_URL.
     */
    public static void invalidate() {
        retrofit = null;
        protocol = null;
    }
}
