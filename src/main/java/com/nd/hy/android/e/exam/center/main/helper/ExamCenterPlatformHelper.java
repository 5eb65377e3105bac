/*
 * Holds the exam center's process-wide platform state. onInit runs once: it stores the page host,
 * builds the data config's base url from the environment, and starts the search tag platform and
 * the app helper. afterInit and onDestroy pass on to the search tag and app helpers. receiveEvent
 * turns a mutual_location event for this channel into a ConditionConfig posted on the event bus.
 * getPage maps page names to activity classes.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import android.content.Context;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.data.config.ExamCenterDataConfig;
import com.nd.hy.android.e.exam.center.main.config.ConditionConfig;
import com.nd.hy.android.e.exam.center.main.config.ExamCenterPlatformConfig;
import com.nd.hy.android.e.exam.center.main.view.list.ExamCenterListActivity;
import com.nd.hy.android.e.exam.center.main.view.my.MyExamListActivity;
import com.nd.hy.android.e.exam.center.main.view.sample.SampleContainerActivity;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatform;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatformHelper;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class ExamCenterPlatformHelper implements ExamCenterPlatform {

    private final static String PAGE_TEST = "test";

    private final static String PAGE_EXAM_LIST = "exam-list";
    private final static String PAGE_MY_EXAM_LIST = "myexam";


    /**
     * Set only at the end of a complete onInit, and onDestroy does not clear it. So an onInit
     * after destroy returns without creating the app helper again.
     */
    private boolean mHasInit;

    /**
     * Created lazily in getInstance, which checks for null both before and after taking the class
     * lock.
     */
    private static ExamCenterPlatform mInstance;
    private String mCmpPageHost;

    public static ExamCenterPlatform getInstance() {
        if (mInstance == null) {
            synchronized (ExamCenterPlatformHelper.class) {
                if (mInstance == null) {
                    mInstance = new ExamCenterPlatformHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    public synchronized void onInit(Context context, ExamCenterPlatformConfig config) {
        if (mHasInit) {
            return;
        }

        // The base url is the configured host if one is set, otherwise the environment default.
        // The resulting data config replaces the global instance.
        mCmpPageHost = config.getCmpPageHost();
        //初始化ExamCenterData 相关属性
        String baseUrl = ExamCenterPropertyHelper.getBaseUrl(config.getEnvironment());
        ExamCenterDataConfig dataConfig = new ExamCenterDataConfig.Builder()
                .setBaseUrl(baseUrl)
                .build();
        ExamCenterDataConfig.setInstance(dataConfig);

        EleSearchTagPlatform eleSearchTagPlatform = new EleSearchTagPlatform.Builder()
                .setEnvironment(config.getEnvironment())
                .build();
        EleSearchTagPlatformHelper.onInit(context, eleSearchTagPlatform);
        //初始化 vpBase
        ExamCenterAppHelper.getInstance().create(context);

        mHasInit = true;
    }

    @Override
    public void afterInit() {
        EleSearchTagPlatformHelper.afterInit();
    }

    @Override
    public void onDestroy() {
        EleSearchTagPlatformHelper.onDestroy();
        ExamCenterAppHelper.getInstance().destroy();
    }


    @Override
    public void receiveEvent(Context context, String eventName, MapScriptable data) {
        Ln.d(eventName);
        // Null data is dropped after the event name is logged.
        if (data == null) {
            return;
        }

        switch (eventName) {
            case "mutual_location":
                // Only events whose e-mutual-item-key equals CHANNEL_NAME are acted on; all others
                // end without effect.
                if (data.containsKey("e-mutual-item-key")) {
                    String mutualItemKey = (String) data.get("e-mutual-item-key");
                    if (ExamCenterChannelHelper.CHANNEL_NAME.equals(mutualItemKey)) {
                        String tagId = null;
                        // A TAG_ID that is present but null leaves tagId null. Any other value
                        // goes through String.valueOf, so 42 becomes "42".
                        if (data.containsKey("TAG_ID")) {
                            Object o = data.get("TAG_ID");
                            if (o != null) {
                                tagId = String.valueOf(o);
                                Ln.d("tagId:" + tagId);
                            }
                        }
                        // typeId defaults to 1, and a TYPE_ID of "3" gives 3. Values like "abc",
                        // "3.0" or a null value (String.valueOf gives "null") throw
                        // NumberFormatException, which is caught so the default of 1 stays.
                        int typeId = 1;
                        if (data.containsKey("TYPE_ID")) {
                            try {
                                Object o = data.get("TYPE_ID");
                                String typeStr = String.valueOf(o);
                                Ln.d("sortType:" + typeStr);
                                typeId = Integer.valueOf(typeStr);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        ConditionConfig conditionConfig = new ConditionConfig.Builder()
                                .setTagId(tagId)
                                .setSortType(typeId)
                                .build();
                        // Subscribers on method_tag_filter_of_exam_center receive the tag id and
                        // sort type as one ConditionConfig.
                        EventBus.postEvent("method_tag_filter_of_exam_center", conditionConfig);
                    }
                }
                break;
        }
    }


    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        Ln.d("pageUri: " + pageUri.getPageUrl());
        return false;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper pageWrapper = null;
        // A page name not listed here falls through, so null is returned.
        switch (pageUri.getPageName()) {
            case PAGE_EXAM_LIST:
                pageWrapper = new PageWrapper(ExamCenterListActivity.class.getName());
                break;
            case PAGE_MY_EXAM_LIST:
                pageWrapper = new PageWrapper(MyExamListActivity.class.getName());
                break;
            case PAGE_TEST:
                pageWrapper = new PageWrapper(SampleContainerActivity.class.getName());
                break;
        }
        return pageWrapper;
    }

    /**
     * Null until onInit has stored the configured host.
     */
    @Override
    public String getCmpPagHost() {
        return mCmpPageHost;
    }


}
