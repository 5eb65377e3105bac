/*
 * Checks the voice list screens, both the everyone list and the signed-in user's own list, along
 * with the image slider and progress widgets. Helpers read rows straight from the pull-to-refresh
 * ListView's adapter, leaving out header and footer views, and wait on the main looper through
 * `Pages.idleUntil` until an exact count is reached. Each test starts `VendorServer` with reset
 * voice data and signs out afterwards. Tests that need a user sign in themselves, and `post` signs
 * in, posts and signs out again. The slider tests move the main looper's clock with `later` to
 * watch the timed page turns.
 */
package nd.huayu.zongzhi.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import nd.huayu.zongzhi.ui.model.Ad;
import nd.huayu.zongzhi.ui.model.Voice;
import nd.huayu.zongzhi.ui.service.VoiceService;
import nd.huayu.zongzhi.ui.view.MyVoiceActivity;
import nd.huayu.zongzhi.ui.view.PeopleVoiceActivity;
import nd.huayu.zongzhi.ui.view.VoiceListFragment;
import nd.huayu.zongzhi.ui.widget.ImageSlider;
import nd.huayu.zongzhi.ui.widget.RoundProgress;
import nd.sdp.stub.server.VendorServer;
import nd.sdp.stub.server.VoiceServer;
import nd.sdp.zongzhi.app.Pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceListTest {

    static final String PEOPLE = "cmp://com.nd.sdp.component.zz-voice-comp/people";
    static final String MINE = "cmp://com.nd.sdp.component.zz-voice-comp/mine";

    @Before
    public void server() {
        VendorServer.start();
        VoiceServer.reset();
    }

    @After
    public void signOut() {
        UCManager.getInstance().logout();
    }

    static void signIn(long uid) {
        UCManager.getInstance().login(new CurrentUser(new User(uid), new MacToken("at", "mk")));
    }

    static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_people_sounds)).getRefreshableView();
    }

    /** Rows shown, header and footer left out. */
    static int rows(Activity activity) {
        ListView list = list(activity);
        // The adapter count includes headers and footers, so both are subtracted to leave the
        // voice rows alone.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of the i-th row, as the list would show it. */
    static View row(Activity activity, int i) {
        ListView list = list(activity);
        // Positions are offset by the header count, so `i` counts voice rows from zero.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the row count equals `count` exactly, not merely reaches it.
     */
    static void waitForRows(final Activity activity, final int count) {
        Pages.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(activity) == count;
            }
        });
    }

    static void pullUp(Activity activity) throws Exception {
        PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.lv_people_sounds);
        // The pull-up listener is held in a private field of `PullToRefreshBase`, so it is read by
        // reflection and called directly rather than by simulating the gesture.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(view)).onPullUpToRefresh(view);
    }

    static void post(String uid, String text) {
        signIn(Long.parseLong(uid));
        Voice voice = new Voice();
        voice.description = text;
        voice.lon = "119.3";
        voice.lat = "26.1";
        voice.position = "五一广场";
        // `compress` prepares the voice with no images, then `postVoice` sends it; both are
        // blocked on, so the voice exists before the next post.
        VoiceService.postVoice(VoiceService.compress(voice, null).toBlocking().single()).toBlocking().single();
        // Signing out leaves each test to choose its own user.
        UCManager.getInstance().logout();
    }

    @Test
    public void peopleShowsEveryonesVoicesAndPagesOn() throws Exception {
        for (int i = 0; i < 9; i++) {
            post("10004", "发声" + i);
        }
        Activity shown = Pages.open(PEOPLE);

        assertTrue(shown instanceof PeopleVoiceActivity);
        // Nine new posts plus the three existing voices make 12. The first page shows 10, and a
        // pull-up loads the remaining 2.
        waitForRows(shown, 10);
        String screen = Pages.screen(shown);
        assertTrue(screen, screen.contains("百姓发声") && screen.contains("发声8") && screen.contains("用户10004"));
        pullUp(shown);
        waitForRows(shown, 12);
        // Row 11 is one of the voices already held by the server, not a new post.
        assertTrue(text(row(shown, 11), R.id.tv_voice_content).contains("门口的路灯"));
        // an empty page keeps the list and the page number
        pullUp(shown);
        // Idling, waiting, then idling again gives a late empty response time to be applied before
        // the count is checked.
        Pages.idle();
        Thread.sleep(300);
        Pages.idle();
        assertEquals(12, rows(shown));
    }

    @Test
    public void aReplyIsShownAndCountedUnreadUntilTheWriterListsTheirOwn() {
        // User 10002 has a replied voice that counts as unread on the people screen.
        signIn(10002);
        Activity people = Pages.open(PEOPLE);
        final TextView unread = (TextView) people.findViewById(R.id.tv_unread_num);
        Pages.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unread.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("1", unread.getText().toString());
        waitForRows(people, 3);
        View replied = row(people, 2);
        assertEquals("已回复", text(replied, R.id.tv_problem_state));
        assertEquals("已通知路灯所，三天内修好。", text(replied, R.id.tv_reply_content));
        // Rows without a reply hide the reply block.
        assertEquals(View.GONE, row(people, 0).findViewById(R.id.rl_reply).getVisibility());

        // Opening the own list marks the reply as read, so a fresh people screen hides the badge.
        Activity mine = Pages.open(MINE);
        assertTrue(mine instanceof MyVoiceActivity);
        waitForRows(mine, 1);
        Activity again = Pages.open(PEOPLE);
        waitForRows(again, 3);
        assertEquals(View.GONE, again.findViewById(R.id.tv_unread_num).getVisibility());
    }

    @Test
    public void aRecreatedPageHoldsOneList() {
        signIn(10001);
        for (Class<? extends FragmentActivity> type : Arrays.asList(PeopleVoiceActivity.class, MyVoiceActivity.class)) {
            ActivityController<? extends FragmentActivity> page = Robolectric.buildActivity(type).setup();
            // After recreation, the fragment manager restores the list fragment, and the page must
            // not add a second one.
            page.recreate();

            int lists = 0;
            for (Object fragment : page.get().getSupportFragmentManager().getFragments()) {
                lists += fragment instanceof VoiceListFragment ? 1 : 0;
            }
            assertEquals(type.getSimpleName(), 1, lists);
        }
    }

    @Test
    public void mineSendsAGuestToTheLoginPage() {
        // With nobody signed in, opening the own list leads to the login activity.
        Activity shown = Pages.open(MINE);

        assertTrue(shown instanceof PtzzLoginActivity);
    }

    @Test
    public void mineWithNoVoicesShowsTheEmptyView() {
        // User 20000 has no voices, so the empty view is shown with its tap-to-refresh text.
        signIn(20000);
        Activity shown = Pages.open(MINE);

        final TextView empty = (TextView) shown.findViewById(R.id.tv_no_data);
        Pages.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.isShown();
            }
        });
        assertEquals("暂无发声，点击刷新", empty.getText().toString());
    }

    @Test
    public void offlineShowsTheNoNetworkViewAndRefreshLoadsOnceBack() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network, the page shows the refresh button and hides the list. Restoring
        // the network and tapping refresh loads the three voices and hides the button.
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity shown = Pages.open(PEOPLE);

        View refresh = shown.findViewById(R.id.btn_refresh);
        assertTrue(refresh.isShown());
        assertFalse(shown.findViewById(R.id.lv_people_sounds).isShown());
        shadowOf(manager).setActiveNetworkInfo(online);
        refresh.performClick();
        waitForRows(shown, 3);
        assertFalse(refresh.isShown());
    }

    @Test
    public void tappingAnImageOpensItFullScreen() {
        Activity shown = Pages.open(PEOPLE);
        waitForRows(shown, 3);
        View row = row(shown, 0);
        GridView images = (GridView) row.findViewById(R.id.ng_voice_content);
        // The grid needs a measured width before the item click resolves; a height spec of 0 is
        // UNSPECIFIED.
        images.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), 0);
        images.layout(0, 0, 600, 600);
        // Clicking the first image opens a dialog that holds the full-size image view.
        images.performItemClick(images.getAdapter().getView(0, null, images), 0, 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.iv_showimg) != null);
    }

    @Test
    public void widgetsShow() {
        Activity host = Pages.host();
        // `show` and `close` are static, so `close` needs no handle to the dialog.
        RoundProgress.show(host);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        RoundProgress.close();
        assertFalse(progress.isShowing());

        ImageSlider slider = new ImageSlider(host);
        Ad ad = new Ad();
        ad.pic = "http://dev.api.example/img/1/a.png";
        slider.setImageItems(Arrays.asList(ad, ad));
        // Each `setImageItems` replaces the dots rather than adding to them: three items give
        // three dots, not five, and an empty list clears them.
        slider.setImageItems(Arrays.asList(ad, ad, ad));
        assertEquals(3, ((LinearLayout) slider.findViewById(R.id.ll_dot_group)).getChildCount());
        slider.setImageItems(Arrays.<Ad>asList());
        assertEquals(0, ((LinearLayout) slider.findViewById(R.id.ll_dot_group)).getChildCount());
    }

    static void later(long ms) {
        // Advances the main looper's clock by `ms` and runs everything due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    static void tap(ImageSlider slider) {
        // An ACTION_UP with no move before it counts as a tap on the pager.
        slider.findViewById(R.id.image_pager).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void theSliderTurnsOnePageEachPeriodAndOnlyWhileShown() {
        ViewGroup content = (ViewGroup) Pages.host().findViewById(android.R.id.content);
        ImageSlider slider = new ImageSlider(content.getContext());
        content.addView(slider);
        ViewPager pager = (ViewPager) slider.findViewById(R.id.image_pager);
        Ad ad = new Ad();
        slider.setImageItems(Arrays.asList(ad, ad, ad));
        // Timeline: after 1 s, a tap restarts the 3 s timer, so 3.5 s later exactly one turn has
        // happened, to page 1.
        later(1000);
        // a tap (no drag) starts the timer over: still one page each 3 s
        tap(slider);
        later(3500);
        assertEquals(1, pager.getCurrentItem());
        // off screen it stays put; shown again it goes on
        content.removeView(slider);
        later(6000);
        assertEquals(1, pager.getCurrentItem());
        content.addView(slider);
        later(3500);
        assertEquals(2, pager.getCurrentItem());
        // new items start again at the first page and dot
        slider.setImageItems(Arrays.asList(ad, ad, ad));
        LinearLayout dots = (LinearLayout) slider.findViewById(R.id.ll_dot_group);
        // Only the first dot is enabled, marking the first page as current.
        assertTrue(dots.getChildAt(0).isEnabled() && !dots.getChildAt(2).isEnabled());
    }

    @Test
    public void theHeaderSliderStaysPutAfterATap() {
        // The slider inflated from `head_people_sound` does not turn after a tap, even 3.5 s
        // later.
        View header = LayoutInflater.from(Pages.host()).inflate(R.layout.head_people_sound, null);
        ImageSlider slider = (ImageSlider) header.findViewById(R.id.isv_ad);
        Ad ad = new Ad();
        slider.setImageItems(Arrays.asList(ad, ad));
        tap(slider);
        later(3500);
        assertEquals(0, ((ViewPager) slider.findViewById(R.id.image_pager)).getCurrentItem());
    }
}
