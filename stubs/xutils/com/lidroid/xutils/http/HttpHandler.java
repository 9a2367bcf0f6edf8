// Stand-in for xUtils 2's HttpHandler (com.lidroid.xutils.http): the handle of a running request.
package com.lidroid.xutils.http;

/** After cancel() the transfer stops and no callback of the request is called. */
public class HttpHandler<T> {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
