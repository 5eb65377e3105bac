/*
 * Process-wide holder for one reference path, reached through the eagerly created singleton. The
 * field is volatile so a path set on one thread is seen by readers on other threads.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

/**
 * QTI 资源缓存信息
 */
public class QtiCacheManager {

    private static final QtiCacheManager INSTANCE = new QtiCacheManager();

    private volatile String mRefPath;

    public static QtiCacheManager getInstance() {
        return INSTANCE;
    }

    public String getRefPath() {
        return mRefPath;
    }

    public void setRefPath(String refPath) {
        mRefPath = refPath;
    }
}
