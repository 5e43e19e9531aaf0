/*
 * ARouter interceptor that keeps the context given at init and lets every navigation through.
 * process hands each postcard to onContinue unchanged, so no route is blocked or altered.
 */
package com.belvito.app.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

public class RouterInterceptor implements IInterceptor {


    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Without this call the navigation would not proceed past the interceptor.
        callback.onContinue(postcard);
    }
}
