/*
 * Small working replacement for RxPermissions, which is not served here: asks the system for
 * permissions through the activity's result registry and emits whether all were granted.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

public class RxPermissions {

    private static final AtomicInteger requests = new AtomicInteger();
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits true at once when all are granted; else asks the system and emits once, when it
     * answers.
     */
    public Observable<Boolean> request(String... permissions) {
        boolean all = true;
        for (String permission : permissions) {
            all &= isGranted(permission);
        }
        if (all) {
            return Observable.just(true);
        }
        return Observable.create(emitter -> {
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = ((ComponentActivity) mActivity).getActivityResultRegistry().register(
                    "rx_permissions_" + requests.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    (Map<String, Boolean> result) -> {
                        launcher[0].unregister();
                        emitter.onNext(!result.isEmpty() && !result.containsValue(false));
                        emitter.onComplete();
                    });
            launcher[0].launch(permissions);
        });
    }
}
