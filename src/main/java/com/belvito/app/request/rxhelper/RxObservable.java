/*
 * Observer base that forwards each item to onSuccess and turns an error into a message via
 * RxException.handleException before passing it to onFail; subclasses implement the HZCallBack
 * side.
 */
package com.belvito.app.request.rxhelper;

import android.util.Log;

import com.belvito.app.base.HZCallBack;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 *自定义RXjava 事件回调最终接口
 */

public abstract class RxObservable<T> implements Observer<T>, HZCallBack<T> {

    @Override
    public void onSubscribe(Disposable d) {
        Log.e("RxObservable",d+"");
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable mThrowable) {
        String errorMsg = RxException.handleException(mThrowable).getMessage();
        onFail(errorMsg);
    }
}
