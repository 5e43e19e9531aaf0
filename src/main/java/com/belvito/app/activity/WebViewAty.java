/*
 * Screen opened through ARouterPath.WebViewAty. It shows the base top bar and loads a single page
 * into a WebView with JavaScript turned on.
 */
package com.belvito.app.activity;

import android.view.View;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvito.app.R;
import com.belvito.app.arouter.ARouterPath;
import com.belvito.app.base.BaseActivity;
import com.belvito.app.base.BasePresenter;
import com.belvito.app.databinding.ActivityWebViewBinding;

/**
 * web显示，url 由 intent 的 "url" 给出
 */
@Route(path = ARouterPath.WebViewAty)
public class WebViewAty extends BaseActivity<BasePresenter, ActivityWebViewBinding> {

    @Override
    public void createPresenter() {

    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initViews() {
        mBaseActivityBindings.topBar.setVisibility(View.VISIBLE);
        bindingView.webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        bindingView.webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initDatas() {
        bindingView.webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
