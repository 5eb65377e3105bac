package com.nd.hy.android.e.exam.center.main.helper;

import android.content.Context;

import com.nd.hy.android.e.exam.center.main.config.ExamCenterPlatformConfig;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public interface ExamCenterPlatform {

    /**
     * 初始化操作：请避免出现任何的网络或耗时操作
     *
     * @param context
     * @param config  平台配置信息
     */
    void onInit(Context context, ExamCenterPlatformConfig config);

    /**
     * 初始化后的操作
     */
    void afterInit();

    /***
     * 注销平台使用的资源
     */
    void onDestroy();


    /**
     * Handles component events by name. ExamCenterPlatformHelper ignores null data and unknown
     * names.
     */
    void receiveEvent(Context context, String methodName, MapScriptable data);


    /***
     * 页面跳转方法，这里需要，外部链接或者跳转  类似Web端的页面路由器
     *
     * @param context
     * @param pageUri 跳转页信息，
     * @return 跳转成功或者失败
     */
    boolean goPage(Context context, PageUri pageUri);

    /**
     * 结果返回页面跳转方法，
     *
     * @param context
     * @param pageUri 跳转页信息，
     * @return 返回结果页面
     */
    PageWrapper getPage(Context context, PageUri pageUri);

    /**
     * In ExamCenterPlatformHelper this is the host from the first onInit config, and null before
     * onInit.
     */
    String getCmpPagHost();

}
