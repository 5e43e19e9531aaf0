/*
 * Login record rebuilt from stored JSON. It has only getters, so the fields come from
 * deserialisation, and any of them may be null.
 */
package com.belvito.app.base;

/**
 * 登录信息，存于 SharedUtils 的 "UserDataInfoNew"
 */
public class UserDataInfo {

    private String user_id;
    private String token;
    private String mobile;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }
}
