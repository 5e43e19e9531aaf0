/*
 * Each test opens WebViewAty with a url extra and drives one part of its base class. ARouter
 * navigation and jumpActivity are awaited with idleUntil, since the start may come only after
 * posted work runs. The no-network overlay is driven by rewriting the network states in the shadow
 * ConnectivityManager, and login fields come from one JSON string in SharedUtils. The loading
 * dialog, permission dialog, click timer, timestamp and popFragment helpers are checked on the
 * same activity.
 */
package com.belvito.app.base;

import static com.belvito.app.TestSupport.clickText;
import static com.belvito.app.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvito.app.R;
import com.belvito.app.activity.LauncherAty;
import com.belvito.app.activity.MAgentWeb;
import com.belvito.app.activity.WebViewAty;
import com.belvito.app.arouter.ARouterPath;
import com.belvito.app.utils.NetUtils;
import com.belvito.app.utils.SharedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/**
 * BaseActivity through WebViewAty, and the routes it jumps by.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private static WebViewAty open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewAty.class).putExtra("url", url);
        return Robolectric.buildActivity(WebViewAty.class, intent).setup().get();
    }

    private static Intent nextStarted(ShadowActivity activity) {
        Intent[] next = new Intent[1];
        // Each getNextStartedActivity call removes the intent it returns, so the one found inside
        // the lambda is kept in a one-element array.
        idleUntil(() -> (next[0] = activity.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void routeToWebViewShowsTheGivenUrl() {
        WebViewAty from = open("http://127.0.0.1/a");
        ARouter.getInstance().build(ARouterPath.WebViewAty).withString("url", "http://127.0.0.1/b").navigation(from);
        WebViewAty shown = Robolectric.buildActivity(WebViewAty.class, nextStarted(shadowOf(from))).setup().get();
        // The new WebViewAty loads the route's url extra, not the opening screen's, and its top
        // bar is shown.
        assertEquals("http://127.0.0.1/b", shadowOf(shown.bindingView.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, shown.mBaseActivityBindings.topBar.getVisibility());
    }

    @Test
    public void jumpActivityOpensTheRouteForAResultOrNothingWithoutARoute() throws Exception {
        WebViewAty from = open("http://127.0.0.1/a");
        ShadowActivity shadow = shadowOf(from);
        // Without a request code, jumpActivity starts for result with -1.
        from.jumpActivity(ARouterPath.MAgentWeb, from);
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(MAgentWeb.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(-1, started.requestCode);

        // An explicit request code, here 7, passes through unchanged.
        from.jumpActivity(ARouterPath.LauncherAty, from, 7);
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        started = shadow.getNextStartedActivityForResult();
        assertEquals(LauncherAty.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);

        // With no destination for LoginAty nothing starts. As there is no event to wait on, the
        // test sleeps 300 ms and idles once before checking that the queue is empty.
        from.jumpActivity(ARouterPath.LoginAty, from);
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadow.peekNextStartedActivityForResult());
    }

    @Test
    public void screenSitsUnderTheTopBarWhoseImageClosesIt() {
        WebViewAty activity = open("http://127.0.0.1/a");
        ViewGroup rlLayout = activity.mBaseActivityBindings.getRoot().findViewById(R.id.rl_layout);
        // The activity's own binding root is the first child of rl_layout inside the base layout,
        // which also holds the top bar.
        assertSame(activity.bindingView.getRoot(), rlLayout.getChildAt(0));
        // The top bar's left image finishes the activity.
        activity.mBaseActivityBindings.topBar.getLeftImageView().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNetworkOverlayAndItsRefresh() {
        WebViewAty activity = open("http://127.0.0.1/a");
        View overlay = activity.findViewById(R.id.base_bg);
        View refresh = activity.findViewById(R.id.base_refresh);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        assertTrue(NetUtils.isNetConnected(activity));
        assertEquals(View.GONE, overlay.getVisibility());

        // Every known network type is marked disconnected, after which NetUtils reports no
        // connection and the overlay is shown.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertFalse(NetUtils.isNetConnected(activity));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Refresh while offline only toasts and leaves the activity open.
        refresh.performClick();
        assertEquals("网络连接异常，请查看网络是否连接上！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Reconnecting WiFi alone hides the overlay; refresh then finishes the activity and starts
        // a new WebViewAty.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetUtils.isNetConnected(activity));
        assertEquals(View.GONE, overlay.getVisibility());
        refresh.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(WebViewAty.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedLoginIsReadAndEmptyWithoutOne() {
        WebViewAty activity = open("http://127.0.0.1/a");
        // With nothing stored, each field is an empty string, not null.
        assertEquals("", activity.userID());
        assertEquals("", activity.token());
        assertEquals("", activity.mobile());
        // The login is one JSON string under UserDataInfoNew in the sharedUtils file. The getters
        // read it on each call, since the new values show without reopening the activity.
        new SharedUtils(activity).setStringShare("sharedUtils", "UserDataInfoNew",
                "{\"user_id\":\"42\",\"token\":\"t0k\",\"mobile\":\"13800000000\"}");
        assertEquals("42", activity.userID());
        assertEquals("t0k", activity.token());
        assertEquals("13800000000", activity.mobile());
    }

    @Test
    public void loadingDialogIsReusedAndPermissionDialogOpensTheAppSettings() {
        WebViewAty activity = open("http://127.0.0.1/a");
        activity.ShowPg();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        activity.DismissPg();
        assertFalse(loading.isShowing());
        activity.ShowPg();
        // ShowPg shows the same Dialog again rather than building a second one.
        assertSame(loading, ShadowDialog.getLatestDialog());
        activity.DismissPg();

        activity.showDialogPermissions(activity);
        // continue_apply leads to the system's app details settings for this package, passed as a
        // package: URI.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.continue_apply)));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.belvito.app", settings.getDataString());
    }

    @Test
    public void clickTimerTimestampAndPopFragment() {
        WebViewAty activity = open("http://127.0.0.1/a");
        // The first call records the click time and its answer is ignored. A second call within
        // 500 ms counts as fast, while an interval of 0 does not.
        activity.isFastClick(500);
        assertTrue(activity.isFastClick(500));
        assertFalse(activity.isFastClick(0));
        // Milliseconds are cut to whole seconds: 1700000000123 ms gives 1700000000, and a null
        // date gives 0.
        assertEquals(1700000000, activity.getSecondTimestampTwo(new Date(1700000000123L)));
        assertEquals(0, activity.getSecondTimestampTwo(null));
        // With no fragment added, popFragment finishes the activity.
        activity.popFragment();
        assertTrue(activity.isFinishing());
    }
}
