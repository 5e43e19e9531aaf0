/*
 * Builder fills one request object. send runs the payment call on a new thread so the caller's
 * thread is not held, then reports only a success, through EventBus. Any other outcome posts
 * nothing.
 */
package com.belvito.app.pay.aliapi;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.belvito.app.evnetbus.MessageWrapMain;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 支付宝支付请求；支付成功（resultStatus 9000）时发出 MessageWrapMain("paySuccess")
 */
public class AliPayReq2 {

    private Activity activity;
    private String rawAliPayOrderInfo;
    private String signedAliPayOrderInfo;

    public void send() {
        // The event is posted from this worker thread, and EventBus delivers it according to each
        // subscriber's thread mode.
        new Thread(() -> {
            // The second argument, true, asks PayTask to show its loading UI.
            Map<String, String> result = new PayTask(activity).payV2(signedAliPayOrderInfo, true);
            // Putting the literal first makes a missing resultStatus compare as false instead of
            // throwing.
            if ("9000".equals(result.get("resultStatus"))) {
                EventBus.getDefault().post(new MessageWrapMain("paySuccess"));
            }
        }).start();
    }

    public static class Builder {
        /**
         * Every setter writes into this one instance, so create returns the same object each time,
         * and later setter calls still change it.
         */
        private final AliPayReq2 req = new AliPayReq2();

        public Builder with(Activity activity) {
            req.activity = activity;
            return this;
        }

        public Builder setRawAliPayOrderInfo(String rawAliPayOrderInfo) {
            req.rawAliPayOrderInfo = rawAliPayOrderInfo;
            return this;
        }

        public Builder setSignedAliPayOrderInfo(String signedAliPayOrderInfo) {
            req.signedAliPayOrderInfo = signedAliPayOrderInfo;
            return this;
        }

        public AliPayReq2 create() {
            return req;
        }
    }
}
