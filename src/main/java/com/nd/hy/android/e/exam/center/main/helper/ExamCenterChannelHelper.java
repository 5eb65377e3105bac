/*
 * Lets the exam center run as a channel inside a mutual host module, forwarding lifecycle calls
 * and events to the shared ExamCenterPlatformHelper. Unlike ExamCenterComponent, it configures the
 * helper with the com.nd.hy.elearning/eexam host. Whichever onInit reaches the helper first
 * decides the host, because the helper ignores later calls. Its channel view is always a new
 * ExamCenterListFragment, and it routes no pages.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.main.config.ExamCenterPlatformConfig;
import com.nd.hy.android.e.exam.center.main.view.list.ExamCenterListFragment;
import com.nd.sdp.android.module.mutual.common.IChannelHelper;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class ExamCenterChannelHelper implements IChannelHelper {

    /**
     * ExamCenterPlatformHelper.receiveEvent compares this against the e-mutual-item-key value;
     * only events carrying this name apply a tag filter.
     */
    public final static String CHANNEL_NAME = "eassessment";
    //cmp://[appid]/[...]
    //com.nd.hy.elearning
    private final static String CMP_PAGE_EXAM_HOST = "cmp://com.nd.hy.elearning/eexam/";

    @Override
    public void onInitChannel(Context context, ComponentBase component) {
        Ln.d("start");
        ExamCenterPlatformConfig platformConfig = new ExamCenterPlatformConfig.Builder()
                .setEnvironment(component.getEnvironment())
                .setCmpPageHost(CMP_PAGE_EXAM_HOST)
                .build();

        ExamCenterPlatformHelper.getInstance().onInit(context, platformConfig);
        Ln.d("end");
    }

    @Override
    public void afterInitChannel(Context context, ComponentBase componentBase) {
        Ln.d("start");
        ExamCenterPlatformHelper.getInstance().afterInit();
        Ln.d("end");
    }

    @Override
    public void onDestroyChannel() {
        Ln.d("start");
        ExamCenterPlatformHelper.getInstance().onDestroy();
        Ln.d("end");
    }

    @Override
    public void dispatchChannelEvent(Context context, String methodName, MapScriptable data) {
        ExamCenterPlatformHelper.getInstance().receiveEvent(context, methodName, data);
    }

    /**
     * The argument is ignored; each call returns a fresh list fragment.
     */
    @Override
    public Fragment getChannelFragment(String s) {
        return ExamCenterListFragment.newInstance();
    }

    /**
     * Reports that no page was handled; getPage likewise returns null for every uri.
     */
    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        return false;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }
}
