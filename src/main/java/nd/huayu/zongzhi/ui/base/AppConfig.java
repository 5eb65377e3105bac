/*
 * Holds the server base address for the chosen environment. AppConfig.init must run before
 * BizClient first builds its client, because BizClient reads BASE_API_URL once and then caches the
 * result.
 */
package nd.huayu.zongzhi.ui.base;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class AppConfig {
    public static String BASE_API_URL;

    public static void init(ProtocolConstant.ENV_TYPE env) {
        // An environment outside these four cases leaves BASE_API_URL unchanged, which is null if
        // it was never set.
        switch (env) {
            case DEV:
                BASE_API_URL = "http://dev.api.example";
                break;
            case TEST:
                BASE_API_URL = "http://test.api.example";
                break;
            case PRE_FORMAL:
                BASE_API_URL = "http://beta.api.example";
                break;
            case FORMAL:
                BASE_API_URL = "http://prod.api.example";
                break;
        }
    }
}
