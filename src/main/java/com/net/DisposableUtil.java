/*
 * Null-tolerant RxJava Disposable helpers: null counts as disposed, and dispose acts only on a
 * live one.
 */
package com.net;

import io.reactivex.disposables.Disposable;

public class DisposableUtil {
    /**
     * disposable不存在或已被终止
     */
    public static boolean isDisposed(Disposable d) {
        return d == null || d.isDisposed();
    }

    /**
     * 如果disposable正常运行中,终止
     */
    public static void dispose(Disposable d) {
        if (isDisposed(d)) return;
        d.dispose();
    }
}
