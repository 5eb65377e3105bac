/*
 * Checks the leaf H5 component under Robolectric: pages named in its configuration open through
 * goPage and resolve through getPage, the environment picks between a page's pre and formal URL,
 * and the test page opens whatever address is typed into it. Started activities are read back from
 * the host's shadow rather than actually launched.
 */
package nd.sdp.common.leaf.h5;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import nd.huayu.zongzhi.ui.view.PeopleVoiceActivity;
import nd.sdp.common.leaf.h5.view.TestActivity;
import nd.sdp.zongzhi.app.Pages;
import nd.spd.common.leaf.h5.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5PagesTest {

    @Test
    public void aLinkPageOpensItsConfiguredUrlThroughGoPageAndGetPage() {
        // Takes the component the app factory already holds under this id, so the third and fifth
        // pages come from that registration and not from properties built in this test.
        H5Component component = (H5Component) AppFactory.instance().getComponent("nd.sdp.common.leafh5");
        Activity host = Pages.host();

        component.goPage(host, new PageUri("cmp://nd.sdp.common.leafh5/third"));
        // getNextStartedActivity consumes the intent, so each check reads exactly the start that
        // the call before it made.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());

        assertEquals(TestActivity.class.getName(),
                component.getPage(host, new PageUri("cmp://nd.sdp.common.leafh5/fifth")).getClassName());
    }

    @Test
    public void theEnvironmentChoosesPreOrFormalUrl() {
        // Only page first gets addresses here, under its page name followed by PreUrl or
        // FormalUrl; page second has neither key, which is why getPage returns null for it below.
        Map<String, String> properties = new HashMap<>();
        properties.put("firstPreUrl", "https://pre.example/a");
        properties.put("firstFormalUrl", "https://formal.example/a");
        H5Component component = new H5Component();
        component.attach(RuntimeEnvironment.getApplication(), "x", ProtocolConstant.ENV_TYPE.FORMAL, properties);
        Activity host = Pages.host();

        component.goPage(host, new PageUri("cmp://nd.sdp.common.leafh5/first"));
        assertEquals("https://formal.example/a", shadowOf(host).getNextStartedActivity().getDataString());

        // Attaching again with PRESSUER_TEST switches the same instance to the pre address, so the
        // choice follows the latest attach.
        component.attach(RuntimeEnvironment.getApplication(), "x", ProtocolConstant.ENV_TYPE.PRESSUER_TEST, properties);
        component.goPage(host, new PageUri("cmp://nd.sdp.common.leafh5/first"));
        assertEquals("https://pre.example/a", shadowOf(host).getNextStartedActivity().getDataString());
        assertNull(component.getPage(host, new PageUri("cmp://nd.sdp.common.leafh5/second")));
    }

    @Test
    public void theTestPageRefusesAnEmptyAddressAndOpensAndRemembersOne() {
        Activity page = Pages.open("cmp://nd.sdp.common.leafh5/test");
        // Clicking with the field empty must only toast and start nothing.
        page.findViewById(R.id.btn_action).performClick();
        assertEquals("请输入跳转地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        ((EditText) page.findViewById(R.id.et_address)).setText("cmp://com.nd.sdp.component.zz-voice-comp/people");
        // A cmp address ends at the activity registered for that page, PeopleVoiceActivity, rather
        // than at a web view of the text.
        page.findViewById(R.id.btn_action).performClick();
        assertEquals(PeopleVoiceActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        ((EditText) page.findViewById(R.id.et_address)).setText(" https://site.example/p?a=1 ");
        // The surrounding spaces are trimmed and _maf_left_button=back is joined after the
        // existing a=1 query with an ampersand; the intent's data carries the result.
        page.findViewById(R.id.btn_action).performClick();
        assertEquals("https://site.example/p?a=1&_maf_left_button=back",
                shadowOf(page).getNextStartedActivity().getDataString());

        // A fresh TestActivity starts with the last address it opened, trimmed and without the
        // appended parameter, so the address outlives the instance that took it.
        Activity again = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals("https://site.example/p?a=1",
                ((EditText) again.findViewById(R.id.et_address)).getText().toString());
    }
}
