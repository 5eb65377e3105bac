// Stand-in for the exam SDK's error (vendor code that cannot be had): a message and the server's error code.
package com.nd.hy.android.ele.exam.data.exception;

public class EleExamException extends RuntimeException {

    private final String code;

    public EleExamException(String message) {
        this(null, message);
    }

    public EleExamException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
