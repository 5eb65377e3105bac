/*
 * Platform component that reads its configuration in afterInit into public static fields that the
 * login screens and Constants read: user type, host URL and forgot-password URLs. It registers two
 * event handlers by method name: macroReplace in afterInit and thirdPartyLoginDone in
 * afterInitByAsyn. Renaming either method means changing the registered string too. goPage opens
 * the login activity for the login page name. thirdPartyLoginDone relays a third-party login
 * outcome to the app through local broadcasts.
 */
package com.nd.sdp.ptzz.login.component;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.sdp.ptzz.login.activity.PtzzLoginActivity;
import com.nd.sdp.ptzz.login.common.Constants;
import com.nd.sdp.ptzz.login.util.SharedPreferencesUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class PtzzLoginComponent extends ComponentBase {

    private static final String TAG = "PartyLoginComponent";

    private static final String LOGIN_PAGE = "loginpage";
    private static final String PAGE = "page";

    private static final String THIRD_PARTY_LOGIN_PAGE = "cmp://com.nd.social.socialgovernancelogin/" + LOGIN_PAGE;

    public static final String SOCIAL_URL_PARAMETER_REPLACE = "social_url_parameter_replace";

    public static final String MACRO_PARAMETER = "macroParameter";

    public static final String MACRO_TOKEN = "${ptzz_token}";

    // 此账号为环境传入的控制代码
    public static boolean isGridUserType = false;

    // 根据isGridUserType的值设置userType
    public static String userType = Constants.TYPE_USER;

    /**
     * Computed once at class load through getApiUrl's default branch with isGridUserType still
     * false; afterInit replaces it with the URL for the real environment.
     */
    public static String hostUrl = Constants.getApiUrl(ProtocolConstant.ENV_TYPE.UNKNOWN);


	public static String forgetPreUrl;  // 预发布环境忘记密码地址
	
	public static String forgetFormalUrl;  // 正式环境忘记密码地址

    public static String policyUrl;  // 用户使用协议地址

    // 社交和政务第三方登录所需参数
    public static final String OPEN_ID = "open_id";
    public static final String ORG_NAME = "org_name";
    public static final String APP_ID = "app_id";
    public static final String THIRD_ACCESS_TOKEN = "third_access_token";
    public static final String SOURCE_PLAT = "source_plat";

    // 第三方登录结果的广播
    public static final String THIRD_PARTY_LOGIN_FINISH = "thirdparty_login_finish";
    public static final String THIRD_PARTY_LOGIN_SUCCESS_ACTION = "third_party_login_success_action";
    public static final String THIRD_PARTY_LOGIN_FAIL = "third_party_login_fail";

    private static final String EXCHANGE_THIRDPARTY_TOKEN_DONE = "exchange_thirdparty_token_done";
    private static final String SET_LOGIN_PAGE_EVENT = "set_login_page";
    private static final String LOGIN_USER_TYPE = "isGridUserType";
    private static final String THIRD_PARTY_LOGIN_DONE = "thirdPartyLoginDone";


    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {

		final ProtocolConstant.ENV_TYPE env = this.getEnvironment();

        // 获得JS设置activity中传入的参数
        isGridUserType = Boolean.valueOf(this.getProperty(LOGIN_USER_TYPE));

        // 获得忘记密码所需URL
        forgetPreUrl = this.getProperty("forgetPreUrl");
        forgetFormalUrl = this.getProperty("forgetFormalUrl");

        // Must follow the isGridUserType assignment because the production URL depends on it;
        // Constants.init likewise must follow the two forget URLs it copies.
        hostUrl = Constants.getApiUrl(env);

        if (isGridUserType) {
            userType = Constants.TYPE_GRID;
        } else {
            userType = Constants.TYPE_USER;
        }

        Constants.init(env);

        // 注册宏定义变量替换事件
        AppFactory.instance().registerEvent(getContext(), SOCIAL_URL_PARAMETER_REPLACE, getId(), "macroReplace", true);

    }
	
    @Override
    public void afterInitByAsyn() {
        AppFactory.instance().registerEvent(getContext(), EXCHANGE_THIRDPARTY_TOKEN_DONE, getId(), THIRD_PARTY_LOGIN_DONE, false);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        String pageName = pageUri.getPageName();
        if (!TextUtils.isEmpty(pageName)) {
            // Only the login page name is handled; other names are ignored. FLAG_ACTIVITY_NEW_TASK
            // is needed because the context may not be an Activity.
            if (pageName.equals(LOGIN_PAGE)) {
                Intent intent = new Intent(context, PtzzLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    /**
     * 第三方账号同步后回调
     */
    public MapScriptable thirdPartyLoginDone(MapScriptable domEntity) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        Intent intent = new Intent();
        // A missing result becomes the string "null", which parses as false, so it is reported as
        // a failure.
        if (Boolean.parseBoolean("" + domEntity.get("result"))) {
            intent.setAction(THIRD_PARTY_LOGIN_SUCCESS_ACTION);
            localBroadcastManager.sendBroadcast(intent);
            // 显示登录后的界面
            Object goPage = domEntity.get("goPage");
            if (goPage != null) {
                AppFactory.instance().goPage(getContext(), "" + goPage);
            }
        } else {
            Object error = domEntity.get("exception");
            String exception = error == null ? "" : "" + error;
            if (!TextUtils.isEmpty(exception)) {
                // Keeps only the piece after the first colon: "Error: bad token" becomes " bad
                // token" with its leading space, and "a:b:c" becomes "b". Text without a colon is
                // sent whole.
                String[] temp = exception.split(":");
                if (temp != null && temp.length > 1) {
                    exception = temp[1];
                }
            }
            intent.setAction(THIRD_PARTY_LOGIN_FAIL);
            intent.putExtra("exception", exception);
            localBroadcastManager.sendBroadcast(intent);
        }
        // The returned map is always null; callers get the outcome only through the broadcasts.
        return null;
    }

    /**
     * 宏定义的变量替换
     */
    public MapScriptable macroReplace(Context context, MapScriptable domEntity) {
        String value = "";
        if (domEntity != null && domEntity.size() != 0) {
            // The value must be a String or this cast throws; a non-empty map lacking the key
            // gives null, and then nothing is replaced.
            value = (String) domEntity.get(MACRO_PARAMETER);
        }

        if (value != null && value.contains(MACRO_TOKEN)) {
            // Every occurrence of the macro is replaced with the token saved under
            // THIRD_ACCESS_TOKEN, or with empty text if none is saved. For example
            // "t=${ptzz_token}" with token "xyz" becomes "t=xyz".
            String token = SharedPreferencesUtil.getInstance(context).getString(THIRD_ACCESS_TOKEN, "");
            value = value.replace(MACRO_TOKEN, token);
            domEntity.put(MACRO_PARAMETER, value);
        }
        return domEntity;
    }

}
