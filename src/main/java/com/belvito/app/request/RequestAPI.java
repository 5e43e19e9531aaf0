/*
 * Holds one lazily created RequestAPI; getInstance is synchronized so concurrent first calls share
 * one instance.
 */
package com.belvito.app.request;

/**
 * 网络请求业务类
 */

public class RequestAPI {

    private static RequestAPI mRequestAPI;

    public static synchronized RequestAPI getInstance(){
        if (mRequestAPI == null){
            mRequestAPI = new RequestAPI();
        }
        return mRequestAPI;
    }
}
