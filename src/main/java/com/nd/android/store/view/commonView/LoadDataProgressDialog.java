/*
 * Wraps a single ProgressDialog. Each lock replaces any dialog already showing, and both unlock
 * methods dismiss the current one. Plain locks can be cancelled with the back key; block locks
 * cannot.
 */
package com.nd.android.store.view.commonView;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载数据时的进度框: 普通加载可按返回键取消, 阻塞加载不可取消。
 */
public class LoadDataProgressDialog {

    private final Activity mActivity;
    private ProgressDialog mDialog;

    public LoadDataProgressDialog(Activity activity) {
        mActivity = activity;
    }

    public void lockLoadData(String message) {
        show(message, true);
    }

    public void unLockLoadData() {
        dismiss();
    }

    public void lockLoadData_Block(String message) {
        show(message, false);
    }

    public void unLockLoadData_Block() {
        dismiss();
    }

    private void show(String message, boolean cancelable) {
        // Dismissing first ensures that two lock calls in a row never leave two dialogs stacked.
        dismiss();
        // No dialog is shown for a finishing activity, and mDialog stays null in that case.
        if (!mActivity.isFinishing()) {
            mDialog = ProgressDialog.show(mActivity, "", message, true, cancelable);
        }
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show starts fresh.
        mDialog = null;
    }
}
