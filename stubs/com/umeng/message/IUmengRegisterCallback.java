/*
 * Stand-in for the Umeng push SDK, which is not served here: the answer to a registration.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);
}
