/*
 * Static helpers for app-wide setup and small conversions. `init` stores the application context
 * and also initialises NetUtils and ToastUtils, so it belongs at startup. `getContext` fails
 * loudly if `init` has not run yet. The remaining methods are stateless: dp and px conversion,
 * screen size, phone-number masking, formatting a seconds timestamp as a date, and checking
 * whether an Activity is still usable.
 */
package com.belvito.app.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class Utils {
    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static Context context;

    public static void init(Context context) {
        // The passed context, not the application one, goes to NetUtils and ToastUtils; ToastUtils
        // takes the application context itself.
        Utils.context = context.getApplicationContext();
        //网络工具类
        NetUtils.init(context);
        //Toast 工具类
        ToastUtils.init(context);
    }

    public static Context getContext() {
        // Throws NullPointerException with this message if `init` was never called.
        return Objects.requireNonNull(context, "u should init first");
    }


    /**
     * dp转px，读取屏幕密度失败时原样返回
     *
     * @param dpValue
     * @return px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale;
        try {
            // If reading density throws, for example with a null context, the value is returned
            // truncated, as if density were 1.
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dpValue;
        }
        // Adding 0.5 rounds to nearest for positive values: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @param pxValue
     * @return dp
     */
    public static float px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Cast to int before returning as float, so the result is always a whole number: 1080 px
        // at density 2.75 gives 392.7 + 0.5, which becomes 393.0.
        return (int) ((pxValue / scale) + 0.5f);
    }

    /**
     * @return 获取屏幕像素宽
     */
    public static int getScreenPxWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * @return 获取屏幕dp宽
     */
    public static int getScreenDpWidth(Context context) {
        // Pixel width from the default display, converted to whole dp via `px2dip`.
        return (int) px2dip(context, getScreenPxWidth(context));
    }

    /**
     * @return 获取屏幕像素高
     */
    public static int getScreenPxHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * @return 获取屏幕dp高
     */
    public static int getScreenDpHeight(Context context) {
        return (int) px2dip(context, getScreenPxHeight(context));
    }


    /**
     * 判断是不是空
     */
    public static <T> T checkNotNull(T value) {
        // Returns the value unchanged, or throws NullPointerException if it is null.
        return Objects.requireNonNull(value);
    }


    /**
     * 对手机号遮蔽中间四位数字
     */
    public static String mobileMask(String phone) {
        // Needs at least 7 characters, or substring throws: "13812345678" becomes "138****5678"
        // and a 7-character input becomes its first 3 characters plus "****".
        String sub = phone.substring(0, 3);
        String sub1 = phone.substring(7);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(sub).append("****").append(sub1);
        return stringBuffer.toString();
    }

    /**
     * 时间戳转换成字符窜
     */
    public static String getDateToString(String time) {
        if (StringUtils.isNullOrEmpty(time)) {
            return "";
        }
        // The input is taken as seconds; appending "000" makes milliseconds, so "86400" becomes
        // 86400000. Non-digit input throws NumberFormatException.
        long lt = Long.parseLong(time + "000");
        Date date = new Date(lt);
        // Formats in the device's default time zone and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * 判断activity是否可用
     */
    public static boolean isDestroy(Activity mActivity) {
        // Null and finishing Activities count as unusable; `isDestroyed` is checked only on API 17
        // and above.
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }


}
