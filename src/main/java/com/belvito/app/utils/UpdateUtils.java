/*
 * Runs the app's version check against a VersionInfo from the server, then either shows an update
 * dialog or calls `UpdateCallback.afterGetVersion` to let the app continue. `start` loads the
 * shared fields, filters by `update_mode` and compares version codes. Modes "1" and "2" give an
 * optional prompt, skipped once the user has answered it for the same version name, and mode "3"
 * gives a forced one. Tapping update opens the app market through AppMarketUtils or, failing that,
 * downloads the APK with DownloadApkUtils. The download callback re-opens the dialog if the
 * download fails. Everything runs on one shared instance whose fields are overwritten by each
 * `start`.
 */
package com.belvito.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Progress;
import com.belvito.app.R;
import com.belvito.app.bean.VersionInfo;

public class UpdateUtils {

    /**
     * Static, so every instance shares one click clock for `isFastClick`.
     */
    private static long lastClickTime;

    static {
        // Seeded at class load, so a tap less than a second after the class first loads already
        // counts as fast.
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Created by `getInstance` on first use; the dialogs and the download callback read the fields
     * that `start` last set.
     */
    public static UpdateUtils updateUtils;
    private SharedUtils sharedUtils;
    private Context context;
    private String version_name = "";
    private String update_mode = "";
    private String update_content = "";
    private String version_url = "";
    private int version_code = 0;
    /**
     * Written by `onSuccess` or `onError` and read in `onFinish` to decide whether to re-prompt.
     */
    private boolean downloadSuccess = false;
    /**
     * False while a forced-update download is running, so further taps only show a hint instead of
     * starting a second download.
     */
    private boolean updateClickable = true;

    private UpdateCallback updateCallback;

    /**
     * Handed to DownloadApkUtils; only the success, error and finish hooks change state.
     */
    private DownloadApkUtils.DownloadApkCallback downloadApkCallback = new DownloadApkUtils.DownloadApkCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(Progress progress) {

        }

        /**
         * 下载成功回调
         */
        @Override
        public void onSuccess() {
            downloadSuccess = true;
        }

        @Override
        public void onError() {
            downloadSuccess = false;

        }

        @Override
        public void onFinish() {
            // The button is re-enabled whatever the outcome; on failure a toast is shown and the
            // dialog for the current mode is reopened.
            updateClickable = true;
            if (!downloadSuccess) {
                ToastUtils.showShort("下载失败，请重新升级");
                showUpdatePop();
            }

        }
    };

    public static UpdateUtils getInstance() {
        if (updateUtils == null) {
            updateUtils = new UpdateUtils();
        }
        return updateUtils;
    }

    public void start(Context context, VersionInfo versionInfo, UpdateCallback updateCallback) {
        this.context = context;
        sharedUtils = new SharedUtils(context);
        this.updateCallback = updateCallback;
        version_name = versionInfo.getVersionname();
        update_mode = versionInfo.getUpdate_mode();
        update_content = versionInfo.getUpdate_content();
        // With no version code at all, the check is skipped and the app continues.
        if (!StringUtils.isNullOrEmpty(versionInfo.getVersioncode())) {
            boolean needUpdate = false;
            // An empty mode means the server asks for no update.
            if (StringUtils.isNullOrEmpty(update_mode)) {
                //无需升级 直接进入app
                afterGetVersion();
                return;
            } else if ("1".equals(update_mode) || "2".equals(update_mode)) {
                // The stored name is the version the user last answered; e.g. stored "2.1" with
                // server "2.1" gives no prompt, while server "2.2" prompts again.
                String versionNameFromShare = sharedUtils.getStringShare("updateInformation", "versionNameFromServer");
                if (StringUtils.isNullOrEmpty(versionNameFromShare)) {
                    needUpdate = true;
                } else if (!version_name.equals(versionNameFromShare)) {
                    needUpdate = true;
                }
            } else if ("3".equals(update_mode)) {
                // Forced mode ignores the stored name and prompts on every start.
                needUpdate = true;
            }

            // An unknown mode leaves `needUpdate` false, so the app just continues.
            if (needUpdate) {
                try {
                    version_code = Integer.parseInt(versionInfo.getVersioncode());
                } catch (NumberFormatException e) {
                    // An unparseable code becomes 1, so a prompt then appears only if the
                    // installed code reads as 0 or less, for example when the package lookup
                    // fails.
                    version_code = 1;
                }
                // The int server code is widened to long for the comparison, so a prompt needs an
                // installed version strictly lower than the server's.
                if (getAppVersionCode() < version_code) {
                    if (!StringUtils.isNullOrEmpty(versionInfo.getVersionurl())) {
                        version_url = versionInfo.getVersionurl();
                        showUpdatePop();
                    } else {
                        //无url 直接进入app
                        afterGetVersion();
                    }
                } else {
                    //最新版本 无需更新
                    afterGetVersion();
                }
            } else {
                afterGetVersion();
            }

        } else {
            //无版本信息 直接进入app
            afterGetVersion();
        }
    }


    /**
     * Needs `context`, which only `start` sets. Returns 0 if the package is not found.
     */
    public long getAppVersionCode() {
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long code, which includes the major part, is read; older versions
            // only offer the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return appVersionCode;
    }

    private void showUpdatePop() {
        Log.d("showUpdatePop", "showUpdatePop");
        // Only "3" gets the forced dialog; "1", "2", an unknown mode or an empty one all get the
        // optional dialog.
        if (!StringUtils.isNullOrEmpty(update_mode)) {
            if ("1".equals(update_mode) || "2".equals(update_mode)) {
                showOptionalUpdate();
            } else if ("3".equals(update_mode)) {
                showForcedUpdate();
            } else {
                showOptionalUpdate();
            }
        } else {
            showOptionalUpdate();
        }
    }

    /**
     * At most one update dialog exists; each show method dismisses the old one first, so a reopen
     * after a failed download does not stack dialogs.
     */
    private Dialog mUpdateDialog;

    private void showOptionalUpdate() {
        if (mUpdateDialog != null) {
            mUpdateDialog.dismiss();
        }
        mUpdateDialog = new Dialog(context, R.style.dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.update_pop, null);
        TextView tv_content = inflate.findViewById(R.id.tv_content);
        TextView tv_update = inflate.findViewById(R.id.tv_update);
        ImageView iv_close = inflate.findViewById(R.id.iv_close);
        // The update notes are rendered as HTML, so tags in `update_content` are formatted rather
        // than shown raw.
        tv_content.setText(Html.fromHtml(update_content));
        iv_close.setVisibility(View.VISIBLE);

        // Closing records this version name so modes "1" and "2" stop prompting for it, then lets
        // the app continue.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //记录到本地 不在提示改版本
                sharedUtils.setStringShare("updateInformation", "versionNameFromServer", version_name);
                mUpdateDialog.dismiss();
                afterGetVersion();
            }
        });

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //记录到本地 不在提示改版本
                sharedUtils.setStringShare("updateInformation", "versionNameFromServer", version_name);

                // The dialog is dismissed and the app continues before the market or download
                // starts, so an optional update runs in the background.
                mUpdateDialog.dismiss();
                afterGetVersion();
                boolean market = AppMarketUtils.gotoMarket(context);
                if (!market) {
                    // If no market could be opened, the APK at `version_url` is downloaded with
                    // progress in the notification bar.
                    new DownloadApkUtils(context, version_url, downloadApkCallback);
                    ToastUtils.showShort("开始升级，下拉通知栏查看进度");
                }
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mUpdateDialog.addContentView(inflate, layoutParams);
        // Not cancelable, so the back key and outside taps cannot close it; only the dialog's own
        // buttons act.
        mUpdateDialog.setCancelable(false);
        mUpdateDialog.show();
    }

    private void showForcedUpdate() {
        if (mUpdateDialog != null) {
            mUpdateDialog.dismiss();
        }
        mUpdateDialog = new Dialog(context, R.style.dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.update_pop, null);
        TextView tv_content = inflate.findViewById(R.id.tv_content);
        TextView tv_update = inflate.findViewById(R.id.tv_update);
        ImageView iv_close = inflate.findViewById(R.id.iv_close);
        tv_content.setText(Html.fromHtml(update_content));
        // With no close button and no `afterGetVersion` call in this dialog, forced mode never
        // lets the app continue from here.
        iv_close.setVisibility(View.GONE);
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps less than 1000 ms after the previous one are ignored.
                if (!isFastClick(1000)) {
                    if (updateClickable) {
                        updateClickable = false;
                        //记录到本地 不在提示改版本
                        sharedUtils.setStringShare("updateInformation", "versionNameFromServer", version_name);
                        boolean market = AppMarketUtils.gotoMarket(context);
                        if (!market) {
                            ToastUtils.showShort("开始升级，下拉通知栏查看进度");
                            new DownloadApkUtils(context, version_url, downloadApkCallback);
                        } else {
                            // The market opened, so nothing is downloading and the button stays
                            // usable.
                            updateClickable = true;
                        }

                    } else {
                        // A tap while a download is running only points the user to the
                        // notification bar.
                        ToastUtils.showShort("下拉通知栏查看下载进度");
                    }

                }


            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mUpdateDialog.addContentView(inflate, layoutParams);
        mUpdateDialog.setCancelable(false);
        mUpdateDialog.show();
    }


    private void afterGetVersion() {
        // `updateCallback` comes from `start` and is called without a null check.
        updateCallback.afterGetVersion();
    }


    /**
     * Returns true when less than `minClickDelayTime` ms have passed since the last call, and
     * records the current time either way. With a 1000 ms limit, taps at 0, 600 and 1200 ms are
     * each fast, because each gap is 600 ms.
     */
    public boolean isFastClick(int minClickDelayTime) {
        boolean flag = false;
        long currentTime = System.currentTimeMillis();

        if ((currentTime - lastClickTime) < minClickDelayTime) {
            flag = true;
            lastClickTime = currentTime;
        } else {
            lastClickTime = currentTime;
        }

        return flag;
    }

    /**
     * Called once the version check lets the app go on.
     */
    public interface UpdateCallback {
        void afterGetVersion();
    }


}
