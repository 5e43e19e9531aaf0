/*
 * Robolectric tests drive the page bridge's update call and check the update dialog it shows,
 * against a local HTTP server that serves a fake APK. The app's versionCode, 110, decides whether
 * a dialog appears at all, and mode 3 hides its close button. Clicking update downloads the file
 * and starts an install intent; a failed download toasts and shows a new dialog. Each test gets a
 * fresh server and web shell, and the UpdateUtils singleton is cleared.
 */
package com.belvito.app.utils;

import static com.belvito.app.TestSupport.bridgeOf;
import static com.belvito.app.TestSupport.idleUntil;
import static com.belvito.app.TestSupport.startWebShell;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvito.app.R;
import com.belvito.app.activity.MAgentWeb;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * The page's android.update(...): the app's versionCode is 110.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {

    /**
     * This is the body served at /app.apk; the download test compares the saved file against it
     * byte for byte.
     */
    private static final byte[] APK = "not really an apk".getBytes();
    private HttpServer server;
    private String base;
    private MAgentWeb web;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back into base once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /app.apk is served. Any other path, such as /missing.apk, gets the server's 404,
        // which the failed-download test relies on.
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        web = startWebShell("http://127.0.0.1/");
        // the singleton outlives each test's screens
        UpdateUtils.updateUtils = null;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Returns the dialog that this bridge call showed, or null when the latest dialog is still the
     * one from before, meaning no dialog was shown. The last argument is HTML, and the
     * optional-update test expects its text without the tags.
     */
    private Dialog update(String name, String code, String url, String mode) {
        Dialog before = ShadowDialog.getLatestDialog();
        bridgeOf(web).update(name, code, url, mode, "<b>新版本</b>");
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == before ? null : dialog;
    }

    @Test
    public void optionalUpdateHasACloseThatRemembersTheVersion() {
        Dialog dialog = update("2.0.0", "200", base + "/app.apk", "1");
        assertTrue(dialog.isShowing());
        assertEquals("新版本", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        View close = dialog.findViewById(R.id.iv_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(dialog.isShowing());
        // Once version 200 has been closed, it is not offered again even with another mode, while
        // 201 is still offered.
        assertEquals(null, update("2.0.0", "200", base + "/app.apk", "2"));
        assertTrue(update("2.0.1", "201", base + "/app.apk", "2").isShowing());
    }

    @Test
    public void forcedUpdateHasNoClose() {
        Dialog dialog = update("3.0.0", "300", base + "/app.apk", "3");
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void noDialogForTheSameOrLowerVersionNoModeOrNoUrl() {
        // Code 110 equals the app's versionCode and 100 is lower, so neither shows a dialog; an
        // empty mode or URL also gives no dialog, even for a higher code.
        assertEquals(null, update("1.1.0", "110", base + "/app.apk", "3"));
        assertEquals(null, update("1.0.0", "100", base + "/app.apk", "3"));
        assertEquals(null, update("4.0.0", "400", base + "/app.apk", ""));
        assertEquals(null, update("4.0.0", "400", "", "3"));
    }

    @Test
    public void updateWithoutAppStoreDownloadsTheApkAndOffersItForInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        update("5.0.0", "500", base + "/app.apk", "1").findViewById(R.id.tv_update).performClick();
        assertEquals("开始升级，下拉通知栏查看进度", ShadowToast.getTextOfLatestToast());
        Intent[] install = new Intent[1];
        // The download finishes asynchronously, so the test waits until an activity start appears;
        // the one-element array lets the lambda hand the intent out.
        idleUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is offered through the app's file provider under its download path, with the
        // file named after the package.
        assertEquals("content://com.belvito.app.fileprovider/download/com.belvito.app.apk", install[0].getData().toString());
        File saved = new File(app.getExternalFilesDir("Download"), "com.belvito.app.apk");
        assertArrayEquals(APK, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void failedDownloadToastsAndShowsTheDialogAgain() {
        Dialog first = update("6.0.0", "600", base + "/missing.apk", "1");
        first.findViewById(R.id.tv_update).performClick();
        // missing.apk answers 404, so the download fails; the test waits for the failure toast and
        // then for a new dialog offering the update again.
        idleUntil(() -> "下载失败，请重新升级".equals(ShadowToast.getTextOfLatestToast()));
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
    }
}
