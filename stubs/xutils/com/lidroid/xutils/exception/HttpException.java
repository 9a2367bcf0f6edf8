// Stand-in for xUtils 2 (com.lidroid.xutils): a failed HTTP request (I/O error or error status).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    /** The HTTP status code, or 0 when the request failed before a response came. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
