// Stand-in for the vendor framework's DaoException (the framework cannot be had): a failed service call.
package com.nd.smartcan.frame.exception;

public class DaoException extends Exception {

    private final int code;

    public DaoException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
