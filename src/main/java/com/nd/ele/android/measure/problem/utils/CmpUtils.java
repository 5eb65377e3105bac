/*
 * String helper for cmp addresses.
 */
package com.nd.ele.android.measure.problem.utils;

import java.util.Map;

/**
 * cmp 地址工具
 */
public final class CmpUtils {

    private CmpUtils() {
    }

    /**
     * 把参数拼接到 cmp 地址后：cmp://a/b 加 {k=v} 得 cmp://a/b?k=v；已有参数时以 & 续接
     */
    public static String montageCmpParam(String cmp, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(cmp);
        char separator = cmp.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.append(separator).append(param.getKey()).append('=').append(param.getValue());
            separator = '&';
        }
        return builder.toString();
    }
}
