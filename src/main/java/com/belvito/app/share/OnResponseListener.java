/*
 * Share result callback. onFail receives the SDK response's error text, which may be null.
 */
package com.belvito.app.share;

/**
 * 微信分享结果
 */
public interface OnResponseListener {

    void onSuccess();

    void onCancel();

    void onFail(String message);
}
