/*
 * Lowest supported SDK level: VERSION_CODES.M, which is API 23.
 */
package com.belvito.app.utils;

import android.os.Build;

public class Constants {

    /**
     * 支持的最低系统版本（SDK）
     */
    public static final int SUPPORT_VERSION = Build.VERSION_CODES.M;
}
