/*
 * Resolves the exam center gateway base url. A host configured under the exam-center component and
 * the eassessment keys wins; otherwise a default url is picked by runtime environment.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import android.text.TextUtils;

import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 平台属性配置帮助类
 */
public class ExamCenterPropertyHelper {
    //考试中心 gateway 的 host 配置

    private static final String KEY_BASE_URL_HOST = "host";

    public static String getBaseUrl(ProtocolConstant.ENV_TYPE env) {
        String baseUrl = EleConfigPropertyUtils.getServerHost(
                "com.nd.elearning.exam-center",
                "eassessment",
                KEY_BASE_URL_HOST);
        // A null or empty configured host counts as unset, so the environment default is used.
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }

        // 未配置时按运行环境取默认地址
        switch (env) {
            case DEV:
                baseUrl = "http://exam-center-gateway.dev.example";
                break;
            case TEST:
                baseUrl = "http://exam-center-gateway.debug.example";
                break;
            case PRE_FORMAL:
                baseUrl = "https://exam-center-gateway.beta.example";
                break;
            case AWS:
                baseUrl = "https://exam-center-api.aws.example";
                break;
            // Any environment without its own case here gets this gateway.
            default:
                baseUrl = "https://exam-center-gateway.edu.example";
        }
        return baseUrl;
    }
}
