/*
 * Replacement for OkGo's download progress, which is not served here: the fields that
 * DownloadApkUtils fills.
 */
package com.lzy.okgo.model;

public class Progress {

    public String url;
    public String filePath;
    public float fraction;
    public long currentSize;
    public long totalSize;
}
