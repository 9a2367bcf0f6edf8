// Stand-in for xUtils 2 (com.lidroid.xutils): an HTTP request built from a method, a URL and
// RequestParams.
package com.lidroid.xutils.http.client;

import com.lidroid.xutils.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;

public class HttpRequest extends HttpEntityEnclosingRequestBase {

    public enum HttpMethod {
        /**
         * Only GET and POST exist here; xUtils 2's HttpMethod also has PUT, DELETE, HEAD and other
         * verbs.
         */
        GET, POST
    }

    private final HttpMethod method;

    public HttpRequest(HttpMethod method, String url, RequestParams params) throws UnsupportedEncodingException {
        this.method = method;
        if (params != null) {
            for (Header header : params.getHeaders()) {
                addHeader(header);
            }
            if (method == HttpMethod.GET) {
                if (!params.getBodyParams().isEmpty()) {
                    url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params.getBodyParams(), "UTF-8");
                }
            } else {
                setEntity(params.getEntity());
            }
        }
        // non-ASCII characters of the URL go out percent-encoded (UTF-8)
        setURI(URI.create(URI.create(url).toASCIIString()));
    }

    @Override
    public String getMethod() {
        return method.name();
    }
}
