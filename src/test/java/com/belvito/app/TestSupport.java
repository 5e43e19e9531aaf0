/*
 * Static helpers for the Robolectric tests. startWebShell runs MAgentWeb through create, start and
 * resume with only a url extra, and webViewOf and bridgeOf reach the WebView it builds and the
 * object registered on it under the JavaScript name android. idleUntil polls the main looper, and
 * clickText finds and clicks a view by its text.
 */
package com.belvito.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvito.app.activity.MAgentWeb;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Helpers the tests share: the web shell as LauncherAty opens it, waiting on the main looper,
 * clicking a view by its text.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static MAgentWeb startWebShell(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MAgentWeb.class).putExtra("url", url);
        return Robolectric.buildActivity(MAgentWeb.class, intent).setup().get();
    }

    public static WebView webViewOf(MAgentWeb web) {
        // Relies on the WebView being child 0 of the R.id.player LinearLayout; any other view
        // placed first would make this cast fail.
        return (WebView) ((LinearLayout) web.findViewById(R.id.player)).getChildAt(0);
    }

    public static MAgentWeb.AndroidInterface bridgeOf(MAgentWeb web) {
        return (MAgentWeb.AndroidInterface) shadowOf(webViewOf(web)).getJavascriptInterface("android");
    }

    /**
     * Runs the main looper until the condition holds, for work that other threads post to it.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // Ten-second deadline. The condition is checked after each idle, so one already true
        // returns at once, and each miss sleeps 20 ms to let other threads post.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /**
     * Depth-first in child order. A matching TextView whose performClick returns false does not
     * stop the search, which goes on with the next siblings; a null text throws.
     */
    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
