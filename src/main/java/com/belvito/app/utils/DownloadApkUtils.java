/*
 * Downloads an APK, then opens the installer, and all of this starts in the constructor. The
 * constructor creates a low-importance notification channel on API 26+, calls onStart and enqueues
 * an OkHttp request. The response is streamed to "<package>.apk" in the app's external downloads
 * folder, and the notification and onProgress follow each change of whole percent. finish runs on
 * the main thread and clears the notification. On success it reports onSuccess and launches the
 * install intent; on failure it deletes the file and reports onError. onFinish follows in both
 * cases.
 */
package com.belvito.app.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载 APK，通知栏显示进度，下载完成后打开安装
 */
public class DownloadApkUtils {

    private static final String CHANNEL_ID = "download_apk";
    private static final int NOTIFICATION_ID = 0x200;

    private final Context context;
    private final DownloadApkCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final NotificationManager notificationManager;
    private final NotificationCompat.Builder notification;

    public DownloadApkUtils(Context context, String url, DownloadApkCallback callback) {
        // The application context is kept, so the download does not hold on to a caller's
        // activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        notification = new NotificationCompat.Builder(this.context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载")
                .setOnlyAlertOnce(true);
        // Every download uses the same file name, so a new download overwrites the previous APK.
        File file = new File(this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                this.context.getPackageName() + ".apk");
        // onStart runs on the caller's thread, before the request is enqueued.
        callback.onStart();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure before any response arrives goes straight to finish(false).
                finish(false, file);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean success = false;
                // try-with-resources closes the body on every path. A non-2xx status or a null
                // body leaves success false without throwing.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        save(url, body, file);
                        success = true;
                    }
                } catch (IOException e) {
                    // A read or write error mid-stream lands here and ends as failure; finish then
                    // deletes the partial file.
                    e.printStackTrace();
                }
                finish(success, file);
            }
        });
    }

    private void save(String url, ResponseBody body, File file) throws IOException {
        file.getParentFile().mkdirs();
        Progress progress = new Progress();
        progress.url = url;
        progress.filePath = file.getAbsolutePath();
        // contentLength is -1 when the server sends no length. fraction then stays 0 and the
        // notification bar is indeterminate.
        progress.totalSize = body.contentLength();
        byte[] buffer = new byte[8192];
        // percent starts at -1 so the first chunk triggers an update even at 0%.
        int percent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
                progress.currentSize += read;
                progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                // Updates fire only when the whole percent changes. A 10,000,000-byte file reads
                // in chunks of at most 8,192 bytes, so it takes at least 1,221 reads, but it
                // updates 101 times, for 0 through 100.
                if ((int) (progress.fraction * 100) != percent) {
                    percent = (int) (progress.fraction * 100);
                    notification.setProgress(100, percent, progress.totalSize <= 0);
                    notificationManager.notify(NOTIFICATION_ID, notification.build());
                    // The main thread receives the same Progress instance that this worker thread
                    // keeps updating.
                    mainHandler.post(() -> callback.onProgress(progress));
                }
            }
        }
    }

    private void finish(boolean success, File file) {
        // Posted to the main thread, so the callbacks and the install launch run there whichever
        // thread called finish.
        mainHandler.post(() -> {
            notificationManager.cancel(NOTIFICATION_ID);
            if (success) {
                callback.onSuccess();
                install(file);
            } else {
                // Deletes any partial file. It also runs when nothing was written.
                file.delete();
                callback.onError();
            }
            callback.onFinish();
        });
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Every callback except onStart arrives on the main thread. The order is onStart, then any
     * onProgress calls, then onSuccess or onError, then onFinish.
     */
    public interface DownloadApkCallback {
        void onStart();

        void onProgress(Progress progress);

        void onSuccess();

        void onError();

        void onFinish();
    }
}
