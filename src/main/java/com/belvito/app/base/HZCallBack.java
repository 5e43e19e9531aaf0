/*
 * Callback carrying a result as data of type T or a failure message.
 */
package com.belvito.app.base;

public interface HZCallBack<T> {

    void onSuccess(T data);

    void onFail(String msg);
}
