/*
 * Binding for the base activity layout. It holds the TopBar found by the id top_bar, which
 * WebViewAty makes visible.
 */
package com.belvito.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.belvito.app.R;
import com.belvito.app.widgets.TopBar;

/**
 * base_activity 的绑定类
 */
public class BaseActivityBinding extends ViewDataBinding {

    public final TopBar topBar;

    public BaseActivityBinding(View root) {
        super(root);
        topBar = root.findViewById(R.id.top_bar);
    }
}
