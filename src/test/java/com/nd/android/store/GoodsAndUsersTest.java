/*
 * Checks two pieces of store UI under Robolectric: the goods detail fragment's rewriting of image
 * tags and its back-to-top button, and UserUtil answering a batch of user ids. The first test
 * hosts the fragment in a PayResultActivity and reads the HTML its WebView last loaded. The second
 * fills the static user cache before the lookup and waits until both answers arrive.
 */
package com.nd.android.store;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import com.nd.android.store.util.UserUtil;
import com.nd.android.store.view.activity.PayResultActivity;
import com.nd.android.store.view.fragment.GoodsImgDetailFragment;
import com.nd.smartcan.accountclient.core.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.nd.android.store.StoreTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsAndUsersTest {

    @Test
    public void theGoodsHtmlShowsItsContentImagesAndScrollingOffersBackToTop() {
        AppCompatActivity activity = Robolectric.buildActivity(PayResultActivity.class).setup().get();
        // Any AppCompatActivity can host the fragment; commitNow attaches it synchronously, so its
        // views can be found on the next line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, GoodsImgDetailFragment.getInstance(
                        "<p>杯子</p><img data-src=\"d-cup\" width=\"200\"><img data-src=\"d-card\">"
                                + "<img data-src=d-pen width=5><img data-src=\"d-box\"/>"))
                .commitNow();
        WebView web = (WebView) activity.findViewById(R.id.wv_goods_detail_img);
        // Each data-src becomes a src on the content server's download URL. A width of 200 adds
        // size=240 and a width of 5 adds size=80; an img with no width gets no size parameter.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<img src=\"http://cs.sdp.example/v0.1/download?dentryId=d-cup&size=240\" width=\"200\">"));
        assertTrue(html, html.contains("<img src=\"http://cs.sdp.example/v0.1/download?dentryId=d-card\">"));
        // unquoted values, and a tag closed right after its data-src
        assertTrue(html, html.contains("<img src=\"http://cs.sdp.example/v0.1/download?dentryId=d-pen&size=80\" width=5>"));
        assertTrue(html, html.contains("<img src=\"http://cs.sdp.example/v0.1/download?dentryId=d-box\"/>"));

        // (Robolectric's WebView keeps no size: its height is 0, so any scroll down is past it)
        View toTop = activity.findViewById(R.id.iv_to_top);
        // The to-top button starts hidden, appears once the page has scrolled, and clicking it
        // returns the scroll to 0.
        assertEquals(View.GONE, toTop.getVisibility());
        web.scrollTo(0, 500);
        assertEquals(View.VISIBLE, toTop.getVisibility());
        toTop.performClick();
        assertEquals(0, web.getScrollY());
    }

    @Test
    public void usersComeFromTheCacheFirstThenTheMissingOnesFromTheUserService() {
        // 2002 is cached with a name and 2003 is cached without one; 2001 and 9999 are not cached
        // at all.
        User cached = new User(2002);
        cached.setNickName("王五");
        User.cache(cached);
        User unnamed = new User(2003);
        User.cache(unnamed);
        final List<Map<Long, User>> answers = new ArrayList<>();

        new UserUtil().getUser(new long[]{2001, 2002, 2003, 9999}, new UserUtil.UserListener() {
            @Override
            public void getUser(Map<Long, User> userMap) {
                answers.add(userMap);
            }
        });
        // The listener is called twice, once with cached users and once with fetched ones, so the
        // wait is for two maps.
        until(() -> answers.size() == 2);

        // the cache's users, the one with no name included; then the fetched ones (9999 is unknown)
        assertEquals(2, answers.get(0).size());
        assertEquals("王五", answers.get(0).get(2002L).getNickName());
        // The second map holds 2001 and also the nameless 2003, which is fetched even though it
        // was cached; 9999 is absent. The fetched 2001 is also written into the cache.
        assertEquals(2, answers.get(1).size());
        assertEquals("李四", answers.get(1).get(2001L).getNickName());
        assertTrue(answers.get(1).containsKey(2003L));
        assertEquals("李四", User.getUserInfoFromCache(2001).getNickName());
    }
}
