/*
 * WeChat payment request built through Builder. send copies the fields into a PayReq, registers
 * the app id, remembers itself in a static slot and hands the request to the SDK. onPayResp is
 * called from the callback activity; it takes and clears that slot, then reports to the saved
 * listener, as success for errCode 0 and as failure otherwise. Only one request is tracked at a
 * time, so sending a second request before the first is answered replaces the first.
 */
package com.belvito.app.pay.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付请求；微信的回应经 WXPayEntryActivity 交给最近发出的请求的 listener
 */
public class WechatPayReq {

    /**
     * Last request sent. It is shared across instances and cleared by the first response.
     */
    private static WechatPayReq sentReq;

    private Activity activity;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String packageValue;
    private String timeStamp;
    private String sign;
    private OnWechatPayListener listener;

    public void setOnWechatPayListener(OnWechatPayListener listener) {
        this.listener = listener;
    }

    public void send() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.packageValue = packageValue;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // Set before sendReq so the response, which arrives through another activity, can find
        // this request.
        sentReq = this;
        api.sendReq(req);
    }

    /**
     * 微信支付结果：errCode 0 成功，其余失败
     */
    public static void onPayResp(int errCode) {
        // Read and clear first. A second response for the same payment, or a response with no
        // pending request, then reaches no listener.
        WechatPayReq req = sentReq;
        sentReq = null;
        if (req == null || req.listener == null) {
            return;
        }
        if (errCode == 0) {
            // The code passed to onPaySuccess is always 0.
            req.listener.onPaySuccess(errCode);
        } else {
            // Any non-zero code, negative ones included, comes here.
            req.listener.onPayFailure(errCode);
        }
    }

    public interface OnWechatPayListener {
        void onPaySuccess(int code);

        void onPayFailure(int code);
    }

    public static class Builder {
        /**
         * Every setter writes into this one instance, so create returns the same object each time.
         */
        private final WechatPayReq req = new WechatPayReq();

        public Builder with(Activity activity) {
            req.activity = activity;
            return this;
        }

        public Builder setAppId(String appId) {
            req.appId = appId;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            req.partnerId = partnerId;
            return this;
        }

        public Builder setPrepayId(String prepayId) {
            req.prepayId = prepayId;
            return this;
        }

        public Builder setNonceStr(String nonceStr) {
            req.nonceStr = nonceStr;
            return this;
        }

        public Builder setPackageValue(String packageValue) {
            req.packageValue = packageValue;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            req.timeStamp = timeStamp;
            return this;
        }

        public Builder setSign(String sign) {
            req.sign = sign;
            return this;
        }

        public WechatPayReq create() {
            return req;
        }
    }
}
