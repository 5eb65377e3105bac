/*
 * Singleton holding the application Context and the data component. create must run before
 * getDataComponent is used, because the list fragment injects its managers from it. destroy clears
 * both, and getDataComponent then returns null until create runs again.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import android.content.Context;

import com.nd.hy.android.e.exam.center.data.inject.component.DaggerProDataComponent;
import com.nd.hy.android.e.exam.center.data.inject.component.ProDataComponent;

/**
 * vpBase：页面层共用的上下文与数据注入组件，在平台初始化时创建
 */
public class ExamCenterAppHelper {

    private static final ExamCenterAppHelper INSTANCE = new ExamCenterAppHelper();

    private Context mContext;
    private ProDataComponent mDataComponent;

    public static ExamCenterAppHelper getInstance() {
        return INSTANCE;
    }

    public void create(Context context) {
        // Keeps the application Context instead of the one passed in, so this long-lived singleton
        // never holds an Activity.
        mContext = context.getApplicationContext();
        mDataComponent = DaggerProDataComponent.create();
    }

    public void destroy() {
        mContext = null;
        mDataComponent = null;
    }

    public ProDataComponent getDataComponent() {
        return mDataComponent;
    }
}
