/*
 * Wraps the account component's current-user session for the rest of the module. It decides guest
 * mode, hands out the MAC credentials that ReportClient and FavoriteClient build into their cached
 * Retrofit instances, and builds avatar URLs. Guest mode here means the component reports a guest
 * and also has no current user; in that case both token getters return null.
 */
package nd.sdp.zongzhi.complaint.api;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;

import nd.sdp.zongzhi.complaint.config.ReportClient;
import nd.sdp.zongzhi.complaint.model.NamedEntry;

import rx.Observable;

public class AccountHelper {

    /**
     * Returns true after opening the login page when in guest mode, so a caller can stop its own
     * action; otherwise it returns false and does not navigate.
     */
    public static boolean goLoginIfGuest(Context context) {
        if (isGuestMode()) {
            AppFactory.instance().goPage(context, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
            return true;
        }
        return false;
    }

    public static String getAccessToken() {
        return isGuestMode() ? null : UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
    }

    public static String getMacKey() {
        return isGuestMode() ? null : UCManager.getInstance().getCurrentUser().getMacToken().getMacKey();
    }

    public static User getCurrentUser() {
        return UCManager.getInstance().getCurrentUser().getUser();
    }

    /**
     * uid must parse as a long. The separator depends on whether the URL already holds a query:
     * "…/a.jpg?size=80" becomes "…/a.jpg?size=80&_t=<millis>", while a URL without '?' gets
     * "?_t=<millis>". Each call therefore yields a different URL.
     */
    public static String getAvatarUrl(String uid) {
        String url = CsManager.getRealAvatar(Long.parseLong(uid), "", 80);
        url += url.indexOf('?') > 0 ? '&' : '?';
        url += "_t=" + System.currentTimeMillis();
        return url;
    }

    public static Observable<NamedEntry> getUserProjectReportsByUid(String uid) {
        return ReportClient.getReportService().getUserProjectReports(uid);
    }

    private static boolean isGuestMode() {
        return (UCManager.getInstance().isGuest() && UCManager.getInstance().getCurrentUser() == null);
    }
}
