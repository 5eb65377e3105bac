/*
 * Global holder for the gateway base URL. Callers build a config and publish it with setInstance,
 * and DataClientModule reads the URL through getInstance when it creates the API client.
 * getInstance returns null until setInstance has been called.
 */
package com.nd.hy.android.e.exam.center.data.config;

/**
 * 数据层配置：考试中心 gateway 地址
 */
public class ExamCenterDataConfig {

    private static ExamCenterDataConfig sInstance;

    private String mBaseUrl;

    public static ExamCenterDataConfig getInstance() {
        return sInstance;
    }

    public static void setInstance(ExamCenterDataConfig config) {
        sInstance = config;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public static class Builder {
        private final ExamCenterDataConfig mConfig = new ExamCenterDataConfig();

        public Builder setBaseUrl(String baseUrl) {
            mConfig.mBaseUrl = baseUrl;
            return this;
        }

        public ExamCenterDataConfig build() {
            return mConfig;
        }
    }
}
