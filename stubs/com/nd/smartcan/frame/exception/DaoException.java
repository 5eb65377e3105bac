// Stand-in for the vendor's data-layer error (frame.exception.DaoException), which cannot be had: a failed server
// call with its status and the server's error details.
package com.nd.smartcan.frame.exception;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;

public class DaoException extends Exception {

    private final Status status;
    private final ExtraErrorInfo extraErrorInfo;

    public DaoException(Status status, ExtraErrorInfo extraErrorInfo, String message, Throwable cause) {
        super(message, cause);
        this.status = status;
        this.extraErrorInfo = extraErrorInfo;
    }

    /** A failed service call with no HTTP status. */
    public DaoException(String message) {
        this(null, null, message, null);
    }

    public DaoException(String message, Throwable cause) {
        this(null, null, message, cause);
    }

    public Status getStatus() {
        return status;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return extraErrorInfo;
    }
}
