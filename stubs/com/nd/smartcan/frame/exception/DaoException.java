// Stand-in for the vendor framework's data-access error (com.nd.smartcan.frame), which cannot be had.
package com.nd.smartcan.frame.exception;

public class DaoException extends Exception {
    public DaoException(String message, Throwable cause) {
        super(message, cause);
    }
}
