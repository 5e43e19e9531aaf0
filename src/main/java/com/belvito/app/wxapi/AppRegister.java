package com.belvito.app.wxapi;

public class AppRegister {

    /**
     * 微信开放平台 AppID：占位值，须换成本 app 在微信开放平台登记的 AppID
     */
    public static final String APP_ID = "wx0000000000000000";
}
