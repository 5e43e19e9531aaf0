/*
 * Robolectric tests for the utility classes: map navigation intents for installed and missing map
 * apps, a GCJ-02 to BD-09 coordinate conversion, network status read from the connectivity
 * manager, a countdown, permission helpers, and small string, date and activity helpers. Each test
 * sets up the shadow package manager or the shadow connectivity manager itself, to fake installed
 * apps, store activities and network states.
 */
package com.belvito.app.utils;

import static com.belvito.app.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * The shadows for this application's package manager and permissions are what the code under
     * test reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers the package with the shadow package manager so that the map helpers treat that map
     * app as installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void mapAppsGetTheirNavigationIntentWhenInstalled() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        install("com.tencent.map");
        install("com.autonavi.minimap");
        install("com.baidu.BaiduMap");
        MapUtils.toHereByTengxun(screen, "39.9", "116.4", "天安门");
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().startsWith("qqmap://map/routeplan?"));
        MapUtils.toHereByGaode(screen, "39.9", "116.4", "天安门");
        Intent gaode = shadowOf(screen).getNextStartedActivity();
        assertTrue(gaode.getDataString().startsWith("androidamap://route?sourceApplication=amap"));
        assertEquals("com.autonavi.minimap", gaode.getPackage());
        MapUtils.toHereByBaidu(screen, "39.9", "116.4", "天安门");
        // Baidu's URI carries BD-09 coordinates, so the expected value is computed with the same
        // converter rather than written out.
        GPS bd = GPSConverterUtils.gcj02_To_Bd09(39.9, 116.4);
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString()
                .startsWith("baidumap://map/direction?destination=latlng:" + bd.getLat() + "," + bd.getLng() + "|name:天安门"));
    }

    @Test
    public void missingMapAppToastsAndOpensItsStorePage() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the Baidu store link resolves to an activity. Tencent's has none, so after its
        // toast no activity is started.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.baidu.BaiduMap"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        MapUtils.toHereByBaidu(screen, "39.9", "116.4", "天安门");
        assertEquals("您尚未安装百度地图", ShadowToast.getTextOfLatestToast());
        assertEquals(market.getData(), shadowOf(screen).getNextStartedActivity().getData());
        MapUtils.toHereByTengxun(screen, "39.9", "116.4", "天安门");
        assertEquals("您尚未安装腾讯地图", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void gcj02ToBd09OnAKnownPoint() {
        GPS bd = GPSConverterUtils.gcj02_To_Bd09(39.90872, 116.39748);
        // A tolerance of 0.0002 degrees, about 22 m of latitude, is allowed around the expected
        // BD-09 point.
        assertEquals(39.91509, bd.getLat(), 0.0002);
        assertEquals(116.40396, bd.getLng(), 0.0002);
    }

    @Test
    public void netUtilsStatusForWifiEthernetAndNone() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three types are first set to disconnected, so the status starts from no connection.
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_ETHERNET, ConnectivityManager.TYPE_MOBILE};
        for (int type : types) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertEquals(NetUtils.DISCONNECTED, NetUtils.getNetConnStatus());
        assertFalse(NetUtils.netConnected().getValue());
        assertFalse(NetUtils.isNetConnected());
        // Only the first two entries, wifi and ethernet, are connected. With both up, wifi is
        // reported; once wifi drops, ethernet is reported.
        for (int i = 0; i < 2; i++) {
            shadowOf(cm).setNetworkInfo(types[i], ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    types[i], 0, true, NetworkInfo.State.CONNECTED));
        }
        assertEquals(NetUtils.WIFI_CONNECTED, NetUtils.getNetConnStatus());
        assertTrue(NetUtils.netConnected().getValue());
        shadowOf(cm).setNetworkInfo(types[0], ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                types[0], 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(NetUtils.ETHERNET_CONNECTED, NetUtils.getNetConnStatus());
    }

    @Test
    public void countDownEmitsDownToZeroThenCompletes() {
        List<Long> values = new ArrayList<>();
        boolean[] done = new boolean[1];
        // A count of 2 yields three values, 2, 1 and 0, followed by the completion callback. The
        // values arrive asynchronously, so the test waits on done.
        RxUtils.CountDown(2, values::add, () -> done[0] = true);
        idleUntil(() -> done[0]);
        assertEquals(List.of(2L, 1L, 0L), values);
    }

    @Test
    public void permissionHelpersEmitTheGrant() {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        Boolean[] granted = new Boolean[1];
        // No permission has been granted yet, so the check is false.
        assertFalse(RxUtils.CheckCameraPermissions(activity));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both permissions are already granted, so the request answers at once and granted is set
        // before the next line reads it.
        RxUtils.RequestCameraPermissions(activity, g -> granted[0] = g);
        assertTrue(granted[0]);
        assertTrue(RxUtils.CheckCameraPermissions(activity));
        // Only camera and read-storage are granted, so the read-and-write check still fails.
        assertFalse(RxUtils.CheckReadAndWritePermissions(activity));
    }

    @Test
    public void utilsAndStringDefaults() {
        // The middle four digits of the 11-digit number are masked.
        assertEquals("138****5678", Utils.mobileMask("13812345678"));
        assertEquals("", Utils.getDateToString(""));
        // The input is in Unix seconds and is formatted as year-month-day; an empty input gives an
        // empty string.
        assertEquals("2023-11-14", Utils.getDateToString("1699963200"));
        // dip2px rounds to nearest: at density 1, 10 dp gives 10.5, truncated to 10; at density
        // 1.5 it gives 15.5, truncated to 15.
        assertEquals((int) (10 * app.getResources().getDisplayMetrics().density + 0.5f), Utils.dip2px(app, 10));
        // A null activity counts as destroyed. A live one does not, and calling finish() alone is
        // enough to make it count.
        assertTrue(Utils.isDestroy(null));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(Utils.isDestroy(controller.get()));
        controller.get().finish();
        assertTrue(Utils.isDestroy(controller.get()));
        assertEquals("", StringDefaults.emptyIfNull(null));
        assertEquals("a", StringDefaults.emptyIfNull("a"));
    }
}
