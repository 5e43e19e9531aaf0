/*
 * Base for data models: it holds a CompositeDisposable for RxJava subscriptions and returns the
 * RequestAPI singleton for requests, and onDestroy disposes all added subscriptions.
 */
package com.belvito.app.base;

import com.belvito.app.request.RequestAPI;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseModel {

    public CompositeDisposable mDisposable;


    public BaseModel(){
        mDisposable = new CompositeDisposable();
    }

    public RequestAPI apiService() {
        return RequestAPI.getInstance();
    }

    public void onDestroy(){
        if (mDisposable != null) {
            // After dispose, the composite disposes at once anything added later.
            mDisposable.dispose();
            mDisposable.clear();
        }
    }

}
