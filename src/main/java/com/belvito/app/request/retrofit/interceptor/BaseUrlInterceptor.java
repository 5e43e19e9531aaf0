/*
 * OkHttp interceptor that logs each request's URL and decoded body. When a baseurl header is
 * present, it removes the header and swaps in the scheme, host and port of the
 * ProjectConfig.mapBaseURL entry whose key equals the header's first value. The path and query of
 * the original URL are kept. Requests without the header pass on unchanged.
 */
package com.belvito.app.request.retrofit.interceptor;

import android.util.Log;

import com.belvito.app.configs.ProjectConfig;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.Buffer;

/**
 * baseUrl拦截器
 */
public class BaseUrlInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl oldHttpUrl = request.url();

        Log.d("qwe", "请求地址：" + oldHttpUrl.url().toString());
        printParams(request.body());


        Request.Builder builder = request.newBuilder();
        //1.获得baseUrl
        List<String> headerValues = request.headers("baseurl");
        // Only the first baseurl value is used, and the header is removed so it is not sent with
        // the rebuilt request.
        if (headerValues != null && headerValues.size() > 0) {
            //2.发现有baseUrl，移除之前，获取新的url
            builder.removeHeader("baseurl");
            String headerValue = headerValues.get(0);
            HttpUrl newBaseUrl = null;

            //3.判断是否需要修改baseUrl
            for (Map.Entry<String, String> entry : ProjectConfig.mapBaseURL.entrySet()) {
                if (entry.getKey().equals(headerValue)) {
                    newBaseUrl = HttpUrl.parse(entry.getValue());
                }
            }

            //4.重新设置baseUrl
            HttpUrl.Builder urlBuilder = oldHttpUrl.newBuilder();
            // The scheme follows the new base URL, and its port is copied explicitly, so a default
            // such as 443 for https is set on the rebuilt URL too.
            if (newBaseUrl.isHttps()) {
                //https
                urlBuilder.scheme("https")
                        .host(newBaseUrl.host())
                        .port(newBaseUrl.port());
            } else {
                //http
                urlBuilder.scheme("http")
                        .host(newBaseUrl.host())
                        .port(newBaseUrl.port());
            }

            //返回
            request = builder
                    .url(urlBuilder.build())
                    .build();
        }
        return chain.proceed(request);
    }

    private void printParams(RequestBody body) {
        if (body == null) {
            return;
        }
        // The body is written into a local buffer and decoded with its declared charset, or UTF-8
        // when none is given.
        Buffer buffer = new Buffer();
        try {
            body.writeTo(buffer);
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = body.contentType();
            if (contentType != null) {
                charset = contentType.charset(Util.UTF_8);
            }
            String params = buffer.readString(charset);
            //字符编码转换，如中文转码
            String decode = URLDecoder.decode(params);
            Log.d("qwe", "参数: " + decode);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }

    }
}
