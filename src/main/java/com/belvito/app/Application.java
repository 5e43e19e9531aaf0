/*
 * Sets up the app process. onCreate first starts the utility and toast helpers, then registers the
 * generated route classes and starts ARouter, then fills the static request-header fields, and
 * finally registers for push. The header fields start as "" and are set here from the SIM operator
 * name, the first non-loopback IPv4 address and the stored login record. Because they are public
 * statics, every reader sees the values written here. Push registration saves the device token in
 * preferences, using "sharedUtils" as both the file name and the key.
 */
package com.belvito.app;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvito.app.base.UserDataInfo;
import com.belvito.app.utils.StringDefaults;
import com.belvito.app.utils.SharedUtils;
import com.belvito.app.utils.ToastCustom;
import com.belvito.app.utils.Utils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class Application extends android.app.Application {

    /**
     * 请求头信息，HeaderInterceptor 读取，未知时为 ""
     */
    public static String CARRIER_TYPE = "";
    public static String IP = "";
    public static String TOKEN = "";
    public static String CELLPHONE = "";

    /**
     * ARouter 生成的路由类；arouter-register 插件在 Gradle 构建中做的注册，这里在 init 前完成
     */
    private static final String[] ROUTE_CLASSES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi"};

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        ToastCustom.init(this);
        // Routes must be registered before ARouter.init, and that order is kept inside
        // initARouter. The header fields keep "" until initHeaderInfo runs after it.
        initARouter();
        initHeaderInfo();
        initPush();
    }

    private void initARouter() {
        try {
            // register is reached through reflection with setAccessible, so its access level does
            // not matter. A missing method or a failing call stops startup with
            // IllegalStateException instead of going on without routes.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String className : ROUTE_CLASSES) {
                // The method is static, so the target is null. Each name in ROUTE_CLASSES is
                // registered in array order.
                register.invoke(null, className);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter routes not registered", e);
        }
        // init is reached only after all four registrations succeed.
        ARouter.init(this);
    }

    private void initHeaderInfo() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // A null TelephonyManager, a null operator name and an empty operator name all give "".
        CARRIER_TYPE = StringDefaults.emptyIfNull(tm == null ? null : tm.getSimOperatorName());
        IP = localIp();
        // The login record is read as JSON under the key "UserDataInfoNew". When it is absent,
        // both TOKEN and CELLPHONE become "".
        UserDataInfo userDataInfo = new SharedUtils(this).getObjectShare("UserDataInfoNew", UserDataInfo.class);
        TOKEN = userDataInfo == null ? "" : StringDefaults.emptyIfNull(userDataInfo.getToken());
        CELLPHONE = userDataInfo == null ? "" : StringDefaults.emptyIfNull(userDataInfo.getMobile());
    }

    private static String localIp() {
        try {
            // Returns the first non-loopback IPv4 address in enumeration order and skips IPv6
            // addresses. Any exception, or no match at all, gives "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 注册推送，设备 token 存入 sharedUtils，供网页 getDeviceToken 读取
     */
    private void initPush() {
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The same string serves as both the preferences file name and the key.
                new SharedUtils(Application.this).setStringShare("sharedUtils", "sharedUtils", deviceToken);
            }
        });
    }
}
