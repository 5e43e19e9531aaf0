/*
 * Binding for the web view layout. It holds the WebView found by the id web_view when constructed
 * from the root view.
 */
package com.belvito.app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import com.belvito.app.R;

/**
 * activity_web_view 的绑定类
 */
public class ActivityWebViewBinding extends ViewDataBinding {

    public final WebView webView;

    public ActivityWebViewBinding(View root) {
        super(root);
        webView = root.findViewById(R.id.web_view);
    }
}
