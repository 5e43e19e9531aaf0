package com.belvito.app.request;

/**
 * 网络请求业务类
 */

public class RequestAPI {

    private static RequestAPI mBaseRequestBusiness;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized RequestAPI getInstance(){
        if (mBaseRequestBusiness == null){
            mBaseRequestBusiness = new RequestAPI();
        }
        return mBaseRequestBusiness;
    }
}
