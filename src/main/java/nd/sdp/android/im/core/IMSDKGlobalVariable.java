/*
 * Static access to the application context and to the logged-in user's uid as a string.
 */
package nd.sdp.android.im.core;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.CurrentUser;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * IMSDK全局变量：应用上下文与当前用户
 */
public final class IMSDKGlobalVariable {
    private IMSDKGlobalVariable() {
    }

    public static Context getContext() {
        return AppFactory.instance().getApplicationContext();
    }

    /**
     * 当前登录用户的uri（uid），游客为空串
     */
    public static String getCurrentUri() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // e.g. uid 123 gives "123"; with no current user or user record the result is an empty
        // string.
        return user == null || user.getUser() == null ? "" : String.valueOf(user.getUser().getUid());
    }
}
