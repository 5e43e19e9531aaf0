package com.belvito.app.wxapi;

/**
 * 微信支付的回调页；WXEntryActivity 把 PayResp 交给发出的 WechatPayReq
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
