/*
 * Shows a full-width progress dialog held in one static field, so only one dialog is tracked at a
 * time. show builds a fresh dialog for the given context on each call and shows it; close
 * dismisses whichever dialog was built last.
 */
package nd.huayu.zongzhi.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import nd.huayu.zongzhi.ui.R;

/**
 * 圆形进度条
 */

public class RoundProgress {
    static Dialog dialog = null;

    RoundProgress() {
    }

    static void init(Context context) {
        // A dialog from a different context is dismissed before the field is replaced.
        if (dialog != null && dialog.getContext() != context) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, R.style.TransDimDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.widget_round_progress);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dialog.getContext().getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 显示进度条
     */
    public static void show(Context context) {
        if (context != null) {
            init(context);
            dialog.show();
        }
    }

    public static void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
