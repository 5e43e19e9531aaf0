/*
 * Lazy singleton that passes a WeChat or Alipay request to that request's own send. getInstance is
 * synchronized, so concurrent first calls still create only one instance.
 */
package com.belvito.app.pay;

import com.belvito.app.pay.aliapi.AliPayReq2;
import com.belvito.app.pay.wxapi.WechatPayReq;

/**
 * 支付入口
 */
public class PayAPI {

    private static PayAPI instance;

    public static synchronized PayAPI getInstance() {
        if (instance == null) {
            instance = new PayAPI();
        }
        return instance;
    }

    public void sendPayRequest(WechatPayReq wechatPayReq) {
        wechatPayReq.send();
    }

    public void sendPayRequest(AliPayReq2 aliPayReq) {
        aliPayReq.send();
    }
}
