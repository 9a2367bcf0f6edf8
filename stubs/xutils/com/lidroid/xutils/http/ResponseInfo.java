// Stand-in for xUtils 2 (com.lidroid.xutils): the outcome of a successful request.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    /** The response body (a String for send, the saved File for download). */
    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
