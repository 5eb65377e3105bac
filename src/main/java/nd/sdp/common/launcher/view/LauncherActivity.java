/*
 * Opens another app on request. onCreate reads the package, an optional activity class name (view)
 * and a download url from the intent built by start. With no package it finishes at once. If the
 * package is not installed, a ConfirmDialog offers to open the download url. Otherwise it starts
 * the named activity through launchComponent, or falls back to the package's default launch
 * intent. A LoadingDialogHelper dialog covers these checks and is dismissed on every path, and the
 * activity finishes after acting, so the user never stays on it.
 */
package nd.sdp.common.launcher.view;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.nd.smartcan.accountclient.UCManager;

import nd.sdp.common.launcher.R;
import nd.sdp.common.launcher.widget.ConfirmDialog;
import nd.sdp.common.launcher.widget.LoadingDialogHelper;

public class LauncherActivity extends FragmentActivity {
    /**
     * The extra keys are prefixed with the class name so they do not collide with other extras on
     * the intent.
     */
    final static String EXTRA_PACKAGE = LauncherActivity.class.getName() + ".KEY_PACKAGE";
    final static String EXTRA_VIEW = LauncherActivity.class.getName() + ".KEY_VIEW";
    final static String EXTRA_URL = LauncherActivity.class.getName() + ".KEY_URL";

    String packageName;
    String viewName;
    String url;

    /**
     * Called from TheComponent.goPage; onCreate reads these three extras back, and any of them may
     * be null.
     */
    public static void start(Context context, String pkg, String view, String url) {
        Intent intent = new Intent(context, LauncherActivity.class);
        intent.putExtra(EXTRA_PACKAGE, pkg);
        intent.putExtra(EXTRA_VIEW, view);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null); // 每次创建都重新判断并弹框，不恢复失去监听的旧对话框
        packageName = getIntent().getStringExtra(EXTRA_PACKAGE);
        viewName = getIntent().getStringExtra(EXTRA_VIEW);
        url = getIntent().getStringExtra(EXTRA_URL);

        setContentView(R.layout.launcher_activity);

        LoadingDialogHelper.show(this);
        // Without a package there is nothing to open, so the activity closes silently.
        if(TextUtils.isEmpty(packageName)) {
            LoadingDialogHelper.dismiss();
            finish();
        } else {
            final PackageManager pm = getPackageManager();
            if(!isPackageInstalled(packageName, pm)) {
                LoadingDialogHelper.dismiss();
                // The listeners are set before show so that onCreateDialog wires them to the
                // buttons; the activity stays open behind the dialog until one of them calls
                // finish.
                final ConfirmDialog dialog = ConfirmDialog.newInstance("应用尚未安装，下载并安装吗？", "取消", "确定");
                dialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // An empty url is sent to the same catch as a missing handler, so both
                            // cases show one toast and still close the dialog and the activity.
                            if(TextUtils.isEmpty(url)) {
                                throw new ActivityNotFoundException();
                            }
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(LauncherActivity.this, "无法打开下载地址。", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.show(getSupportFragmentManager(), "");
                return;
            }
            // A named view is tried first; if launchComponent returns false, control falls through
            // to the default launch intent.
            if(!TextUtils.isEmpty(viewName)) {
                if(launchComponent()) {
                    LoadingDialogHelper.dismiss();
                    finish();
                    return;
                }
            }
            // getLaunchIntentForPackage returns null when the package has no launcher activity;
            // nothing is started then, but the toast below is still shown.
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            if(launchIntent != null) {
                startActivity(launchIntent);
            }
            LoadingDialogHelper.dismiss();
            Toast.makeText(this, "普通模式启动应用，请检查view参数。", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which counts as not
     * installed; the returned info itself is discarded.
     */
    static boolean isPackageInstalled(String packageName, PackageManager pm) {
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns null for a guest, otherwise the stored token, or an empty string when none is
     * stored; launchComponent treats both as no token.
     */
    String getThirdAccessToken() {
        if (UCManager.getInstance().isGuest()) {
            //游客状态下不指定用户信息
        } else {
            SharedPreferences sp = this.getSharedPreferences("ptzz_store.cfg", Context.MODE_PRIVATE);
            return sp.getString("third_access_token", "");
        }
        return null;
    }

    /**
     * Starts viewName inside packageName through an explicit ComponentName. A missing token only
     * triggers a warning toast and the launch still goes ahead. Any exception, for example an
     * activity that does not exist or cannot be started, returns false so onCreate falls back.
     */
    boolean launchComponent() {
        try {
            Intent intent = new Intent();
            // 只把令牌交给与本应用同一签名的应用
            final String token = getPackageManager().checkSignatures(getPackageName(), packageName)
                    == PackageManager.SIGNATURE_MATCH ? this.getThirdAccessToken() : null;
            // The log records only whether a token exists, never its value.
            Log.e("Launcher", "token = " + (TextUtils.isEmpty(token) ? "empty" : "***"));
            if(TextUtils.isEmpty(token)) {
                Toast.makeText(this, "未能正确传参，用户未登录或无效授权。", Toast.LENGTH_SHORT).show();
            } else {
                intent.putExtra("externAppParam", token);
            }
            intent.setComponent(new ComponentName(packageName, viewName));

            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
