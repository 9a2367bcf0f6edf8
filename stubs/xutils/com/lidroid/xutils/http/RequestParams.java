// Stand-in for xUtils 2 (com.lidroid.xutils): headers and body of a request.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Body parameters go out as a UTF-8 form (POST) or the query string (GET); with a file among them
 * the POST body is multipart/form-data. A body entity, when set, replaces the parameters.
 */
public class RequestParams {

    private static final String CHARSET = "UTF-8";

    private final List<Header> headers = new ArrayList<>();
    private final List<NameValuePair> bodyParams = new ArrayList<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();
    private HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    /** The body parameters as name/value pairs (the query string of a GET). */
    public List<NameValuePair> getBodyParams() {
        return bodyParams;
    }

    /** The body of a POST, or null when there is nothing to send. */
    public HttpEntity getEntity() throws UnsupportedEncodingException {
        if (bodyEntity != null) {
            return bodyEntity;
        }
        if (!fileParams.isEmpty()) {
            Charset charset = Charset.forName(CHARSET);
            MultipartEntity multipart = new MultipartEntity(HttpMultipartMode.STRICT, null, charset);
            for (NameValuePair param : bodyParams) {
                multipart.addPart(param.getName(), new StringBody(String.valueOf(param.getValue()), charset));
            }
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                File file = entry.getValue();
                String mimeType = URLConnection.guessContentTypeFromName(file.getName());
                multipart.addPart(entry.getKey(),
                        new FileBody(file, mimeType == null ? "application/octet-stream" : mimeType));
            }
            return multipart;
        }
        if (!bodyParams.isEmpty()) {
            return new UrlEncodedFormEntity(bodyParams, CHARSET);
        }
        return null;
    }
}
