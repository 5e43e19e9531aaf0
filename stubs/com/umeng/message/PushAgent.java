/*
 * Stand-in for the Umeng push service, which can't be reached here: registration answers with a
 * device token that this stand-in makes for the app's process; nothing is ever pushed.
 */
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;
    private static String deviceToken;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(deviceToken);
    }

    /**
     * Counts the start for the push statistics, which this stand-in does not keep.
     */
    public void onAppStart() {
    }
}
