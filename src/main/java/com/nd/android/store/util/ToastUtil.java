/*
 * Shows short toasts through the application context, so callers need no Activity. The exception
 * variants show the exception's message and fall back to a string resource, store_request_failed
 * by default, when the exception or its message is null or empty.
 */
package com.nd.android.store.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.store.R;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 提示工具
 */
public class ToastUtil {

    public static void show(int resId) {
        show(AppFactory.instance().getApplicationContext().getString(resId));
    }

    public static void show(String message) {
        Toast.makeText(AppFactory.instance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示异常信息, 没有信息时显示默认提示
     */
    public static void show(Exception e) {
        show(e, R.string.store_request_failed);
    }

    public static void show(Exception e, int defaultResId) {
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            show(e.getMessage());
        } else {
            show(defaultResId);
        }
    }

    public static void showToast(Exception e, int defaultResId) {
        // Behaves the same as show(e, defaultResId).
        show(e, defaultResId);
    }
}
