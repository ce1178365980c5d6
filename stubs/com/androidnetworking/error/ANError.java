// Stand-in for Fast Android Networking (com.androidnetworking): the error a request reports.
package com.androidnetworking.error;

/**
 * An HTTP reply outside 2xx has its status as the error code and "responseFromServerError" as
 * the detail. A failure without a reply (connection, timeout, bad url) has code 0, the detail
 * "connectionError" and the exception as its cause. A cancelled request has code 0 and the detail
 * "requestCancelledError".
 */
public class ANError extends Exception {
    private final int errorCode;
    private final String errorDetail;

    public ANError(int errorCode, String errorDetail, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
