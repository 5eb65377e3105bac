// Stand-in for the vendor photo picker's scaling error (com.nd.android.sdp.common.photopicker), which cannot be had.
package com.nd.android.sdp.common.photopicker.utils;

public class ScaleException extends Exception {
    public ScaleException(String message, Throwable cause) {
        super(message, cause);
    }
}
