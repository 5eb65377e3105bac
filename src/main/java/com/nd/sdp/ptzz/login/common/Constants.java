/*
 * Maps the platform environment type to the user-service API base URL and to the forgot-password
 * URL. getApiUrl reads PtzzLoginComponent.isGridUserType only in its production branch. init
 * stores the forgot-password URL in static state that getForgotPasswordUrl returns, so until init
 * runs the getter returns null.
 */
package com.nd.sdp.ptzz.login.common;

import com.nd.sdp.ptzz.login.component.PtzzLoginComponent;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class Constants {
    public final static String TYPE_GRID = "0"; //网格员
    public final static String TYPE_USER = "1"; //普通用户


    public static String getApiUrl(ProtocolConstant.ENV_TYPE type){
		
		String tempUrl = "";
		
		switch (type) {
			case PRE_FORMAL:
                tempUrl = "http://user.beta.example/v0.1";
                break;
			case PRESSUER_TEST:
				//压测环境
                tempUrl = "http://user.qa.example/v0.1";
				break;
			case TEST:
				//测试环境
                tempUrl = "http://user.test.example/v0.1";

				break;
			case DEV:
				//开发环境
                tempUrl = "http://user.dev.example/v0.1";
				break;
			// Any type not listed, UNKNOWN included, takes the production URL, chosen by
			// isGridUserType at call time.
			default:
				//生产环境
                tempUrl = PtzzLoginComponent.isGridUserType ? "http://203.0.113.10:9001/v0.1" : "http://user.example/v0.1";

				break;
		}
		return tempUrl;
    }


    // 忘记密码URL  根据不同环境设置不用URL地址
    static String forgotPasswordUrl;

    /**
     *
     * @param type
     *            使用的环境
     */
    public static void init(ProtocolConstant.ENV_TYPE type) {
        switch (type) {
            case DEV:
            case TEST:
            case PRE_FORMAL:
            case PRESSUER_TEST:
                // All non-production environments share forgetPreUrl. The value is copied when
                // init runs, so PtzzLoginComponent must assign both URLs first.
                forgotPasswordUrl = PtzzLoginComponent.forgetPreUrl;
                break;
            default:
                forgotPasswordUrl = PtzzLoginComponent.forgetFormalUrl;
                break;
        }
    }

    public static String getForgotPasswordUrl(){
        return forgotPasswordUrl;
    }
}
