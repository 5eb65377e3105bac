/*
 * Tests the register screen against a vendor server. It covers requesting an auth code and the
 * button's countdown, registering and then signing in with the stored user, the server's error
 * messages, the local field checks that send nothing, and a call to an unreachable host. Requests
 * show a blocking progress dialog, and clickAndWait idles until that dialog closes before reading
 * the latest toast.
 */
package com.nd.sdp.ptzz.login.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.nd.sdp.ptzz.login.R;
import com.nd.sdp.ptzz.login.component.PtzzLoginComponent;
import com.nd.sdp.ptzz.login.entity.AuthCodeDao;
import com.nd.sdp.ptzz.login.entity.LoginDao;
import com.nd.sdp.ptzz.login.entity.RegisterDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import nd.sdp.stub.server.VendorServer;
import nd.sdp.zongzhi.app.Pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PtzzRegisterActivityTest {

    @BeforeClass
    public static void server() {
        VendorServer.start();
    }

    /** Opens the register screen as the login screen does. */
    static Activity open() {
        Activity host = Pages.host();
        host.startActivity(new Intent(host, PtzzRegisterActivity.class));
        // Pages.follow returns the activity that the host has just started.
        return Pages.follow(host);
    }

    static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the blocking progress to close; gives the toast shown. */
    static String clickAndWait(Activity page, int id) {
        page.findViewById(id).performClick();
        // Taken right after the click, so the latest dialog is the progress dialog that this click
        // opened.
        final Dialog block = ShadowDialog.getLatestDialog();
        Pages.idleUntil(() -> !block.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    static String code(String mobile) throws Exception {
        return new AuthCodeDao().getAuthCode(mobile).auth_code;
    }

    @Test
    public void aPhoneNumberGetsACodeAndTheButtonCountsDown() {
        Activity page = open();
        Button button = page.findViewById(R.id.get_auth_code_btn);
        type(page, R.id.input_number_et, "13800000001");

        assertEquals("验证码已发送，请查收短信", clickAndWait(page, R.id.get_auth_code_btn));
        // While the countdown runs, the button shows the seconds left and cannot be clicked. After
        // 61 seconds of main looper time it is reset.
        assertTrue(button.getText().toString().matches("重新获取\\(\\d+\\)秒"));
        assertFalse(button.isClickable());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void registeringWithTheRightCodeStoresTheUser() throws Exception {
        Activity page = open();
        type(page, R.id.input_number_et, "13800000002");
        type(page, R.id.input_auth_code_et, code("13800000002"));
        // The password's surrounding spaces are dropped, since signing in with "secret1"
        // afterwards succeeds with flag 1.
        type(page, R.id.input_password_et, " secret1 ");

        assertEquals("注册成功，请登录", clickAndWait(page, R.id.signin_btn));
        // The page finishes after a short delay following the success toast; 2 seconds of main
        // looper time covers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(page.isFinishing());
        assertEquals(1, new LoginDao().login("13800000002", "secret1", PtzzLoginComponent.userType).flag);
    }

    @Test
    public void aWrongCodeOrATakenNumberShowsTheServersMessage() throws Exception {
        new RegisterDao().registerAccount("13800000003", "secret1", code("13800000003"));
        Activity page = open();
        type(page, R.id.input_number_et, "13800000004");
        // A wrong code is rejected by the server, and its message is shown as it is.
        type(page, R.id.input_auth_code_et, "000000x");
        type(page, R.id.input_password_et, "secret1");
        assertEquals("验证码错误", clickAndWait(page, R.id.signin_btn));

        type(page, R.id.input_number_et, "13800000003");
        type(page, R.id.input_auth_code_et, code("13800000003"));
        // Registering a number a second time gives the server's "already registered" message, and
        // the page stays open.
        assertEquals("该手机号码已注册", clickAndWait(page, R.id.signin_btn));
        assertFalse(page.isFinishing());
    }

    @Test
    public void eachMissingOrMalformedFieldToastsAndSendsNothing() {
        Activity page = open();
        page.findViewById(R.id.get_auth_code_btn).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // A 10-digit number that starts with 2 is refused as malformed before any request is made.
        type(page, R.id.input_number_et, "2380000000");
        page.findViewById(R.id.get_auth_code_btn).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(page, R.id.input_number_et, "");
        page.findViewById(R.id.signin_btn).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(page, R.id.input_number_et, "13800000005");
        // A code of only spaces counts as empty.
        type(page, R.id.input_auth_code_et, " ");
        page.findViewById(R.id.signin_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(page, R.id.input_auth_code_et, "123456");
        type(page, R.id.input_password_et, "   ");
        page.findViewById(R.id.signin_btn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No progress dialog was ever shown, so none of these clicks sent a request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedCallShowsTheParsedError() {
        // hostUrl is a static field and this class does not reset it. The failed call is shown as
        // "未知错误:" followed by the parsed error name.
        PtzzLoginComponent.hostUrl = "http://nowhere.example/v0.1";
        Activity page = open();
        type(page, R.id.input_number_et, "13800000006");

        assertEquals("未知错误:NOT_FOUND", clickAndWait(page, R.id.get_auth_code_btn));
    }
}
