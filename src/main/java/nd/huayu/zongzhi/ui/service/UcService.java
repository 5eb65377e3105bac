/*
 * Wraps the account SDK: it checks for a logged-in user and opens the login page if there is none,
 * returns the current user, and builds avatar URLs.
 */
package nd.huayu.zongzhi.ui.service;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;

public class UcService {
    /**
     * Returns false only when a non-guest user is present; otherwise it opens the login page and
     * returns true, so callers go on only on false.
     */
    public static boolean goLogin(Context context) {
        boolean ret = true;
        if (!UCManager.getInstance().isGuest() && UCManager.getInstance().getCurrentUser() != null) {
            ret = false;
        }
        else {
            String url = "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false";
            AppFactory.instance().goPage(context, url);
        }
        return ret;
    }

    /**
     * Throws NullPointerException when getCurrentUser() is null; a prior goLogin returning false
     * rules that out.
     */
    public static User myself() {
        return UCManager.getInstance().getCurrentUser().getUser();
    }

    public static String getAvatar(String uid) {
        // uid must be a decimal long, or parseLong throws NumberFormatException.
        String uri = CsManager.getRealAvatar(Long.parseLong(uid), "", 80);
        // Adds a timestamp parameter so each call yields a distinct URL: a URL containing '?' gets
        // "&_t=<millis>", and one without gets "?_t=<millis>".
        uri += uri.indexOf('?') > 0 ? '&' : '?';
        uri += "_t=" + System.currentTimeMillis();
        return uri;
    }
}
