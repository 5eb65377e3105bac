package nd.sdp.zongzhi.app;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        String page = System.getProperty("page");
        if (page == null || page.isEmpty()) {
            page = FIRST_PAGE;
        }
        VendorServer.start();
        System.out.println("page: " + page);
        Activity shown = Pages.open(page);
        System.out.print(Pages.screen(shown));
    }
}
