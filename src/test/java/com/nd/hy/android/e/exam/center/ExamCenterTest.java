/*
 * Tests the exam center end to end through the host's page router against a vendor server: the
 * list, my-exam and test pages opened by cmp, the list reloading on a tag filter event, the
 * channel helper, and the Dagger data component. List contents are read from the first ListView
 * found in the page's view tree. Loading is awaited by idling until the adapter differs from a
 * known size or from its earlier content.
 */
package com.nd.hy.android.e.exam.center;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nd.hy.android.e.exam.center.data.inject.component.DaggerProDataComponent;
import com.nd.hy.android.e.exam.center.data.model.ExamInfo;
import com.nd.hy.android.e.exam.center.data.service.manager.BaseManager;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterChannelHelper;
import com.nd.hy.android.e.exam.center.main.view.list.ExamCenterListFragment;
import com.nd.hy.android.e.exam.center.main.view.my.MyExamListActivity;
import com.nd.hy.android.e.exam.center.main.view.sample.SampleContainerActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.CurrentUser;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.stub.server.VendorServer;
import nd.sdp.zongzhi.app.Pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ExamCenterTest {

    @Before
    public void setUp() {
        // Runs before every test, so the gateway answers are in place before any page loads.
        VendorServer.start();
    }

    @Test
    public void thePagesOpenThroughTheHostAndListExamsFromTheGateway() {
        Activity list = Pages.open("cmp://com.nd.hy.e-exam/exam-list");
        assertEquals("考试中心", list.getTitle().toString());
        assertEquals(Arrays.asList("矛盾纠纷调解考试", "网格员上岗考试", "综治业务知识测试"), awaitNames(list));

        // The my-exam list needs a signed-in user. The user is logged out again afterwards so the
        // test page and later tests run as a guest.
        UCManager.getInstance().login(new CurrentUser(new User(1001), new MacToken("at", "key")));
        Activity mine = Pages.open("cmp://com.nd.hy.e-exam/myexam");
        assertTrue(mine instanceof MyExamListActivity);
        assertEquals(Arrays.asList("矛盾纠纷调解考试", "网格员上岗考试"), awaitNames(mine));
        UCManager.getInstance().logout();

        Activity test = Pages.open("cmp://com.nd.hy.e-exam/test");
        assertTrue(test instanceof SampleContainerActivity);
        assertEquals(3, awaitNames(test).size());
    }

    @Test
    public void theTagFilterEventReloadsTheListAndABadSortTypeFallsBackToOne() {
        Activity list = Pages.open("cmp://com.nd.hy.e-exam/exam-list");
        awaitNames(list);

        // Tag t2 with sort type 2 reloads the list to two exams; the wait ends once the size is no
        // longer the earlier 3.
        trigger("eassessment", "t2", "2");
        assertEquals(Arrays.asList("网格员上岗考试", "矛盾纠纷调解考试"), awaitChange(list, 3));

        // A sort type of "abc" is not a number and is expected to fall back to 1. The size stays
        // 2, so -1 makes the wait end on a change of content instead.
        trigger("eassessment", "t1", "abc");
        assertEquals(Arrays.asList("网格员上岗考试", "综治业务知识测试"), awaitChange(list, -1));

        // An event for another item key must leave the list alone, so the list is read after
        // idling instead of being awaited.
        trigger("other", null, "2");
        Pages.idle();
        assertEquals(Arrays.asList("网格员上岗考试", "综治业务知识测试"), names(list));
    }

    @Test
    public void theChannelHelperGivesTheListFragmentAndRoutesNoPage() {
        ExamCenterChannelHelper channel = new ExamCenterChannelHelper();
        Fragment fragment = channel.getChannelFragment("eassessment");
        assertTrue(fragment instanceof ExamCenterListFragment);
        // getPage gives null and goPage gives false even with a null page argument.
        assertNull(channel.getPage(Pages.host(), null));
        assertTrue(!channel.goPage(Pages.host(), null));
    }

    @Test
    public void theDataComponentInjectsOneCachedClientApiOnTheConfiguredBaseUrl() {
        Pages.open("cmp://com.nd.hy.e-exam/exam-list");
        // Waits for the data config singleton, which opening the list sets up, before the
        // component is built on it.
        Pages.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return com.nd.hy.android.e.exam.center.data.config.ExamCenterDataConfig.getInstance() != null;
            }
        });
        com.nd.hy.android.e.exam.center.data.inject.component.ProDataComponent component =
                DaggerProDataComponent.create();
        BaseManager first = new BaseManager();
        BaseManager second = new BaseManager();
        component.inject(first);
        component.inject(second);
        // Two injections from one component share the same client API instance.
        assertSame(first.getClientApi(), second.getClientApi());
        List<ExamInfo> exams = first.getClientApi().getExamList("t1", 2).toBlocking().first();
        assertEquals("e3", exams.get(0).getId());
        assertEquals(0, first.getClientApi().getMyExamList(7).toBlocking().first().size());

        try {
            // The generated builder refuses a null module with a NullPointerException whose
            // message names the module.
            DaggerProDataComponent.builder().dataClientModule(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("dataClientModule", e.getMessage());
        }
    }

    /**
     * TAG_ID is left out entirely when tagId is null, so the event carries no tag key rather than
     * a null value.
     */
    static void trigger(String itemKey, String tagId, String typeId) {
        MapScriptable data = new MapScriptable();
        data.put("e-mutual-item-key", itemKey);
        if (tagId != null) {
            data.put("TAG_ID", tagId);
        }
        data.put("TYPE_ID", typeId);
        AppFactory.instance().triggerEvent(Pages.host(), "TEST_EVENT_JUMP", data);
    }

    static List<String> awaitNames(final Activity page) {
        // A from-size of 0 makes the wait end as soon as the list holds any rows.
        return awaitChange(page, 0);
    }

    /** Waits until the list's size differs from the given one (-1: until its content changes). */
    static List<String> awaitChange(final Activity page, final int fromSize) {
        // The snapshot is taken before idling, so a load that has already finished still counts as
        // the earlier content.
        final List<String> before = names(page);
        Pages.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> now = names(page);
                return fromSize < 0 ? !now.equals(before) : now.size() != fromSize;
            }
        });
        return names(page);
    }

    /**
     * Each row is read through String.valueOf, so the adapter items' toString must give the exam
     * names that the tests compare.
     */
    static List<String> names(Activity page) {
        ListView listView = find(page.getWindow().getDecorView());
        assertNotNull(listView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            names.add(String.valueOf(listView.getAdapter().getItem(i)));
        }
        return names;
    }

    /**
     * Searches depth-first and returns the first ListView found, or null when there is none;
     * names() then fails its assertion.
     */
    static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
