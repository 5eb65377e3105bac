/*
 * Exercises the news component's custom views inside Robolectric activities. The pager keeps its
 * tab strip and ViewPager in step and reports each switch. The two refreshable web views control
 * when the pull script runs and when refreshing ends. The tab item and the light bar place their
 * drawables at draw time. The duration util reports one analytics event per category read. Each
 * test builds its own activity through `activity()`, but the analytics singleton's event list is
 * shared, which is why the count before the test is recorded.
 */
package com.nd.social.component.news;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nd.social.component.news.utils.AnalysisDurationUtil;
import com.nd.social.component.news.views.NewsLineLightBar;
import com.nd.social.component.news.views.NewsPagerView;
import com.nd.social.component.news.views.NewsPullRefreshView;
import com.nd.social.component.news.views.NewsRefreshWebView;
import com.nd.social.component.news.views.NewsTabItemView;
import com.nd.social.component.news.views.NewsTabView;
import com.nd.social.news.R;
import com.nd.social.nnv.library.jscall.AnlysisTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsViewsTest {

    /**
     * Script that the refresh web view loads into its WebView when a refresh starts and the script
     * is armed.
     */
    static final String PULL_SCRIPT = "javascript:startPullDownToRefresh();";

    static Activity activity() {
        // `setup()` drives the activity through create, start and resume, so views attached to it
        // can be laid out and clicked.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void thePagerViewSwitchesTabsAndPagesBothWaysAndTellsItsListener() {
        Activity activity = activity();
        NewsPagerView<View> pager = new NewsPagerView<>(activity);
        activity.setContentView(pager);
        View[] pages = {new TextView(activity), new TextView(activity), new TextView(activity)};
        pager.setTabTitle("要闻", "社区", "公告");
        pager.setPagerView(pages);
        final List<Object> changes = new ArrayList<>();
        // Each switch appends position, old page and new page in that order, so the list grows by
        // three per change.
        pager.setOnViewPagerChangeListener((position, oldView, newView) -> {
            changes.add(position);
            changes.add(oldView);
            changes.add(newView);
        });
        NewsTabView tabs = pager.getTabView();
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.news_view_pager);
        int selected = activity.getResources().getColor(R.color.news_tab_text_selected);

        // Clicking the third tab moves the pager to index 2 and gives that tab the selected
        // colour.
        tabs.getChildAt(2).performClick();
        assertEquals(2, viewPager.getCurrentItem());
        assertEquals(selected, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
        // Changing the ViewPager directly must also update the tabs: tab 1 takes the selected
        // colour and tab 2 loses it.
        viewPager.setCurrentItem(1);
        assertEquals(selected, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertFalse(selected == ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
        assertEquals(pages[1], pager.getCurentPageView());
        // Two changes are expected: the tab click from page 0 to 2, then the pager move from 2 to
        // 1, each recorded as position, old view, new view.
        Object[] expected = {2, pages[0], pages[2], 1, pages[2], pages[1]};
        assertEquals(java.util.Arrays.asList(expected), changes);
    }

    @Test
    public void theRefreshWebViewRunsThePullScriptOnceUntilAnApplyCompletesIt() {
        NewsRefreshWebView view = new NewsRefreshWebView(activity());
        WebView web = view.getRefreshableView();
        // The first `setRefreshing` loads the pull script into the WebView.
        view.setRefreshing();
        assertEquals(PULL_SCRIPT, shadowOf(web).getLastLoadedUrl());

        // `onRefreshComplete` alone does not re-arm the script: after `about:blank` is loaded, a
        // second `setRefreshing` leaves `about:blank` as the last URL.
        view.onRefreshComplete();
        web.loadUrl("about:blank");
        view.setRefreshing();
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());

        // `apply(null)` keeps the refresh running; any non-null argument ends it and re-arms the
        // script for the next `setRefreshing`.
        view.apply(null);
        assertTrue(view.isRefreshing());
        view.apply(new Object());
        assertFalse(view.isRefreshing());
        view.setRefreshing();
        assertEquals(PULL_SCRIPT, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void thePullRefreshViewEndsTheRefreshWhenThePageFinishesAndDestroysItsEngine() {
        NewsPullRefreshView view = new NewsPullRefreshView(activity());
        WebView web = view.getRefreshableView();
        // Construction sets the no-cache mode and registers a `JsSaveSp` JavaScript interface on
        // the WebView.
        assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
        assertNotNull(shadowOf(web).getJavascriptInterface("JsSaveSp"));
        WebViewClient client = shadowOf(web).getWebViewClient();

        view.setRefreshing();
        client.onPageStarted(web, "http://news.example/list", null);
        assertEquals(NewsPullRefreshView.LoadState.LOADING, view.getLoadState());
        // A finished page marks the load as finished, but the refresh keeps going while the view
        // is not in normal state.
        client.onPageFinished(web, "http://news.example/list");
        assertTrue(view.isLoadFinish());
        assertTrue(view.isRefreshing());

        // After `setNormal(true)`, the next finished page switches the state to LOAD_FINISH and
        // ends the refresh.
        view.setNormal(true);
        client.onPageFinished(web, "http://news.example/list");
        assertEquals(NewsPullRefreshView.LoadState.LOAD_FINISH, view.getLoadState());
        assertFalse(view.isRefreshing());

        // `destroy` loads `about:blank` and then destroys the WebView engine.
        view.destroy();
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void aTabItemShowsItsSelectedStateWithColourAndUnderline() {
        NewsTabItemView item = new NewsTabItemView(activity());
        Drawable line = new ColorDrawable(0xFF1E88E5);
        // `initView` takes the underline drawable, then the normal text colour, then the selected
        // text colour.
        item.initView(line, 0xFF666666, 0xFF1E88E5);
        item.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        item.layout(0, 0, 100, 40);

        item.setSelected(true);
        assertEquals(0xFF1E88E5, item.getCurrentTextColor());
        item.draw(new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)));
        // In the 100x40 item, the selected underline is drawn across the full width along the
        // bottom edge, from y 38 to y 40.
        assertEquals(new Rect(0, 38, 100, 40), line.getBounds());
        item.setSelected(false);
        assertEquals(0xFF666666, item.getCurrentTextColor());
    }

    @Test
    public void theLightBarDrawsTheHighlightedLineWithItsOwnSize() {
        // Three 10x4 lines, with a 20x6 drawable used as the highlight for the selected index.
        Drawable[] lines = {line(10, 4), line(10, 4), line(10, 4)};
        Drawable highlight = line(20, 6);
        NewsLineLightBar bar = new NewsLineLightBar(activity());
        bar.setLines(lines, highlight);
        bar.updateBar(1);
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 200, 20);
        bar.draw(new Canvas(Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888)));

        // The bounds show lines placed side by side with a 2 px gap and each centred in the 20 px
        // height: the first at x 0–10, y 8–12; the highlight at x 12–32, y 7–13; the third
        // starting at x 34.
        assertEquals(new Rect(0, 8, 10, 12), lines[0].getBounds());
        assertEquals(new Rect(12, 7, 32, 13), highlight.getBounds());
        assertEquals(new Rect(34, 8, 44, 12), lines[2].getBounds());
    }

    /**
     * A ShapeDrawable with an intrinsic size set, so the light bar has a known width and height to
     * lay out.
     */
    static Drawable line(int width, int height) {
        ShapeDrawable line = new ShapeDrawable();
        line.setIntrinsicWidth(width);
        line.setIntrinsicHeight(height);
        return line;
    }

    @Test
    public void theReadingTimeOfACategoryIsSentOnceItEnds() throws InterruptedException {
        Activity activity = activity();
        List<AnlysisTools.Event> events = AnlysisTools.getInstance(activity).getEvents();
        int before = events.size();
        AnalysisDurationUtil analysis = AnalysisDurationUtil.getInstance(activity);
        // An empty category id, and an end for a category that was never started, produce no
        // event.
        analysis.commitAnalysis("", true);
        analysis.commitAnalysis("c2", false);
        analysis.commitAnalysis("c1", true);
        // The sleep makes the measured reading time of `c1` at least 20 ms.
        Thread.sleep(20);
        analysis.commitAnalysis("c1", false);
        // A second end for `c1` adds nothing, so exactly one event is recorded.
        analysis.commitAnalysis("c1", false);

        assertEquals(before + 1, events.size());
        AnlysisTools.Event event = events.get(before);
        assertEquals("social_news_log_category", event.name);
        assertEquals("c1", event.params.get("cateId"));
        // The value is the elapsed time; the upper bound is loose so that a slow run still passes.
        assertTrue(event.value >= 20 && event.value < 10000);
    }
}
