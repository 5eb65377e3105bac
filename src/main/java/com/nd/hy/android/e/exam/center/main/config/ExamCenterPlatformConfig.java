/*
 * Platform settings holding the runtime environment and the cmp page host, created only through
 * the Builder. Both values stay null unless set.
 */
package com.nd.hy.android.e.exam.center.main.config;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 平台配置信息：运行环境与页面 cmp host
 */
public class ExamCenterPlatformConfig {

    private ProtocolConstant.ENV_TYPE mEnvironment;
    private String mCmpPageHost;

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvironment;
    }

    public String getCmpPageHost() {
        return mCmpPageHost;
    }

    /**
     * Setters write into the single instance that build returns, so a Builder reused after build
     * changes the config already handed out.
     */
    public static class Builder {
        private final ExamCenterPlatformConfig mConfig = new ExamCenterPlatformConfig();

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            mConfig.mEnvironment = environment;
            return this;
        }

        public Builder setCmpPageHost(String cmpPageHost) {
            mConfig.mCmpPageHost = cmpPageHost;
            return this;
        }

        public ExamCenterPlatformConfig build() {
            return mConfig;
        }
    }
}
