// Stand-in for xUtils 2 (com.lidroid.xutils): HTTP over the Apache client (httpclient 4.0.2).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests on a small pool of background threads and calls the RequestCallBack on the main
 * thread: onStart, onLoading while the body arrives, then onSuccess, or onFailure for an I/O error
 * or a status of 300 and above. Responses are not cached. A download's HttpHandler cancels it.
 */
public class HttpUtils {

    private static final int TIMEOUT_MS = 15 * 1000;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "xutils-http");
        thread.setDaemon(true);
        return thread;
    });

    private final DefaultHttpClient httpClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CookieStore cookieStore;

    public HttpUtils() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        SchemeRegistry schemes = new SchemeRegistry();
        schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // No gzip interceptors are added, so bodies arrive as the server sends them, unlike xUtils
        // 2, which asks for gzip and unzips the response.
        httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /** Requests from here on keep their cookies in this store. */
    public HttpUtils configCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    /** How long a GET response may be served from a cache; this stand-in keeps no cache. */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        return this;
    }

    /**
     * Returns nothing, so a request sent here cannot be cancelled, unlike xUtils 2, whose send
     * returns an HttpHandler for the request as download does.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         RequestCallBack<T> callBack) {
        execute(() -> new HttpRequest(method, url, params), null, false, false, callBack);
    }

    /**
     * Saves the body of a GET of url to target. autoResume asks for the rest of a partly saved
     * file (a Range request) and appends when the server sends only that; autoRename renames the
     * file to the name the server gives in Content-Disposition.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        return execute(() -> {
            HttpRequest request = new HttpRequest(HttpRequest.HttpMethod.GET, url, null);
            long saved = new File(target).length();
            if (autoResume && saved > 0) {
                request.setHeader("RANGE", "bytes=" + saved + "-");
            }
            return request;
        }, target, autoResume, autoRename, callBack);
    }

    private interface RequestFactory {
        HttpRequest create() throws IOException;
    }

    @SuppressWarnings("unchecked")
    private <T> HttpHandler<T> execute(RequestFactory factory, String target, boolean autoResume,
                                       boolean autoRename, RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<>();
        EXECUTOR.execute(() -> {
            post(handler, callBack::onStart);
            try {
                HttpRequest request = factory.create();
                HttpContext context = new BasicHttpContext();
                if (cookieStore != null) {
                    context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
                }
                HttpResponse response = httpClient.execute(request, context);
                int status = response.getStatusLine().getStatusCode();
                Object result;
                if (target != null && autoResume && status == 416) {
                    // the partly saved file is already whole
                    consume(response.getEntity());
                    result = new File(target);
                } else if (status >= 300) {
                    consume(response.getEntity());
                    throw new HttpException(status, response.getStatusLine().getReasonPhrase());
                } else if (target == null) {
                    result = readString(response.getEntity(), handler, callBack);
                } else {
                    boolean append = autoResume && (status == 206 || response.getFirstHeader("Content-Range") != null);
                    result = saveFile(response, new File(target), append, autoRename, handler, callBack);
                }
                ResponseInfo<T> info = new ResponseInfo<>((T) result);
                post(handler, () -> callBack.onSuccess(info));
            } catch (HttpException e) {
                post(handler, () -> callBack.onFailure(e, e.getMessage()));
            } catch (IOException | RuntimeException e) {
                HttpException error = new HttpException(e);
                post(handler, () -> callBack.onFailure(error, e.getMessage()));
            }
        });
        return handler;
    }

    /** Calls back on the main thread unless the request was cancelled by then. */
    private void post(HttpHandler<?> handler, Runnable call) {
        mainHandler.post(() -> {
            if (!handler.isCancelled()) {
                call.run();
            }
        });
    }

    private static void consume(HttpEntity entity) throws IOException {
        if (entity != null) {
            entity.consumeContent();
        }
    }

    private String readString(HttpEntity entity, HttpHandler<?> handler, RequestCallBack<?> callBack) throws IOException {
        if (entity == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(entity, out, 0, handler, callBack);
        String charset = EntityUtils.getContentCharSet(entity);
        return out.toString(charset == null ? "UTF-8" : charset);
    }

    private File saveFile(HttpResponse response, File file, boolean append, boolean autoRename,
                          HttpHandler<?> handler, RequestCallBack<?> callBack) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long saved = append ? file.length() : 0;
        HttpEntity entity = response.getEntity();
        try (OutputStream out = new FileOutputStream(file, append)) {
            if (entity != null) {
                copy(entity, out, saved, handler, callBack);
            }
        }
        String name = autoRename ? fileNameOf(response) : null;
        if (name == null || name.isEmpty()) {
            return file;
        }
        File renamed = new File(file.getParentFile(), name);
        while (renamed.exists()) {
            renamed = new File(file.getParentFile(), System.currentTimeMillis() + name);
        }
        return file.renameTo(renamed) ? renamed : file;
    }

    /** The file name of a Content-Disposition header, without any directory part. */
    private static String fileNameOf(HttpResponse response) {
        Header header = response.getFirstHeader("Content-Disposition");
        if (header == null) {
            return null;
        }
        for (org.apache.http.HeaderElement element : header.getElements()) {
            NameValuePair param = element.getParameterByName("filename");
            if (param != null && param.getValue() != null) {
                return new File(param.getValue()).getName();
            }
        }
        return null;
    }

    /** Copies the body, reporting progress to the main thread at most every 300 ms and at the end. */
    private void copy(HttpEntity entity, OutputStream out, long start, HttpHandler<?> handler,
                      RequestCallBack<?> callBack) throws IOException {
        long length = entity.getContentLength();
        long total = length < 0 ? -1 : length + start;
        long current = start;
        long lastReport = System.nanoTime() / 1000000;
        byte[] buffer = new byte[8192];
        try (InputStream in = entity.getContent()) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (handler.isCancelled()) {
                    throw new IOException("cancelled");
                }
                out.write(buffer, 0, n);
                current += n;
                long now = System.nanoTime() / 1000000;
                if (now - lastReport >= 300) {
                    lastReport = now;
                    report(handler, callBack, total, current);
                }
            }
        }
        report(handler, callBack, total, current);
    }

    private void report(HttpHandler<?> handler, RequestCallBack<?> callBack, long total, long current) {
        // Only the response body is reported, so isUploading is always false and no upload
        // progress is given, unlike xUtils 2, which also reports an upload with isUploading true.
        post(handler, () -> callBack.onLoading(total, current, false));
    }
}
