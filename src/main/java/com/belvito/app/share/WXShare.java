/*
 * Builds and sends a WeChat web-page share. The constructor creates the SDK API and registers it
 * with AppRegister.APP_ID. shareUrl wraps the URL, title, description and an optional Base64
 * thumbnail into a message and sends it to chat or timeline. The listener lives in a static field,
 * so the callback activity can read it without a reference to this object, and each setListener
 * call replaces it for all instances.
 */
package com.belvito.app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.belvito.app.utils.StringUtils;
import com.belvito.app.wxapi.AppRegister;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信网页分享；微信的回应经 WXEntryActivity 交给 listener
 */
public class WXShare {

    private static OnResponseListener listener;
    private final IWXAPI api;

    public WXShare(Context context) {
        api = WXAPIFactory.createWXAPI(context, AppRegister.APP_ID, false);
        api.registerApp(AppRegister.APP_ID);
    }

    public WXShare setListener(OnResponseListener listener) {
        WXShare.listener = listener;
        return this;
    }

    public static OnResponseListener getListener() {
        return listener;
    }

    /**
     * @param flag     0 分享到会话，1 分享到朋友圈
     * @param img_data 缩略图的 Base64（可带 data: 前缀）
     */
    public void shareUrl(int flag, Context context, String title, String desc, String url, String img_data) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        if (!StringUtils.isNullOrEmpty(img_data)) {
            // Everything up to the first comma is dropped, so "data:image/png;base64,XXXX" decodes
            // only XXXX. With no comma, indexOf gives -1 and the whole string is decoded.
            byte[] bytes = Base64.decode(img_data.substring(img_data.indexOf(',') + 1), Base64.DEFAULT);
            Bitmap thumb = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // If the bytes do not decode to a bitmap, the message is sent without a thumbnail.
            if (thumb != null) {
                msg.setThumbImage(thumb);
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp suffix gives each request its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any flag other than 0 means timeline, not only 1.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
