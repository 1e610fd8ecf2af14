/*
 * Sends a form-encoded request through HttpURLConnection and wraps the status, content type and
 * body stream in an Apache HttpResponse. The query map goes into the URL and the body map into the
 * request body, both through encode; the caller reads the entity's stream.
 */
package com.quaratia.fair.sdk.account.utils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    private static final int TIMEOUT = 10000;

    /**
     * 把 bodys 作为表单发到 host + path（querys 拼在地址后面），带上 headers。
     * 应答的 body 由调用方读取；网络失败时抛出异常。
     */
    public static HttpResponse doPost(String host, String path, String method, Map<String, String> headers,
                                      Map<String, String> querys, Map<String, String> bodys) throws IOException {
        String query = encode(querys);
        // An empty query map adds no "?"; e.g. {a: "b c"} gives host + path + "?a=b+c".
        URL url = new URL(host + path + (query.isEmpty() ? "" : "?" + query));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod(method);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        // Output is enabled and the encoded body is written even when it is empty.
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(encode(bodys).getBytes("UTF-8"));
        }

        int code = conn.getResponseCode();
        // The status line is labelled HTTP/1.1 whatever protocol the server used.
        HttpResponse response = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, code, conn.getResponseMessage()));
        BasicHttpEntity entity = new BasicHttpEntity();
        // HttpURLConnection throws from getInputStream on status 400 and above, so the body of an
        // error reply is read from the error stream instead.
        entity.setContent(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
        entity.setContentType(conn.getContentType());
        response.setEntity(entity);
        return response;
    }

    /**
     * UnsupportedEncodingException is an IOException, hence the throws clause; pairs are joined
     * with '&' in the map's iteration order.
     */
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
