/*
 * Enum of error codes with a static lookup by code string. The static block indexes every declared
 * constant by getCode() into codeMap, which contains and parse then query.
 */
package com.nd.sdp.ptzz.login.exception;

import java.util.HashMap;
import java.util.Map;

public enum  ErrorCode {
    ;

    private String mCode;
    private String mDescription;
    /**
     * Filled once at class initialisation; if two constants share a code, the one declared later
     * replaces the earlier in the map.
     */
    private static final Map<String, ErrorCode> codeMap = new HashMap<String, ErrorCode>();

    static {
        for (ErrorCode errorCode : values()) {
            codeMap.put(errorCode.getCode(), errorCode);
        }
    }

    ErrorCode(String code, String description) {
        this.mCode = code;
        this.mDescription = description;
    }

    public String getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public static boolean contains(String errorCode) {
        return codeMap.containsKey(errorCode);
    }

    public static ErrorCode parse(String errorCode) {
        // Returns null when no constant carries the given code.
        return codeMap.get(errorCode);
    }

}
