/*
 * Activity the WeChat SDK opens to deliver results. onCreate and onNewIntent hand the intent to
 * the SDK, which calls back onReq or onResp. onResp routes by kind: a successful login tagged
 * "wxBind" posts an EventBus event, a payment result goes to WechatPayReq.onPayResp, and a share
 * result goes to WXShare's static listener. The activity finishes after each request or response,
 * and at once if the SDK does not handle the intent.
 */
package com.belvito.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvito.app.evnetbus.MessageWrapMain;
import com.belvito.app.pay.wxapi.WechatPayReq;
import com.belvito.app.share.OnResponseListener;
import com.belvito.app.share.WXShare;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录、分享（及 WXPayEntryActivity 的支付）的回调页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppRegister.APP_ID, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            if (authResp.errCode == BaseResp.ErrCode.ERR_OK && "wxBind".equals(authResp.state)) {
                // The auth code is appended directly after the tag, so the code abc123 gives
                // "wxBind" followed by "abc123" with nothing between. Failed logins and logins
                // with another state post nothing.
                EventBus.getDefault().post(new MessageWrapMain("wxBind" + authResp.code));
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WechatPayReq.onPayResp(resp.errCode);
        } else if (resp instanceof SendMessageToWX.Resp && WXShare.getListener() != null) {
            OnResponseListener listener = WXShare.getListener();
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onSuccess();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                listener.onCancel();
            } else {
                listener.onFail(resp.errStr);
            }
        }
        finish();
    }
}
