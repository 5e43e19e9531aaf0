/*
 * OkHttp interceptor that adds a fixed set of headers to every request. They carry the form
 * content type, device brand, model, OS release and serial, app identifiers, and the IP, token,
 * phone and carrier values read from Application static fields at call time. Method and body are
 * copied unchanged.
 */
package com.belvito.app.request.retrofit.interceptor;

import android.os.Build;

import com.belvito.app.Application;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Header拦截器
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();

        // addHeader appends rather than replaces, so a header already on the request is sent
        // twice.
        builder.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        builder.addHeader("DEVICENAME", Build.BRAND+ "_" +Build.MODEL);
        builder.addHeader("DEVICEOS", Build.VERSION.RELEASE);
        builder.addHeader("CARRIERTYPE", Application.CARRIER_TYPE);
        //获取设备信息
        builder.addHeader("DEVICEID", Build.SERIAL);
        builder.addHeader("BUNDLEID", "com.belvito.app");

        builder.addHeader("VERSIONNAME", "1.1.0");
        builder.addHeader("IP", Application.IP);
        builder.addHeader("OS", "1");
        builder.addHeader("TOKEN", Application.TOKEN);
        builder.addHeader("CELLPHONE", Application.CELLPHONE);

        Request newRequest = builder.method(originalRequest.method(), originalRequest.body())
                .build();
        return chain.proceed(newRequest);
    }
}
