/*
 * Adds the current user's authorization header to contact requests.
 */
package nd.sdp.android.im.contact.tool;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.CurrentUser;
import com.nd.smartcan.core.restful.ClientResource;

/**
 * 通讯录类请求的公共头
 */
public final class ClientResourceTool {
    private ClientResourceTool() {
    }

    /** 当前用户的授权头 */
    public static void addContactHeader(ClientResource cr) {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // Without a logged-in user or token the request goes out with no authorization header.
        if (user != null && user.getMacToken() != null) {
            // e.g. token abc gives MAC id="abc".
            cr.addHeader("Authorization", "MAC id=\"" + user.getMacToken().getAccessToken() + "\"");
        }
    }
}
