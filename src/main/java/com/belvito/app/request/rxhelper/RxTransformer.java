/*
 * Transformer that runs subscription and disposal on the io scheduler, adds each subscription's
 * Disposable to the model's mDisposable, and delivers results on the Android main thread.
 */
package com.belvito.app.request.rxhelper;

import com.belvito.app.base.BaseModel;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * ObservableTransformer 同时切换上游下游的线程
 */

public class RxTransformer {
    public static <T> ObservableTransformer<T, T> switchSchedulers(final BaseModel model) {
        // The subscribeOn nearest the source wins for upstream work, so that work runs on io; the
        // later main-thread subscribeOn only places the doOnSubscribe call there.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                //取消订阅在io线程执行
                .unsubscribeOn(Schedulers.io())
                //doOnSubscribe()的作用是当Observable被订阅时，执行某些操作
                //断开连接时，取消订阅
                .doOnSubscribe(disposable -> model.mDisposable.add(disposable))
                //用于订阅时需要在主线程
                .subscribeOn(AndroidSchedulers.mainThread())
                //在主线程中执行
                .observeOn(AndroidSchedulers.mainThread());
    }
}
