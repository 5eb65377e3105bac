// Stand-in for the store SDK's constants (the store SDK cannot be had): currencies, rebates, order statuses
// and goods types with their server codes. Unknown codes give UNKNOWN, never null.
package com.nd.android.storesdk;

public class ServiceConstants {

    public enum CURRENCY_TYPE {RMB, TOKENMONEY, GOLD, UNKNOWN}

    public enum REBATE_TYPE {EXP, GOLD, UNKNOWN}

    /** The order statuses in the order of their server codes 0..4. */
    public enum ORDER_STATUS {WAIT_PAY, WAIT_SEND, WAIT_RECEIVE, FINISH_RECEIVE, CLOSE, UNKNOWN}

    public enum GOODS_TYPE {REAL, VIRTUAL, UNKNOWN}

    public static CURRENCY_TYPE getCurrencyType(String currency) {
        for (CURRENCY_TYPE type : CURRENCY_TYPE.values()) {
            if (type.name().equalsIgnoreCase(currency)) {
                return type;
            }
        }
        return CURRENCY_TYPE.UNKNOWN;
    }

    public static REBATE_TYPE getRebateType(String rebate) {
        for (REBATE_TYPE type : REBATE_TYPE.values()) {
            if (type.name().equalsIgnoreCase(rebate)) {
                return type;
            }
        }
        return REBATE_TYPE.UNKNOWN;
    }

    public static ORDER_STATUS getOrderStatus(int status) {
        return status >= 0 && status < ORDER_STATUS.UNKNOWN.ordinal() ? ORDER_STATUS.values()[status] : ORDER_STATUS.UNKNOWN;
    }

    public static int getOrderStatusValue(ORDER_STATUS status) {
        return status == ORDER_STATUS.UNKNOWN ? -1 : status.ordinal();
    }

    public static GOODS_TYPE getGoodsType(int type) {
        return type == 0 ? GOODS_TYPE.REAL : type == 1 ? GOODS_TYPE.VIRTUAL : GOODS_TYPE.UNKNOWN;
    }
}
