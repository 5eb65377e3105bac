/*
 * Exercises the complaint list through the host: paging by pulling up, refreshing by pulling down
 * or by a sticky bus event, collecting from a row, and the signed-in user's own list. Each test
 * starts the stub servers from a reset state and signs out afterwards, and reads rows, the page
 * counter and the no-data view straight from ComplaintListFragment's fields. Rows are built afresh
 * from the adapter and waits poll through Pages.idleUntil, so a list that never reaches the
 * expected state fails after thirty seconds.
 */
package nd.sdp.zongzhi.complaint.view;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.sdp.ptzz.login.activity.PtzzLoginActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.CurrentUser;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import nd.sdp.common.leaf.core.bus.EventBus2;
import nd.sdp.stub.server.EventServer;
import nd.sdp.stub.server.FavoriteServer;
import nd.sdp.stub.server.VendorServer;
import nd.sdp.zongzhi.app.Pages;
import nd.sdp.zongzhi.complaint.R;
import nd.sdp.zongzhi.complaint.api.ReportRepository;
import nd.sdp.zongzhi.complaint.model.ReportInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ComplaintListTest {

    static final String ALL = "cmp://com.nd.sdp.component.zz-complaint-comp/complaint";
    static final String MINE = "cmp://com.nd.sdp.component.zz-complaint-comp/mycomplaint";

    /**
     * Reset before each test so complaints and collections posted by one test do not show in the
     * next.
     */
    @Before
    public void server() {
        VendorServer.start();
        EventServer.reset();
        FavoriteServer.reset();
    }

    @After
    public void signOut() {
        // UCManager is reached through getInstance, so signing out here keeps one test's user out
        // of the next.
        UCManager.getInstance().logout();
    }

    static void signIn(long uid) {
        UCManager.getInstance().login(new CurrentUser(new User(uid), new MacToken("token-" + uid, "key")));
    }

    /**
     * Finds the list fragment by its container id; the cast fails if the page shown is not a
     * FragmentActivity holding that fragment.
     */
    static ComplaintListFragment fragment(Activity activity) {
        return (ComplaintListFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.complaint_list_container);
    }

    static ListView list(Activity activity) {
        return fragment(activity).listView.getRefreshableView();
    }

    static View row(Activity activity, int i) {
        ListView list = list(activity);
        // The adapter's positions count the list's header views first, so row i sits at headers
        // plus i; getView with no convertView builds a new row from the current data instead of
        // reading an on-screen child.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void waitFor(Callable<Boolean> condition) {
        Pages.idleUntil(condition);
    }

    static void waitForRows(final Activity activity, final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly count rows, so a list that jumps past it, say by appending a
                // page twice, never satisfies the wait.
                return fragment(activity).complaints.size() == count;
            }
        });
    }

    static void pullUp(Activity activity) throws Exception {
        PullToRefreshListView view = fragment(activity).listView;
        // The listener is read from the widget's field by reflection and called directly, so the
        // fragment's pull-up refresh runs without any touch events.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(view)).onPullUpToRefresh(view);
    }

    static void pullDown(Activity activity) throws Exception {
        PullToRefreshListView view = fragment(activity).listView;
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(view)).onPullDownToRefresh(view);
    }

    /**
     * Posts through the repository as whoever is signed in and blocks until the server answers;
     * isPublish 1 makes it a published complaint for the list.
     */
    static void post(String detail) {
        ReportInfo report = new ReportInfo();
        report.type = "road";
        report.detail = detail;
        report.isPublish = 1;
        ReportRepository.createReport(report).toBlocking().single();
    }

    @Test
    public void theListShowsPublishedComplaintsWithTheirStatusAndPagesOn() throws Exception {
        signIn(10002);
        for (int i = 0; i < 9; i++) {
            post("投诉" + i);
        }
        // The nine complaints are posted as user 10002 and the list is then opened as a guest.
        UCManager.getInstance().logout();
        Activity shown = Pages.open(ALL);

        assertTrue(shown instanceof ComplaintActivity);
        // The first page holds ten rows, newest first, so the last one posted is row 0 and one row
        // is left for the next page.
        waitForRows(shown, 10);
        assertEquals("投诉8", text(row(shown, 0), R.id.tv_complaint_content));
        assertEquals("未处理", text(row(shown, 0), R.id.tv_problem_state));
        assertTrue(Pages.screen(shown).contains("道路交通"));
        // Pulling up fetches the next page, which adds only the eleventh row; rows 9 and 10 show
        // the two other processing states.
        pullUp(shown);
        waitForRows(shown, 11);
        assertEquals("处理中", text(row(shown, 9), R.id.tv_problem_state));
        assertEquals("已处理", text(row(shown, 10), R.id.tv_problem_state));
        // past the end the page number stays
        pullUp(shown);
        // The counter moves to 2 as soon as the request goes out and drops back to 1 when that
        // page brings no rows, leaving all eleven rows and no empty-list view.
        assertEquals(2, fragment(shown).page);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment(shown).page == 1;
            }
        });
        assertEquals(11, fragment(shown).complaints.size());
        assertEquals(View.GONE, fragment(shown).noDataView.getVisibility());
    }

    @Test
    public void aListScrolledWhileAPullDownLoadsKeepsInStep() throws Exception {
        signIn(10002);
        for (int i = 0; i < 9; i++) {
            post("投诉" + i);
        }
        Activity shown = Pages.open(ALL);
        waitForRows(shown, 10);
        assertTrue(list(shown).getChildCount() > 0);

        // The pull-down reload is still in flight when the list scrolls, and the row count must
        // settle back at ten rather than gain or lose rows.
        pullDown(shown);
        list(shown).scrollListBy(400);
        waitForRows(shown, 10);
    }

    static TextView collect(Activity activity, int i) {
        return ((CollectAndCommentView) row(activity, i).findViewById(R.id.view_collect_comment)).collectView;
    }

    @Test
    public void collectingAndUncollectingComesBackFromTheServer() {
        signIn(10001);
        final Activity shown = Pages.open(ALL);
        waitForRows(shown, 3);
        // Row 0 has no collect-and-comment bar, so collecting is tried on row 2.
        assertEquals(View.GONE, row(shown, 0).findViewById(R.id.view_collect_comment).getVisibility());
        collect(shown, 2).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The label changes to the collected text with a count of 1 only after the server
                // replies, hence the wait.
                return collect(shown, 2).getText().toString().equals("已收藏 1");
            }
        });

        // A list opened afresh must read the collected state back from the server for row 2;
        // clicking it again uncollects and the count returns to 0.
        Activity again = Pages.open(ALL);
        waitForRows(again, 3);
        final Activity reopened = again;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return collect(reopened, 2).getText().toString().equals("已收藏 1");
            }
        });
        collect(reopened, 2).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return collect(reopened, 2).getText().toString().equals("收藏 0");
            }
        });
    }

    @Test
    public void aChangeElsewhereRefreshesTheList() {
        signIn(10001);
        Activity shown = Pages.open(ALL);
        waitForRows(shown, 3);
        post("新的投诉");
        // postSticky keeps the event after delivery, so the open list reloads now and a list
        // opened later still receives it.
        EventBus2.postSticky("refresh_complaint_list");

        waitForRows(shown, 4);
        assertEquals("新的投诉", text(row(shown, 0), R.id.tv_complaint_content));
        // a list opened later while the event is still kept loads once and shows the same
        Activity later = Pages.open(ALL);
        waitForRows(later, 4);
    }

    @Test
    public void mineSendsAGuestToTheLoginPage() {
        // No one signs in, so the own-list page is not shown and follow ends on the login page.
        Activity shown = Pages.open(MINE);

        assertTrue(shown instanceof PtzzLoginActivity);
    }

    @Test
    public void mineListsTheUsersOwnAndAFailedPageIsToldAndGivenBack() throws Exception {
        signIn(10001);
        final Activity shown = Pages.open(MINE);
        waitForRows(shown, 1);
        assertEquals("小区夜间有可疑人员。", text(row(shown, 0), R.id.tv_complaint_content));

        // Signing out before pulling up makes the next-page request fail; the page counter is
        // given back to 0, the failure comes as a toast, and the empty-list view stays hidden.
        UCManager.getInstance().logout();
        pullUp(shown);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment(shown).page == 0;
            }
        });
        assertEquals("sign in first", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, fragment(shown).noDataView.getVisibility());
    }
}
