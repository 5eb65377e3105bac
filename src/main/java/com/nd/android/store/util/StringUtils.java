/*
 * Formats prices for display. Rounding is half up to two places, so 2.505 becomes 2.51, and
 * toPlainString keeps 100 from showing as 1E+2 after the zeros are stripped.
 */
package com.nd.android.store.util;

import java.math.BigDecimal;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 虚拟币金额: 最多两位小数, 去掉末尾的 0, 如 2.50 显示为 2.5, 100.00 显示为 100
     */
    public static String formatVirtualPrice(double price) {
        return new BigDecimal(Double.toString(price)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
