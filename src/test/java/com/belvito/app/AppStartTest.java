/*
 * Runs the launch the way the system would: it resolves the launch intent from the manifest and
 * builds that activity with the three permissions granted. It checks that this activity starts
 * MAgentWeb and finishes. It then builds MAgentWeb from the very intent the launcher queued and
 * checks that the web view loaded that intent's url extra.
 */
package com.belvito.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.belvito.app.activity.MAgentWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as Android's launcher does it: the manifest's Application, its launcher
 * activity, the app's permissions granted. Prints the screen it ends on and the address loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheWebShell() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Application);
        // Granted before the launcher is built, so its setup goes on to the web shell rather than
        // stopping at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher's class is loaded by the name in the resolved component, so the test
        // follows whatever the manifest declares.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity launcherAty = Robolectric.buildActivity(launcher, launch).setup().get();

        // getNextStartedActivity takes the queued intent off the list; that same intent is reused
        // below so its extras reach MAgentWeb.
        Intent next = shadowOf(launcherAty).getNextStartedActivity();
        assertEquals(MAgentWeb.class.getName(), next.getComponent().getClassName());
        assertTrue(launcherAty.isFinishing());

        MAgentWeb web = Robolectric.buildActivity(MAgentWeb.class, next).setup().get();
        WebView webView = (WebView) ((LinearLayout) web.findViewById(R.id.player)).getChildAt(0);
        assertEquals(next.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
        System.out.println("Started: " + web.getClass().getSimpleName() + " showing " + webView.getUrl());
    }
}
