/*
 * Static map filled once at class load with a single entry under the key "app". Any other key
 * gives null from get.
 */
package com.belvito.app.configs;

import java.util.HashMap;
import java.util.Map;

public class ProjectConfig {

    /**
     * 请求头 "baseurl" 的值 -> 该服务器的 baseUrl（BaseUrlInterceptor）
     */
    public static final Map<String, String> mapBaseURL = new HashMap<>();

    static {
        mapBaseURL.put("app", "http://203.0.113.10/");
    }
}
