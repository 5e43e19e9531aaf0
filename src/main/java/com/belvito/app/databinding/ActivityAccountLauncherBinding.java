/*
 * Binding for the launcher layout. The constructor finds ad and tv_count by id, and setHandlers
 * wires tv_count's click to the given LauncherAty.
 */
package com.belvito.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.belvito.app.R;
import com.belvito.app.activity.LauncherAty;

/**
 * activity_account_launcher 的绑定类，tv_count 点击绑定到 handlers.skip(View)
 */
public class ActivityAccountLauncherBinding extends ViewDataBinding {

    public final FrameLayout ad;
    public final TextView tvCount;

    public ActivityAccountLauncherBinding(View root) {
        super(root);
        ad = root.findViewById(R.id.ad);
        tvCount = root.findViewById(R.id.tv_count);
    }

    public void setHandlers(LauncherAty handlers) {
        // handlers must be non-null, because the method reference is bound at this point. Each
        // call replaces the previous listener.
        tvCount.setOnClickListener(handlers::skip);
    }
}
