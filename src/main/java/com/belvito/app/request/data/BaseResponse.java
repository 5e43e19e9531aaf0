/*
 * Generic reply shape with a numeric code, a message and a typed payload. toString serialises the
 * whole object to JSON with a new Gson on each call.
 */
package com.belvito.app.request.data;

import com.google.gson.Gson;

/**
 * 接口返回的通用结构
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Gson serialises data by its runtime class here, not by T.
        return new Gson().toJson(this);
    }
}
