/*
 * Turns a request failure into an exception whose message is Chinese text for the user, and keeps
 * the original failure as the cause.
 */
package com.belvito.app.request.rxhelper;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 把请求错误转为给用户看的信息
 */
public class RxException extends Exception {

    public RxException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The checks run in order and the first match wins. An HTTP error includes its status code, so
     * a 404 gives 网络错误（404）. Anything unmatched becomes 未知错误.
     */
    public static RxException handleException(Throwable e) {
        String message;
        if (e instanceof HttpException) {
            message = "网络错误（" + ((HttpException) e).code() + "）";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            message = "网络连接失败，请检查网络";
        } else if (e instanceof SocketTimeoutException) {
            message = "网络连接超时，请稍后再试";
        } else if (e instanceof JsonParseException) {
            message = "数据解析错误";
        } else {
            message = "未知错误";
        }
        return new RxException(message, e);
    }
}
