/*
 * Lazy caching like FavoriteClient's, for the report server: one Retrofit and one ReportService,
 * built on first use with AccountHelper's credentials and a lang parameter. ServerConfig.configure
 * must run before the first getReportService, because the base URL and language are read only
 * then. reset drops both caches so the next call rebuilds them.
 */
package nd.sdp.zongzhi.complaint.config;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.common.leaf.core.retrofit.RetrofitFactory;
import nd.sdp.zongzhi.complaint.api.AccountHelper;

import retrofit2.Retrofit;

public class ReportClient {

    static Retrofit retrofit;
    static ReportService reportService;

    static Retrofit createRetrofit(String serverUrl, String token, String macKey) {
        if (retrofit == null) {
            // The current language is captured here once, so a later change of language takes
            // effect only after reset.
            Map<String, String> params = new HashMap<>();
            params.put("lang", ServerConfig.language);
            retrofit = RetrofitFactory.create(serverUrl, token, macKey, params);
        }
        return retrofit;
    }


    public static ReportService getReportService() {
        if (reportService == null) {
            reportService = createRetrofit(ServerConfig.getEventBaseUrl() + "/v1.0/",
                    AccountHelper.getAccessToken(),
                    AccountHelper.getMacKey()).create(ReportService.class);
        }
        return reportService;
    }

    /**
     * 重置缓存的实例
     */
    public static void reset() {
        retrofit = null;
        reportService = null;
    }

}
