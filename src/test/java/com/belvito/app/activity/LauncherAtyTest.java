/*
 * Drives LauncherAty through four starts. On SDK 22 it toasts and closes every open screen without
 * going on. With permissions granted it shows the splash ad and starts MAgentWeb exactly once.
 * With a permission refused it shows a dialog whose buttons either ask again or go on. A click on
 * the count view skips straight to MAgentWeb.
 */
package com.belvito.app.activity;

import static com.belvito.app.TestSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import com.belvito.app.R;
import com.belvito.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LauncherAtyTest {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void oldAndroidToastsAndClosesEveryScreen() {
        // An MAgentWeb is opened first so the test can show that the old-version exit closes
        // screens already open, not only the launcher.
        MAgentWeb web = TestSupport.startWebShell("http://127.0.0.1/");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static shared by every test in this JVM, so it is lowered only around the
        // build and put back in finally even if setup throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        LauncherAty launcher;
        try {
            launcher = Robolectric.buildActivity(LauncherAty.class).setup().get();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(launcher.getString(R.string.app_support_system), ShadowToast.getTextOfLatestToast());
        assertTrue(launcher.isFinishing());
        assertTrue(web.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void grantedPermissionsShowTheSplashAdThenOpenTheWebShellOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        LauncherAty launcher = Robolectric.buildActivity(LauncherAty.class).setup().get();
        // Runs the posted splash-ad callbacks; their show toast and the start of the web shell are
        // checked next.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("onAdShow：s1"));
        assertEquals(MAgentWeb.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // A second poll returning null shows that only one start was queued.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void refusedPermissionsShowTheDialogWhoseButtonsGoOnOrAskAgain() {
        LauncherAty launcher = Robolectric.buildActivity(LauncherAty.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        // All three permissions are asked for in one request, whose code is needed to answer it.
        assertEquals(3, request.requestedPermissions.length);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The continue_apply button asks again: it makes a new request with another code, and no
        // screen opens meanwhile.
        assertTrue(clickText(dialog.getWindow().getDecorView(), launcher.getString(R.string.continue_apply)));
        assertNotEquals(request.requestCode, shadowOf(launcher).getLastRequestedPermission().requestCode);
        assertNull(nextScreen(launcher));

        request = shadowOf(launcher).getLastRequestedPermission();
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(clickText(dialog.getWindow().getDecorView(), launcher.getString(R.string.cancel)));
        assertFalse(dialog.isShowing());
        // The web shell starts only after posted work runs, so the looper is idled before looking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MAgentWeb.class.getName(), nextScreen(launcher));
    }

    /**
     * The next screen started, past the system's permission requests.
     */
    private static String nextScreen(LauncherAty launcher) {
        Intent intent;
        // Discards queued intents that have no component and returns the first one that has one;
        // each getNextStartedActivity call removes an entry, and an empty queue gives null.
        do {
            intent = shadowOf(launcher).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void skipThroughTheCountOpensTheWebShell() {
        LauncherAty launcher = Robolectric.buildActivity(LauncherAty.class).setup().get();
        // Clicking R.id.tv_count right after setup, with no permissions granted, still opens
        // MAgentWeb and finishes the launcher.
        assertTrue(launcher.findViewById(R.id.tv_count).performClick());
        assertEquals(MAgentWeb.class.getName(), nextScreen(launcher));
        assertTrue(launcher.isFinishing());
    }
}
