/*
 * Lazy singleton that keeps a list of open activities. exitApp finishes each of them.
 */
package com.belvito.app.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理 app 的页面
 */
public class ViewManager {

    private static ViewManager instance;
    /**
     * The list holds strong references, and an activity stays listed until finishActivity removes
     * it.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ViewManager getInstance() {
        if (instance == null) {
            instance = new ViewManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        // An activity that is already finishing is only dropped from the list, not finished again.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭所有页面
     */
    public void exitApp(Context context) {
        // Iterates over a copy because finishActivity removes entries from the list during the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
    }
}
