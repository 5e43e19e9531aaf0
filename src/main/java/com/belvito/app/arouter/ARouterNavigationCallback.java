/*
 * Receives ARouter's navigation outcome hooks (route found, lost, interrupted, arrived) and
 * ignores all four; both base classes pass an instance with every jumpActivity call.
 */
package com.belvito.app.arouter;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

public class ARouterNavigationCallback implements NavigationCallback {

    @Override
    public void onArrival(Postcard postcard) {
    }

    @Override
    public void onFound(Postcard postcard) {
    }

    @Override
    public void onInterrupt(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
    }
}
