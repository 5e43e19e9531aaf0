package com.belvito.app.utils;

import android.Manifest;
import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * @Description: Rx基础工具类
 */
public class RxUtils {

    /**
     * 计时器工具,返回Disposable指针对象可通过它断开订阅.
     * @param maxtime 最大计时时间
     * @param onNext 订阅响应回调
     * @param onComplete 完成回调
     */
    public static Disposable CountDown(long maxtime, Consumer<Long> onNext, Action onComplete) {
        // Emits maxtime down to 0, one value per second, starting immediately. For example,
        // maxtime 3 emits 3, 2, 1, 0 over three seconds and then completes. A separate chain is
        // needed because doOnNext rejects a null consumer; doOnComplete does too, so onComplete
        // must be non-null. Dispose the returned Disposable to stop early. observeOn delivers both
        // callbacks on the main thread, so they may touch views.
        if (onNext == null) {
            return Flowable.intervalRange(0, maxtime + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(increaseTime -> maxtime - increaseTime)
                    .doOnComplete(onComplete)
                    .subscribe();
        } else {
            return Flowable.intervalRange(0, maxtime + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(increaseTime -> maxtime - increaseTime)
                    .doOnNext(onNext)
                    .doOnComplete(onComplete)
                    .subscribe();
        }
    }

    /**
     * 检查权限
     *
     * @param onNext   订阅响应回调(携带Boolean,为true说明授权了，false说明没授权)
     *                 用法:
     *                 subscribe((granted) -> {
     *                 if (granted) { // 用户授权了
     *                 } else { // 用户拒绝了
     *                 }
     *                 });
     */
    public static <T extends Activity> void CheckPermissions(T context, Consumer<Boolean> onNext) {
        // RxPermissions emits a single Boolean that is true only if all three permissions are
        // granted. No Disposable is returned, so the caller cannot cancel the request.
        new RxPermissions(context)
                .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(onNext);
    }

    /**
     * 读取摄像头权限
     *
     * @param onNext   订阅响应回调(携带Boolean,为true说明授权了，false说明没授权)
     *                 用法:
     *                 subscribe((granted) -> {
     *                 if (granted) { // 用户授权了
     *                 } else { // 用户拒绝了
     *                 }
     *                 });
     */
    public static <T extends Activity> void RequestCameraPermissions(T context, Consumer<Boolean> onNext) {
        // A single permission is requested, so the Boolean reflects the camera grant alone.
        new RxPermissions(context)
                .request(Manifest.permission.CAMERA)
                .subscribe(onNext);
    }

    /**
     * 读写存储空间权限
     *
     * @param onNext   订阅响应回调(携带Boolean,为true说明授权了，false说明没授权)
     *                 用法:
     *                 subscribe((granted) -> {
     *                 if (granted) { // 用户授权了
     *                 } else { // 用户拒绝了
     *                 }
     *                 });
     */
    public static <T extends Activity> void RequestReadWritePermissions(T context, Consumer<Boolean> onNext) {
        new RxPermissions(context)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(onNext);
    }

    /**
     * 请求读写存储空间和摄像头权限
     *
     * @param onNext   订阅响应回调(携带Boolean,为true说明授权了，false说明没授权)
     *                 用法:
     *                 subscribe((granted) -> {
     *                 if (granted) { // 用户授权了
     *                 } else { // 用户拒绝了
     *                 }
     *                 });
     */
    public static <T extends Activity> void RequestCameraReadWritePermissions(T context, Consumer<Boolean> onNext) {
        // The result is true only when the camera and both storage permissions are all granted.
        new RxPermissions(context)
                .request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(onNext);
    }

    /**
     * 拨打电话权限
     *
     * @param onNext   订阅响应回调(携带Boolean,为true说明授权了，false说明没授权)
     *                 用法:
     *                 subscribe((granted) -> {
     *                 if (granted) { // 用户授权了
     *                 } else { // 用户拒绝了
     *                 }
     *                 });
     */
    public static <T extends Activity> void RequestPhonePermissions(T context, Consumer<Boolean> onNext) {
        new RxPermissions(context)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(onNext);
    }

    /**
     * 定位权限
     *
     * @param onNext   订阅响应回调(携带Boolean,为true说明授权了，false说明没授权)
     *                 用法:
     *                 subscribe((granted) -> {
     *                 if (granted) { // 用户授权了
     *                 } else { // 用户拒绝了
     *                 }
     *                 });
     */
    public static <T extends Activity> void RequestLocationPermissions(T context, Consumer<Boolean> onNext) {
        new RxPermissions(context)
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(onNext);
    }

    /**
     * 检查读写存储空间权限
     *
     * @return 检查结果
     */
    public static boolean CheckReadAndWritePermissions(Activity context) {
        // Each check builds its own RxPermissions. Both storage permissions must be granted, and
        // the write check is skipped if read is missing.
        return new RxPermissions(context).isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && new RxPermissions(context).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 检查摄像头权限
     *
     * @return 检查结果
     */
    public static boolean CheckCameraPermissions(Activity context) {
        // This only checks the current grant state and never prompts the user.
        return new RxPermissions(context).isGranted(Manifest.permission.CAMERA);
    }

    /**
     * 检查定位权限
     *
     * @return 检查结果
     */
    public static boolean CheckLocationPermissions(Activity context) {
        // Both the fine and the coarse location permissions must be granted for a true result.
        return new RxPermissions(context).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)&&new RxPermissions(context).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
