/*
 * Opens a single page as a command-line run: it reads the page and an optional user id from system
 * properties, starts the stub vendor server, signs in if asked, follows the page through the host
 * and prints its screen as text.
 */
package nd.sdp.zongzhi.app;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.CurrentUser;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.User;

import nd.sdp.stub.server.VendorServer;

/**
 * Starts the app under Robolectric and opens one page through the host:
 * mvn -q test -Dtest=Start -Dpage='cmp://...'. With no page it opens the app's first page.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static final String FIRST_PAGE = "cmp://nd.sdp.common.leafh5/first";

    @Test
    public void start() {
        // Unset and empty both fall back to FIRST_PAGE.
        String page = System.getProperty("page");
        if (page == null || page.isEmpty()) {
            page = FIRST_PAGE;
        }
        VendorServer.start();
        // -Duid=N opens the page as that signed-in user
        String uid = System.getProperty("uid");
        if (uid != null && !uid.isEmpty()) {
            // A uid that is not a number makes Long.parseLong throw, so the run fails before any
            // page opens.
            UCManager.getInstance().login(new CurrentUser(new User(Long.parseLong(uid)), new MacToken("at", "mk")));
        }
        System.out.println("page: " + page);
        Activity shown = Pages.open(page);
        System.out.print(Pages.screen(shown));
    }
}
