// Stand-in for the vendor's sign-in service (UC), which cannot be had: a failed sign-in with its status and the
// server's error details.
package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;

public class AccountException extends Exception {

    private final Status status;
    private final ExtraErrorInfo errorInfo;

    public AccountException(Status status, ExtraErrorInfo errorInfo, String message) {
        super(message);
        this.status = status;
        this.errorInfo = errorInfo;
    }

    public Status getStatus() {
        return status;
    }

    public ExtraErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
