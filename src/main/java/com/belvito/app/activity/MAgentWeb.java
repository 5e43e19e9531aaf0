/*
 * Hosts the app's web page in an AgentWeb view and lets the page call native features through a
 * JavaScript object named "android". initDatas loads the URL from the "url" extra and registers
 * AndroidInterface. AndroidInterface reads a stored token and starts updates, WeChat login,
 * sharing, clipboard copy, rewarded ads and payments. Results go back to the page through
 * quickCallJs: "paySuccess" from the pay listener or an EventBus event, "wxBindSuccess('…')" from
 * an EventBus event, and "adwancheng" after a rewarded ad. The page's file-picker callbacks are
 * kept in fields until onActivityResult answers them once.
 */
package com.belvito.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.mob.adsdk.AdSdk;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belvito.app.R;
import com.belvito.app.base.BaseActivity;
import com.belvito.app.base.BasePresenter;
import com.belvito.app.bean.VersionInfo;
import com.belvito.app.databinding.ActivityVideoPlayerBinding;
import com.belvito.app.evnetbus.MessageWrapMain;
import com.belvito.app.pay.PayAPI;
import com.belvito.app.pay.aliapi.AliPayReq2;
import com.belvito.app.pay.wxapi.WechatPayReq;
import com.belvito.app.share.OnResponseListener;
import com.belvito.app.share.WXShare;
import com.belvito.app.utils.SharedUtils;
import com.belvito.app.utils.StringUtils;
import com.belvito.app.utils.ToastCustom;
import com.belvito.app.utils.UpdateUtils;
import com.belvito.app.wxapi.AppRegister;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MAgentWeb extends BaseActivity<BasePresenter, ActivityVideoPlayerBinding> {

    private AgentWeb mAgentWeb;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final int TIME_EXIT = 2000;

    /**
     * Time of the last back press that did not exit. It starts at 0, so the first press only shows
     * the toast.
     */
    private long mBackPressed;
    private SharedUtils sharedUtils;
    private WXShare wxShare;

    /**
     * Delivered on the main thread. Null or empty messages are ignored, as is anything other than
     * "paySuccess" or text starting with "wxBind".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrapMain message) {
        if (!StringUtils.isNullOrEmpty(message.message)) {
            if ("paySuccess".equals(message.message)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAgentWeb.getJsAccessEntrace().quickCallJs("paySuccess");
                    }
                });
            } else if (message.message.startsWith("wxBind")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the six characters of "wxBind" and passes the rest as a quoted
                        // argument, so "wxBindabc" becomes wxBindSuccess('abc').
                        String substring = message.message.substring(6, message.message.length());
                        StringBuffer sb = new StringBuffer();
                        sb.append("wxBindSuccess('");
                        sb.append(substring);
                        sb.append("')");
                        mAgentWeb.getJsAccessEntrace().quickCallJs(sb.toString());
                    }
                });
            }
        }
    }

    /**
     * 网页可后退时后退，否则两次返回退出
     */
    @Override
    public void onBackPressed() {
        // Back walks the page history first, and the exit check runs only when there is no history
        // left.
        if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
            mAgentWeb.getWebCreator().getWebView().goBack();
        } else {
            // Example: a press at 10000 ms stores 10000. A next press at 11500 passes, since 12000
            // > 11500, and exits. A press at 12500 fails, shows the toast again and restarts the
            // window.
            if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                toastShort("再次返回退出程序");
                mBackPressed = System.currentTimeMillis();
            }
        }
    }

    /**
     * 供网页调用的 JS 接口
     */
    public class AndroidInterface {
        /**
         * Set in onReward and cleared in onAdClose. The page gets "adwancheng" once per rewarded
         * view, and not at all when the ad closes before the reward.
         */
        private boolean isOnReward = false;

        @JavascriptInterface
        public String getDeviceToken() {
            // Returns the value stored under "sharedUtils". If reading throws, including before
            // sharedUtils is assigned at the end of initDatas, the page receives an empty string.
            String data = "";

            try {
                data = sharedUtils.getStringShare("sharedUtils", "sharedUtils");
            }catch (Exception e) {

            }

            return data;
        }

        /**
         * 检查是否需要更新
         */
        @JavascriptInterface
        public void update(String versionName, String versionCode, String versionUrl,
                           String updateMode, String updateContent) {
            // Nothing happens when versionCode is null or empty. Otherwise the five strings go
            // into a VersionInfo for UpdateUtils, whose callback does nothing here.
            if (!StringUtils.isNullOrEmpty(versionCode)) {
                VersionInfo versionInfo = new VersionInfo();
                versionInfo.setUpdate_content(updateContent);
                versionInfo.setUpdate_mode(updateMode);
                versionInfo.setVersionname(versionName);
                versionInfo.setVersionurl(versionUrl);
                versionInfo.setVersioncode(versionCode);
                UpdateUtils.getInstance()
                        .start(MAgentWeb.this, versionInfo, new UpdateUtils.UpdateCallback() {

                            @Override
                            public void afterGetVersion() {

                            }
                        });

            }
        }

        @JavascriptInterface
        public void wxBind() {
            // Registers the app id on each call and sends an auth request only when WeChat is
            // installed. Its state is the same "wxBind" text that onGetMessage checks as a prefix.
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(MAgentWeb.this, AppRegister.APP_ID, false);
            msgApi.registerApp(AppRegister.APP_ID);
            if (msgApi != null && msgApi.isWXAppInstalled()) {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wxBind";
                msgApi.sendReq(req);
            }else {
                toastShort("用户未安装微信");
            }
        }

        @JavascriptInterface
        public void share1(String shareTitle, String shareDesc, String shareUrl, String img_data) {
            // share1 and share2 differ only in the first argument to WXShare.shareUrl, 0 and 1.
            wxShare.shareUrl(0, MAgentWeb.this, shareTitle, shareDesc, shareUrl, img_data);
        }

        @JavascriptInterface
        public void share2(String shareTitle, String shareDesc, String shareUrl, String img_data) {
            wxShare.shareUrl(1, MAgentWeb.this, shareTitle, shareDesc, shareUrl, img_data);
        }

        @JavascriptInterface
        public void share3(String shareUrl) {
            // Copies the URL to the clipboard as plain text with no label, and nothing reports
            // back to the page.
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText(null, shareUrl);
            cm.setPrimaryClip(mClipData);
        }

        /**
         * 激励广告
         */
        @JavascriptInterface
        public void ad() {
            // 播放激励广告，异步方法，isCache 传 false 时直接展示
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // JavaScript bridge calls do not arrive on the UI thread, so ad loading is
                    // posted to it. Seat "rv1" is requested.
                    AdSdk.getInstance().loadRewardVideoAd(MAgentWeb.this,
                            "rv1",
                            false,
                            new AdSdk.RewardVideoAdListener() {
                                @Override
                                public void onAdLoad(String seatId) {
                                    Log.d(TAG, "RewardVideoAd onAdLoad");
                                }

                                @Override
                                public void onVideoCached(String seatId) {
                                    Log.d(TAG, "RewardVideoAd onVideoCached");
                                }

                                @Override
                                public void onAdShow(String seatId) {
                                    Log.d(TAG, "RewardVideoAd onAdShow");
                                }

                                @Override
                                public void onReward(String seatId) {
                                    Log.d(TAG, "RewardVideoAd onReward");
                                    isOnReward = true;
                                }

                                @Override
                                public void onAdClick(String seatId) {
                                    Log.d(TAG, "RewardVideoAd onAdClick");
                                }

                                @Override
                                public void onVideoComplete(String seatId) {
                                    Log.d(TAG, "RewardVideoAd onVideoComplete");
                                }

                                @Override
                                public void onAdClose(String seatId) {
                                    Log.d(TAG, "RewardVideoAd onAdClose");
                                    if (isOnReward) {
                                        isOnReward = false;
                                        mAgentWeb.getJsAccessEntrace().quickCallJs("adwancheng");
                                    }
                                }

                                @Override
                                public void onError(String id, int code, String msg) {
                                    Log.d(TAG, "RewardVideoAd onError: code=" + code + ", message=" + msg);
                                    // Errors are only logged and toasted, and the page is not told
                                    // that the ad failed.
                                    toastShort("广告加载超时，请稍后再试！");
                                }
                            });
                }
            });
        }

        /**
         * 支付
         */
        @JavascriptInterface
        public void weChatPay(String appid, String partnerid, String prepayid, String noncestr,
                              String timestamp, String sign) {
            WechatPayReq wxPayReq = new WechatPayReq.Builder()
                    .with(MAgentWeb.this)                   // activity实例
                    .setAppId(appid)                        // 填写你的AppId
                    .setPartnerId(partnerid)                // 填写你的partnerId
                    .setPrepayId(prepayid)                  // 填写prepayId
                    .setNonceStr(noncestr)                  // 随机字符串
                    .setPackageValue("Sign=WXPay")          // 固定值
                    .setTimeStamp(timestamp)                // 时间戳
                    .setSign(sign)                          // 签名
                    .create();

            // On success the page's paySuccess runs from here, and onGetMessage also calls it when
            // a "paySuccess" event arrives. Failure only shows a toast.
            wxPayReq.setOnWechatPayListener(new WechatPayReq.OnWechatPayListener() {
                @Override
                public void onPaySuccess(int code) {
                    ToastCustom.showShort("支付成功！");
                    mAgentWeb.getJsAccessEntrace().quickCallJs("paySuccess");
                }

                @Override
                public void onPayFailure(int code) {
                    ToastCustom.showShort("支付失败！");
                }
            });
            PayAPI.getInstance().sendPayRequest(wxPayReq);

        }

        @JavascriptInterface
        public void aliPay() {
            AliPayReq2.Builder mAliPayReqBuilder2 = new AliPayReq2.Builder();
            mAliPayReqBuilder2.with(MAgentWeb.this);
            mAliPayReqBuilder2.setRawAliPayOrderInfo("");             // 未签名的订单信息
            mAliPayReqBuilder2.setSignedAliPayOrderInfo("");             // 签过名的订单信息
            AliPayReq2 aliPayReq = mAliPayReqBuilder2.create();
            PayAPI.getInstance().sendPayRequest(aliPayReq);
        }
    }

    @Override
    public void createPresenter() {
        // Registers with EventBus so onGetMessage receives events, and onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }

    /**
     * File-picker requests from the page reach openFileChooserImpl or
     * openFileChooserImplForAndroid5 through this client.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the callback will be answered later, which
            // onActivityResult does.
            openFileChooserImplForAndroid5(filePathCallback);
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    @Override
    public void initDatas() {
        wxShare = new WXShare(this);
        // Share outcomes are only toasted and are not passed to the page.
        wxShare.setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {
                toastShort("onSuccess");
            }

            @Override
            public void onCancel() {
                toastShort("onCancel");
            }

            @Override
            public void onFail(String message) {
                toastShort("onFail");
            }
        });


        // The top bar is hidden so the page fills the screen.
        String uri = getIntent().getStringExtra("url");
        mBaseActivityBindings.topBar.setVisibility(View.GONE);
        // The web view fills bindingView.player and uses the default indicator with both arguments
        // 0. It also uses the chrome client above and the settings from getSettings, then loads
        // uri.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(bindingView.player, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(0, 0)
                .setWebChromeClient(webChromeClient)
                .setAgentWebWebSettings(getSettings())
                .createAgentWeb()
                .ready()
                .go(uri);
        // Exposes AndroidInterface to page scripts under the name "android", and each
        // @JavascriptInterface method becomes callable from JavaScript.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface());

        // Assigned after the page has started loading, and getDeviceToken catches reads that fail
        // before this.
        sharedUtils = new SharedUtils(this);
    }

    private IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {

            }

            @Override
            public IAgentWebSettings toSetting(WebView webView) {
                // Starts from AgentWeb's default settings and changes three of them. Scripts in
                // file URLs may not reach other file URLs or any other origin, and DOM storage is
                // turned on.
                IAgentWebSettings iAgentWebSettings = super.toSetting(webView);
                WebSettings settings = iAgentWebSettings.getWebSettings();
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
                settings.setDomStorageEnabled(true);
                return iAgentWebSettings;
            }
        };
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        bindingView.setHandlers(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in createPresenter.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 5.0以下打开相册
     *
     * @param uploadMsg
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        // Keeps the callback so onActivityResult can answer it, and the picker is limited to
        // openable images.
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * ** 5.0以上打开相册 ***
     */

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> filePathCallback) {
        // Same as the single-Uri path, but it stores the array callback, wraps the picker in an
        // explicit chooser and uses its own request code.
        mUploadMessageForAndroid5 = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5);
    }

    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * The request codes 2 and 1 tell onActivityResult which stored callback to answer.
     */
    public static final int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 2;
    private final static int FILE_CHOOSER_RESULT_CODE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // result is null when the picker returned no intent or ended with anything other than
        // RESULT_OK, for example after a cancel.
        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
        switch (requestCode) {
            case FILE_CHOOSER_RESULT_CODE:
                // With no stored callback the result is dropped. Each callback is cleared after
                // one answer so the next request stores a fresh one.
                if (mUploadMessage == null) return;
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
                break;
            case FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5:
                if (mUploadMessageForAndroid5 == null) return;
                // A pick gives a one-element array, and an empty array is sent instead of null
                // when nothing was chosen.
                if (result != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                }
                mUploadMessageForAndroid5 = null;
                break;
        }
    }


    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_video_player;
    }
}
