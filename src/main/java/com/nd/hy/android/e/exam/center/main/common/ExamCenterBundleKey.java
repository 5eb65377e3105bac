/*
 * Keys shared through bundles and lazy-init registration; ExamCenterComponent registers its ready
 * observable under KEY_HERMES_INIT.
 */
package com.nd.hy.android.e.exam.center.main.common;

/**
 *
 * Bundle Key 定义
 */
public class ExamCenterBundleKey {

    public static final String KEY_HERMES_INIT = "com.nd.elearning.exam-center";
    public static final String SORT_TYPE = "SORT_TYPE";//列表分类

    public static final String TAG_ID_FROM_RECOMMEND = "TAG_ID_FROM_RECOMMEND";
    public static final String IS_SHOW_TITLE_BAR = "IS_SHOW_TITLE_BAR";
}
