/*
 * Keeps one shared loading dialog in a static field. show builds a new full-width dialog for the
 * given context and displays it, and dismiss hides whichever dialog was shown last. Each show
 * replaces the stored dialog, so a dismiss closes only the most recent one.
 */
package nd.sdp.common.launcher.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import nd.sdp.common.launcher.R;

public class LoadingDialogHelper {

    static Dialog loadingDialog = null;

    static void createDialog(final Context context) {
        if (loadingDialog != null) {
            if (loadingDialog.getContext() != context) {
                loadingDialog.dismiss();
            }
        }
        loadingDialog = new Dialog(context, R.style.TransDimDialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(R.layout.widget_round_progress);
        WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
        // Sets the window width to the full screen width in pixels, for example 1080 on a display
        // 1080 pixels wide.
        lp.width = loadingDialog.getContext().getResources().getDisplayMetrics().widthPixels;
        loadingDialog.getWindow().setAttributes(lp);
    }

    public static void show(Context context) {
        if (context != null) {
            createDialog(context);
            loadingDialog.show();
        }
    }

    public static void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
