// Stand-in for the vendor data-access failure, which cannot be had.
package com.nd.smartcan.frame.exception;

public class DaoException extends Exception {
    public DaoException(String message) {
        super(message);
    }
}
