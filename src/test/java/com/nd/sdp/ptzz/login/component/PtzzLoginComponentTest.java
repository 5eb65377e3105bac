/*
 * Checks two behaviours of the login component under Robolectric: how `attach` followed by
 * `afterInit` picks the host address, user type and forgot-password link from the environment and
 * the property map, and how the `social_url_parameter_replace` event puts a stored token into a
 * macro parameter. The first test reads static fields that the component sets, so whichever
 * instance configured them last decides what is asserted. The second test needs the token written
 * to shared preferences before the event is triggered.
 */
package com.nd.sdp.ptzz.login.component;

import com.nd.sdp.ptzz.login.common.Constants;
import com.nd.sdp.ptzz.login.entity.AuthCodeDao;
import com.nd.sdp.ptzz.login.util.SharedPreferencesUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.stub.server.VendorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PtzzLoginComponentTest {

    /**
     * Component id passed to `attach` together with the FORMAL environment and the property map.
     */
    static final String ID = "com.nd.social.socialgovernancelogin";

    @Test
    public void setUpFollowsTheEnvironmentAndProperties() throws Exception {
        // the shipped host config: DEV, no grid users
        assertEquals("http://user.dev.example/v0.1", PtzzLoginComponent.hostUrl);
        assertEquals(Constants.TYPE_USER, PtzzLoginComponent.userType);
        assertEquals("http://user.beta.example/forget_password", Constants.getForgotPasswordUrl());

        // With `isGridUserType` set to true and a formal forget URL, attaching in the FORMAL
        // environment must move `hostUrl` to the grid address, `userType` to TYPE_GRID and the
        // forgot-password link to the given value.
        Map<String, String> properties = new HashMap<>();
        properties.put("isGridUserType", "true");
        properties.put("forgetFormalUrl", "http://user.example/forget_password");
        PtzzLoginComponent grid = new PtzzLoginComponent();
        grid.attach(RuntimeEnvironment.getApplication(), ID, ProtocolConstant.ENV_TYPE.FORMAL, properties);
        // `afterInit` runs after `attach`, and the assertions below read the static values these
        // calls leave behind.
        grid.afterInit();
        assertEquals("http://203.0.113.10:9001/v0.1", PtzzLoginComponent.hostUrl);
        assertEquals(Constants.TYPE_GRID, PtzzLoginComponent.userType);
        assertEquals("http://user.example/forget_password", Constants.getForgotPasswordUrl());

        // the grid users' fixed address is answered by the stand-in, as the JVM's proxy
        VendorServer.start();
        // Once `VendorServer` is started, the auth code request for this phone number must come
        // back with flag 1.
        assertEquals(1, new AuthCodeDao().getAuthCode("13800000009").flag);
    }

    @Test
    public void theMacroEventPutsTheStoredTokenInTheParameter() {
        // The token is written under the `third_access_token` key, which is where the replace
        // event reads it from.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setValue("third_access_token", "tok-9");
        MapScriptable data = new MapScriptable();
        data.put("macroParameter", "http://news.example/list?token=${ptzz_token}");
        MapScriptable replaced = AppFactory.instance().triggerEvent(RuntimeEnvironment.getApplication(),
                "social_url_parameter_replace", data);
        // The `${ptzz_token}` placeholder is replaced by the stored value `tok-9`, and the rest of
        // the URL is kept as it is.
        assertEquals("http://news.example/list?token=tok-9", replaced.get("macroParameter"));

        // data without the parameter comes back as it is
        MapScriptable other = new MapScriptable();
        other.put("page", "home");
        // `assertSame` shows that data without `macroParameter` is returned as the very same
        // instance, and a size of 1 shows that nothing was added to it.
        assertSame(other, AppFactory.instance().triggerEvent(RuntimeEnvironment.getApplication(),
                "social_url_parameter_replace", other));
        assertEquals(1, other.size());
    }
}
