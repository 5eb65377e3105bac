/*
 * Turns failures from REST or account calls into a CmdException whose message is a localized,
 * readable string. parse wraps any other exception, and getDaoExceptionErrMsg builds that text
 * from the exception's ExtraErrorInfo code and Status. Codes prefixed DONATE/ or WAF/ become
 * string-resource names, and WAF codes or missing error info can be overridden by network-status
 * messages from getMAFErrorMsg. Anything unresolved falls back to the generic unknown-error
 * string.
 */
package com.nd.sdp.ptzz.login.exception;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.ptzz.login.R;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

public class CmdException extends Exception {
    private Status mStatus;
    private ExtraErrorInfo mExtraErrorInfo;
    private ErrorCode mErrorCode;

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    public ErrorCode getErrorCode() {
        return mErrorCode;
    }

    public int getHttpCode() {
        // Returns -1 when no Status was attached, as in exceptions built by parse.
        return mStatus == null ? -1 : mStatus.getCode();
    }

    public CmdException(String detailMessage, Status status, ExtraErrorInfo extraErrorInfo, ErrorCode errorCode) {
        super(detailMessage);
        mStatus = status;
        mExtraErrorInfo = extraErrorInfo;
        mErrorCode = errorCode;
    }

    /**
     * Used only by parse; it leaves mErrorCode null and keeps the original exception as the cause.
     */
    private CmdException(String detailMessage, Exception cause, Status status, ExtraErrorInfo extraErrorInfo) {
        super(detailMessage, cause);
        mStatus = status;
        mExtraErrorInfo = extraErrorInfo;
    }

    public static  Exception parse(Context context, Exception e) {
        // An existing CmdException is returned as is, so calling parse twice does not wrap it
        // again.
        if (!(e instanceof CmdException)) {
            String error = CmdException.getDaoExceptionErrMsg(context, e);
            e = new CmdException(error, e, null, null);
        }
        return  e;
    }

    private static final String err_message = "\u8bf6\uff0c\u662f\u4e0d\u662f\u7f51\u7edc\u6709\u95ee\u9898";
    private static final String err_message_408 = "\u8bf6\uff0c\u662f\u4e0d\u662f\u7f51\u7edc\u6709\u95ee\u9898~";
    /**
     * Resolves a string resource by name in the app's own package. It returns 0 when context is
     * null, the name is empty, or no such resource exists, and callers treat 0 as not found.
     */
    private static int getStrIdByName(Context context, String resName) {
        if (null != context && !TextUtils.isEmpty(resName)) {
            return context.getResources().getIdentifier(resName, "string", context.getPackageName());
        } else {
            return 0;
        }
    }

    /**
     * Only AccountException and DaoException supply status and error info, so any other exception
     * takes the errorInfo-null path. When error info exists but its code is empty, neither branch
     * assigns daoError and the empty string is returned.
     */
    public static String getDaoExceptionErrMsg(Context context, Exception exception) {
        ExtraErrorInfo errorInfo = null;
        Status status = null;
        if (exception instanceof AccountException) {
            status = ((AccountException)exception).getStatus();
            errorInfo = ((AccountException)exception).getErrorInfo();
        } else if (exception instanceof DaoException) {
            status = ((DaoException)exception).getStatus();
            errorInfo = ((DaoException)exception).getExtraErrorInfo();
        }

        String daoError = "";
        if (null != errorInfo) {
            String errCode = errorInfo.getCode();
            if (!TextUtils.isEmpty(errCode)) {
                try {
                    errCode = errCode.trim();
                    // Example: "DONATE/invalid_arg" becomes the resource name
                    // "DONATE_INVALID_ARG", and if the app defines that string it becomes the
                    // message.
                    if (errCode.startsWith("DONATE/")) {
                        String tmpKey = errCode;
                        tmpKey = tmpKey.replace("DONATE/", "DONATE_").toUpperCase();
                        int strId = getStrIdByName(context, tmpKey);
                        if (strId != 0) {
                            daoError = context.getString(strId);
                        }
                    } else if (errCode.startsWith("WAF/")){
                        String tmpKey = errCode.replace("WAF/", "WAF_");
                        tmpKey = tmpKey.toUpperCase();
                        int strId = getStrIdByName(context, tmpKey);
                        if (strId != 0) {
                            daoError = context.getString(strId);
                        }
                        // Runs after the resource lookup, so a matching network Status replaces
                        // even a message found by name.
                        daoError = getMAFErrorMsg(context, status, daoError);
                    }

                    // Reached for codes with another prefix or no matching resource. For example,
                    // "AUTH/EXPIRED" gives the unknown-error text followed by ":AUTH/EXPIRED".
                    if(TextUtils.isEmpty(daoError)) {
                        daoError = context.getString(R.string.waf_status_unknown_error) + ":" + errCode;
                    }
                } catch (Exception e) {
                    // Any exception thrown while resolving falls back to the bare unknown-error
                    // text, without the code.
                    daoError = context.getString(R.string.waf_status_unknown_error);
                }
            }
        } else {
            // With no error info, the generic text is the default and only a recognised network
            // Status can replace it.
            daoError = context.getString(R.string.waf_status_unknown_error);
            daoError = getMAFErrorMsg(context, status, daoError);

        }
        return daoError;
    }

    /**
     * Maps four Status codes to specific strings and otherwise returns daoError unchanged,
     * including when status is null.
     */
    private static String getMAFErrorMsg(Context context, Status status, String daoError) {
        if (null != status) {
            int code = status.getCode();
            if (code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
                daoError = context.getString(R.string.waf_status_network_connection_failed);
            } else if (code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()) {
                daoError = context.getString(R.string.waf_status_network_connection_timeout);
            } else if (code == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
                daoError = context.getString(R.string.waf_status_cancel_by_interceptor);
            } else if (code == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
                daoError = context.getString(R.string.waf_status_unknown_error);
            }
        }
        return daoError;
    }
}
