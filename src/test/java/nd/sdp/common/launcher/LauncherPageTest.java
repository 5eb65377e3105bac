package nd.sdp.common.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.CurrentUser;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.zongzhi.app.Pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherPageTest {

    static final String PAGE = "cmp://nd.sdp.common.app-launcher/launcher?pkg=com.example.other&downUrl=http%3A%2F%2Fdl.example%2Fo.apk";

    /**
     * Logging out after each test keeps a user signed in by one test from reaching the guest test.
     */
    @After
    public void signOut() {
        UCManager.getInstance().logout();
    }

    /**
     * The host app is given this signature, and a package installed with the same one is treated
     * as signed like the host.
     */
    static final Signature OURS = new Signature("0a0b");

    /**
     * The host package's signature is set first, then the target package is installed with the
     * given one, so the launcher has both to compare.
     */
    static void install(String pkg, Signature signature) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{OURS};
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[]{signature};
        pm.installPackage(info);
    }

    public static void install(String pkg) {
        install(pkg, OURS);
    }

    /**
     * Logs in user 1001 and stores "tok-1" under third_access_token in ptzz_store.cfg; the tests
     * expect the launcher to pass that value on as externAppParam.
     */
    static void signIn() {
        UCManager.getInstance().login(new CurrentUser(new User(1001), new MacToken("at", "mk")));
        RuntimeEnvironment.getApplication().getSharedPreferences("ptzz_store.cfg", Context.MODE_PRIVATE)
                .edit().putString("third_access_token", "tok-1").commit();
    }

    @Test
    public void startsTheViewWithTheStoredToken() {
        install("com.example.other");
        signIn();

        Activity shown = Pages.open(PAGE + "&view=com.example.other.Main");

        // Launching with a view starts that exact class with the token as an extra and finishes
        // the launcher page.
        Intent started = shadowOf(shown).getNextStartedActivity();
        assertEquals("com.example.other.Main", started.getComponent().getClassName());
        assertEquals("tok-1", started.getStringExtra("externAppParam"));
        assertTrue(shown.isFinishing());
    }

    @Test
    public void anAppSignedByAnotherGetsNoToken() {
        // A package with a different signature is still launched, but without the token.
        install("com.example.other", new Signature("0c0d"));
        signIn();

        Activity shown = Pages.open(PAGE + "&view=com.example.other.Main");

        Intent started = shadowOf(shown).getNextStartedActivity();
        assertEquals("com.example.other.Main", started.getComponent().getClassName());
        assertNull(started.getStringExtra("externAppParam"));
    }

    /**
     * With no view parameter nothing is started; a toast is shown and the page closes.
     */
    @Test
    public void anAppWithNoLaunchActivityIsNotStartedInNormalMode() {
        install("com.example.other");

        Activity shown = Pages.open(PAGE);

        assertEquals("普通模式启动应用，请检查view参数。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shown).getNextStartedActivity());
        assertTrue(shown.isFinishing());
    }

    /**
     * With no user signed in, a toast is shown and the view still starts, without a token.
     */
    @Test
    public void aGuestIsToldAndTheViewStillStarts() {
        install("com.example.other");

        Activity shown = Pages.open(PAGE + "&view=com.example.other.Main");

        assertEquals("未能正确传参，用户未登录或无效授权。", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(shown).getNextStartedActivity();
        assertEquals("com.example.other.Main", started.getComponent().getClassName());
        assertNull(started.getStringExtra("externAppParam"));
    }

    /**
     * A package that is not installed brings up a confirmation dialog; tv_right confirms and opens
     * the decoded download URL with ACTION_VIEW.
     */
    @Test
    public void anAppNotInstalledIsOfferedForDownload() {
        Activity shown = Pages.open(PAGE + "&view=com.example.other.Main");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Pages.screen(shown).contains("应用尚未安装，下载并安装吗？"));
        dialog.findViewById(R.id.tv_right).performClick();
        Intent download = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://dl.example/o.apk", download.getDataString());
        assertTrue(shown.isFinishing());
    }

    /**
     * Confirming when no downUrl was given shows a toast and closes without starting anything.
     */
    @Test
    public void confirmingWithNoDownloadAddressCloses() {
        Activity shown = Pages.open("cmp://nd.sdp.common.app-launcher/launcher?pkg=com.example.other");

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals("无法打开下载地址。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shown).getNextStartedActivity());
        assertTrue(shown.isFinishing());
    }

    /**
     * tv_left cancels the download and only closes the page.
     */
    @Test
    public void cancellingTheDownloadCloses() {
        Activity shown = Pages.open(PAGE);

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        assertNull(shadowOf(shown).getNextStartedActivity());
        assertTrue(shown.isFinishing());
    }

    /**
     * An empty package name finishes the page at once, with no dialog and no activity started.
     */
    @Test
    public void anEmptyPackageJustCloses() {
        Activity shown = Pages.open("cmp://nd.sdp.common.app-launcher/launcher?pkg=");

        assertTrue(shown.isFinishing());
        assertNull(shadowOf(shown).getNextStartedActivity());
    }
}
