/*
 * Tests the login screen against a vendor server. It covers signing in with an account registered
 * once for the class, the launcher passing the access token on, field checks and a wrong password,
 * the register and forgot-password links, and the sign-in outcome sent by the host as an event.
 * The preferences singleton is cleared before each test and the user is logged out after each one,
 * so no test sees another's session.
 */
package com.nd.sdp.ptzz.login.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.nd.sdp.ptzz.login.R;
import com.nd.sdp.ptzz.login.entity.AuthCodeDao;
import com.nd.sdp.ptzz.login.entity.RegisterDao;
import com.nd.sdp.ptzz.login.util.SharedPreferencesUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.CurrentUser;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import nd.sdp.common.launcher.LauncherPageTest;
import nd.sdp.common.leaf.h5.view.TestActivity;
import nd.sdp.stub.server.VendorServer;
import nd.sdp.zongzhi.app.Pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PtzzLoginActivityTest {

    static final String PAGE = "cmp://com.nd.social.socialgovernancelogin/loginpage";

    @BeforeClass
    public static void server() throws Exception {
        VendorServer.start();
        // Registration needs an auth code that the server has issued for the same number, so the
        // code is fetched first.
        new RegisterDao().registerAccount("13900000001", "secret1", new AuthCodeDao().getAuthCode("13900000001").auth_code);
    }

    /** The preferences singleton outlives each test's application: start it on this one's. */
    @Before
    public void freshPreferences() throws Exception {
        // mInstance is static, so set(null, null) clears it without any object. This depends on
        // the field keeping that name.
        Field instance = SharedPreferencesUtil.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void signOut() {
        UCManager.getInstance().logout();
    }

    /**
     * Fills both fields and clicks without waiting, so callers must idle for the outcome
     * themselves.
     */
    static Activity login(String user, String password) {
        Activity page = Pages.open(PAGE);
        ((EditText) page.findViewById(R.id.ptzz_login_user_et)).setText(user);
        ((EditText) page.findViewById(R.id.ptzz_login_password_et)).setText(password);
        page.findViewById(R.id.ptzz_login_btn).performClick();
        return page;
    }

    /**
     * Reads its arguments as key/value pairs: each key must be a String, and an odd count makes
     * the last key's value lookup run past the array.
     */
    static MapScriptable event(Object... keysAndValues) {
        MapScriptable data = new MapScriptable();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    @Test
    public void aRegisteredUserSignsInAndTheLauncherHandsOverTheToken() {
        final Activity page = login("13900000001", "secret1");
        // A successful sign-in finishes the login page and starts the next activity on the
        // application, not on the page.
        Pages.idleUntil(page::isFinishing);

        CurrentUser user = UCManager.getInstance().getCurrentUser();
        assertFalse(UCManager.getInstance().isGuest());
        String token = user.getMacToken().getAccessToken();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(TestActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With the package installed, the launcher page starts the target with the signed-in
        // user's access token as "externAppParam".
        LauncherPageTest.install("com.example.other");
        Activity launcher = Pages.open("cmp://nd.sdp.common.app-launcher/launcher?pkg=com.example.other&view=com.example.other.Main");
        assertEquals(token, shadowOf(launcher).getNextStartedActivity().getStringExtra("externAppParam"));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsToldAndNobodySignsIn() {
        final Activity page = login("13900000001", "wrong");
        Pages.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) page.findViewById(R.id.ptzz_login_password_et)).setText(" ");
        page.findViewById(R.id.ptzz_login_btn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.ptzz_login_user_et)).setText("");
        page.findViewById(R.id.ptzz_login_btn).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertTrue(UCManager.getInstance().isGuest());
        assertFalse(page.isFinishing());
    }

    @Test
    public void theLinksOpenRegisterAndForgotPassword() {
        Activity page = Pages.open(PAGE);
        page.findViewById(R.id.ptzz_login_register_tv).performClick();
        assertEquals(PtzzRegisterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.ptzz_login_forget_tv).performClick();
        Intent forgot = shadowOf(page).getNextStartedActivity();
        // The forgot-password link opens a browser view intent on a fixed address instead of an
        // in-app screen.
        assertEquals(Intent.ACTION_VIEW, forgot.getAction());
        assertEquals("http://user.beta.example/forget_password", forgot.getDataString());
    }

    @Test
    public void theHostsSignInOutcomeReachesTheScreen() {
        Activity page = Pages.open(PAGE);
        String done = "exchange_thirdparty_token_done";
        // Only the text after the colon of the exception is shown, leading space included:
        // "AccountException: 账号已停用" gives " 账号已停用".
        AppFactory.instance().triggerEvent(page, done, event("result", false, "exception", "AccountException: 账号已停用"));
        Pages.idle();
        assertEquals(" 账号已停用", ShadowToast.getTextOfLatestToast());

        // a failure without its exception tells nothing more
        AppFactory.instance().triggerEvent(page, done, event("result", "false"));
        Pages.idle();
        assertEquals(" 账号已停用", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // A string "true" counts as success and closes the login page.
        AppFactory.instance().triggerEvent(page, done, event("result", "true"));
        Pages.idle();
        assertTrue(page.isFinishing());
    }
}
