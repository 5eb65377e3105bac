// Stand-in for the vendor's REST error details (core.restful.ExtraErrorInfo), which cannot be had: the "code" of
// a server's error body {"code":…,"message":…}.
package com.nd.smartcan.core.restful;

public class ExtraErrorInfo {

    private final String code;

    public ExtraErrorInfo(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
