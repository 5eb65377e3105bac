/*
 * Does money arithmetic in BigDecimal built from Double.toString, so the decimal text is used
 * rather than the binary value. For example, 0.1 times 3 gives 0.3 instead of 0.30000000000000004.
 */
package com.nd.android.store.util;

import java.math.BigDecimal;

/**
 * 精确的金额计算
 */
public class NumberUtil {

    /**
     * 单价乘以数量
     */
    public static double doubleCalculate(double price, int num) {
        return new BigDecimal(Double.toString(price)).multiply(new BigDecimal(num)).doubleValue();
    }

    /**
     * 两个金额相加
     */
    public static double doubleCalculate(double amount, double other) {
        // 0.1 plus 0.2 gives 0.3 here, not 0.30000000000000004.
        return new BigDecimal(Double.toString(amount)).add(new BigDecimal(Double.toString(other))).doubleValue();
    }
}
