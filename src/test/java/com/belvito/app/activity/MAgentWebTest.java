/*
 * Tests MAgentWeb and the object it registers for page JavaScript under the name android. The
 * tests cover the page load and WebView settings, the push device token, clipboard sharing, back
 * handling and the file chooser. They also cover the answers that come back from WeChat, the
 * rewarded ad and Alipay. For WeChat the test plays the other side by building WXEntryActivity or
 * WXPayEntryActivity and calling onResp, so each answer travels from that activity into the
 * MAgentWeb the test started. Results are read from toasts and from the last JavaScript the
 * WebView evaluated.
 */
package com.belvito.app.activity;

import static com.belvito.app.TestSupport.bridgeOf;
import static com.belvito.app.TestSupport.idleUntil;
import static com.belvito.app.TestSupport.startWebShell;
import static com.belvito.app.TestSupport.webViewOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.belvito.app.evnetbus.MessageWrapMain;
import com.belvito.app.wxapi.WXEntryActivity;
import com.belvito.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MAgentWebTest {

    /**
     * Compared exactly with the last loaded url, so the #/ fragment must survive the load.
     */
    private static final String URL = "http://127.0.0.1/app/#/";

    @Test
    public void showsTheUrlWithTheAndroidObjectAndJavaScriptOn() {
        WebView webView = webViewOf(startWebShell(URL));
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertTrue(shadowOf(webView).getJavascriptInterface("android") instanceof MAgentWeb.AndroidInterface);
    }

    @Test
    public void deviceTokenIsTheOneThePushServiceGaveAtStart() {
        AtomicReference<String> token = new AtomicReference<>();
        // The callback runs before register returns, since the token is read on the next line.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).register(token::set);
        assertFalse(token.get().isEmpty());
        assertEquals(token.get(), bridgeOf(startWebShell(URL)).getDeviceToken());
    }

    @Test
    public void share3PutsTheUrlOnTheClipboard() {
        MAgentWeb web = startWebShell(URL);
        bridgeOf(web).share3("http://127.0.0.1/share");
        ClipboardManager cm = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/share", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void backGoesBackInThePageThenLeavesOnASecondBack() {
        MAgentWeb web = startWebShell(URL);
        WebView webView = webViewOf(web);
        // Two history entries give the WebView a page to go back to, so the first back goes back
        // in the page instead of toasting or leaving.
        shadowOf(webView).pushEntryToHistory(URL);
        shadowOf(webView).pushEntryToHistory(URL + "next");
        web.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(web.isFinishing());

        // With no page left to go back to, a back only toasts; the next one, straight after,
        // finishes the activity.
        web.onBackPressed();
        assertEquals("再次返回退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void fileChooserHandsThePickedImageOrNothingToThePage() {
        MAgentWeb web = startWebShell(URL);
        WebView webView = webViewOf(web);
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        Uri image = Uri.parse("content://media/external/images/1");

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::set, null);
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // receiveResult passes the answer to onActivityResult under the request code the chooser
        // was started with.
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, picked.get());

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::set, null);
        // A cancelled pick with no data intent still calls back, with an empty array replacing the
        // previous answer rather than null.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, picked.get().length);
    }

    @Test
    public void wxBindWithoutWeChatToastsAndWeChatsAnswerReachesThePage() {
        MAgentWeb web = startWebShell(URL);
        bridgeOf(web).wxBind();
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // State wxBind with ERR_OK sends the auth code into the page as a quoted argument to
        // wxBindSuccess, and WXEntryActivity then finishes.
        resp.state = "wxBind";
        resp.code = "c0de";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertEquals("wxBindSuccess('c0de')", shadowOf(webViewOf(web)).getLastEvaluatedJavascript());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatsShareAnswerReachesTheListener() {
        MAgentWeb web = startWebShell(URL);
        // share1 sets the listener that WXEntryActivity reports share answers to; a fresh
        // WXEntryActivity carries each answer below.
        bridgeOf(web).share1("标题", "描述", URL, "");
        String[] toasts = {"onSuccess", "onCancel", "onFail"};
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED};
        // ERR_OK, ERR_USER_CANCEL and ERR_SENT_FAILED map in turn to the onSuccess, onCancel and
        // onFail toasts.
        for (int i = 0; i < codes.length; i++) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = codes[i];
            Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void rewardedAdCallsAdwanchengAfterRewardAndClose() {
        MAgentWeb web = startWebShell(URL);
        bridgeOf(web).ad();
        // Idling runs the posted reward and close callbacks, after which the page's adwancheng()
        // is called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("adwancheng()", shadowOf(webViewOf(web)).getLastEvaluatedJavascript());
    }

    @Test
    public void weChatPayAnswerToastsAndTellsThePageOnlyOnSuccess() {
        MAgentWeb web = startWebShell(URL);
        bridgeOf(web).weChatPay("wxapp", "partner", "prepay", "nonce", "1700000000", "sign");
        // An errCode of -1 toasts failure and evaluates no JavaScript; each answer follows its own
        // weChatPay call.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(payResp(-1));
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(webViewOf(web)).getLastEvaluatedJavascript());

        bridgeOf(web).weChatPay("wxapp", "partner", "prepay", "nonce", "1700000000", "sign");
        // An errCode of 0 is success: a toast plus paySuccess() on the page.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(payResp(0));
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("paySuccess()", shadowOf(webViewOf(web)).getLastEvaluatedJavascript());
    }

    private static PayResp payResp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void aliPayTellsThePageOnlyWhenPaid() throws Exception {
        MAgentWeb web = startWebShell(URL);
        WebView webView = webViewOf(web);
        bridgeOf(web).aliPay();
        // The unpaid case leaves nothing to wait for, so the test sleeps 300 ms and then idles
        // once to run anything posted before checking that no JavaScript ran.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        // answerPaidForTest(true) makes PayTask report payment; it is reset in finally so later
        // tests get the unpaid answer even if the wait fails.
        PayTask.answerPaidForTest(true);
        try {
            bridgeOf(web).aliPay();
            // idleUntil keeps idling the main looper until the posted paySuccess() shows up, for
            // up to ten seconds.
            idleUntil(() -> "paySuccess()".equals(shadowOf(webView).getLastEvaluatedJavascript()));
        } finally {
            PayTask.answerPaidForTest(false);
        }
    }
}
