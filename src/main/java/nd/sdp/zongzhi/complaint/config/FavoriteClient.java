/*
 * Lazily builds and caches one Retrofit instance and one FavoriteService for the favorite server,
 * reading credentials from AccountHelper on first use. reset must run after the account or
 * ServerConfig changes, or the cached service keeps the old token and URL.
 */
package nd.sdp.zongzhi.complaint.config;

import nd.sdp.common.leaf.core.retrofit.RetrofitFactory;
import nd.sdp.zongzhi.complaint.api.AccountHelper;

import retrofit2.Retrofit;

public class FavoriteClient {

    static Retrofit retrofit;
    static FavoriteService favoriteService;

    /**
     * Once retrofit is set, later calls return it and ignore their arguments.
     */
    static Retrofit createRetrofit(String serverUrl, String token, String macKey) {
        if (retrofit == null) {
            retrofit = RetrofitFactory.create(serverUrl, token, macKey, null);
        }
        return retrofit;
    }


    public static FavoriteService getFavoriteService() {
        if (favoriteService == null) {
            favoriteService = createRetrofit(ServerConfig.favoriteBaseUrl + "/v0.1/",
                    AccountHelper.getAccessToken(),
                    AccountHelper.getMacKey()).create(FavoriteService.class);
        }
        return favoriteService;
    }

    /**
     * 重置缓存的实例
     */
    public static void reset() {
        retrofit = null;
        favoriteService = null;
    }

}
