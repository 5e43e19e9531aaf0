/*
 * Shows a launch screen that checks the OS level, asks for permissions and shows a splash ad
 * before opening the in-app web page. Control runs from initDatas through checkPhoneVersion,
 * getPermissions and permissionOver. The ad listener's dismiss or error callback calls jumpPage,
 * which starts MAgentWeb with a "url" extra and finishes this screen. A countdown is a second
 * route to jumpPage: startTimer ticks once a second into mHandler, which shows the seconds left
 * and jumps at zero. skip cancels the shared timer field and jumps at once.
 */
package com.belvito.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.mob.adsdk.AdSdk;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.umeng.message.PushAgent;
import com.belvito.app.R;
import com.belvito.app.base.BaseActivity;
import com.belvito.app.base.BasePresenter;
import com.belvito.app.databinding.ActivityAccountLauncherBinding;
import com.belvito.app.utils.Constants;
import com.belvito.app.utils.RxUtils;
import com.belvito.app.utils.SharedUtils;
import com.belvito.app.utils.StringUtils;
import com.belvito.app.utils.ViewManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Timer;
import java.util.TimerTask;

public class LauncherAty extends BaseActivity<BasePresenter, ActivityAccountLauncherBinding> {

    /**
     * Disposed in onDestroy if one has been stored.
     */
    private Disposable mDisposable;
    /**
     * Starts at 3. Ticks at 0, 1000 and 2000 ms show 3, 2 and 1, and the tick at 3000 ms finds 0
     * and jumps.
     */
    private int time = 3;       // 广告跳过时间
    /**
     * Set by startTimer. The handler and skip both null-check it, cancel it and reset it to null.
     */
    private Timer timer;
    private SharedUtils sharedUtils;
    /**
     * Passed in milliseconds to loadSplashAd.
     */
    int SPLASH_LOAD_TIMEOUT = 5000;             // 广告加载超时时间

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .init();
        // The launch screen has no title bar, so the base activity's top bar is hidden.
        mBaseActivityBindings.topBar.setVisibility(View.GONE);
        // sharedUtils is created here, so ifShowPrivacy can only read preferences after initViews
        // has run.
        sharedUtils = new SharedUtils(this);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void initDatas() {
        // The whole launch flow starts here, and nothing else happens until the version check
        // passes.
        checkPhoneVersion();
    }

    @Override
    public void initListeners() {
        // Passes this activity to the layout binding as its handler object.
        bindingView.setHandlers(this);
    }

    @Override
    public void createPresenter() {

    }

    /**
     * Opens the privacy route and finishes unless the stored "privacy_dialog" value is exactly
     * "shown". Null, empty and every other value all lead there.
     */
    private void ifShowPrivacy() {
        String privacy_dialog = sharedUtils.getStringShare("privacy_dialog", "is_once");
        if (!StringUtils.isNullOrEmpty(privacy_dialog)) {
            if (!"shown".equals(privacy_dialog)) {
                ARouter.getInstance()
                        .build("/aty/privacy")
                        .navigation();
                finish();
            }
        } else {
            ARouter.getInstance()
                    .build("/aty/privacy")
                    .navigation();
            finish();
        }
    }

    /**
     * 检查手机版本
     */
    private void checkPhoneVersion() {
        // Devices below Constants.SUPPORT_VERSION get a toast and the app exits through
        // ViewManager, and permissions are never requested.
        if (Build.VERSION.SDK_INT < Constants.SUPPORT_VERSION) {
            toastShort(getString(R.string.app_support_system));
            ViewManager.getInstance().exitApp(this);
        } else {
            getPermissions();
        }
    }

    private void getPermissions() {
        // The consumer gets true when the permissions are granted. False shows a dialog instead of
        // stopping the flow.
        RxUtils.CheckPermissions(this, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    permissionOver();
                } else {
                    showDialogPermissions();
                }
            }
        });
    }

    // 权限被拒后提示，可再次申请
    private void showDialogPermissions() {
        // Cancel still goes on to permissionOver, so a refusal does not block the ad or the web
        // page. Continue re-runs getPermissions, which can bring this dialog back each time the
        // user refuses.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.childe_permissions)
                .setMessage(R.string.agree_permissions_unavailable)
                .addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        permissionOver();
                    }
                })
                .addAction(0, R.string.continue_apply, QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        getPermissions();
                    }
                })
                .show();
    }

    /**
     * 取到权限后的逻辑
     */
    private void permissionOver() {
        // Loads seat "s1" into bindingView.ad with the 5000 ms limit. This screen is left only
        // from onAdDismiss or onError.
        AdSdk.getInstance().loadSplashAd(this,
                "s1",
                bindingView.ad,
                SPLASH_LOAD_TIMEOUT,
                new AdSdk.SplashAdListener() {

                    @Override
                    public void onAdLoad(String seatId) {
                        // Load, show and click only toast the seat id and do not navigate.
                        toastShort("onAdLoad：" + seatId);
                    }

                    @Override
                    public void onAdShow(String seatId) {
                        toastShort("onAdShow：" + seatId);
                    }

                    @Override
                    public void onAdClick(String seatId) {
                        toastShort("onAdClick：" + seatId);
                    }

                    @Override
                    public void onAdDismiss(String seatId) {
                        jumpPage();
                    }

                    @Override
                    public void onError(String id, int code, String msg) {
                        toastShort("广告加载错误");
                        jumpPage();
                    }
                });
    }

    /**
     * Ticks start at once and repeat every 1000 ms on the timer's own thread. That is why each
     * tick only sends message 0x100 to mHandler instead of touching views.
     */
    private void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0x100);
            }
        }, 0, 1000);
    }

    /**
     * Built during field initialisation, so the handler runs its messages on the thread that
     * constructs the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x100) {
                // The timer is cancelled before jumping so no later tick can call jumpPage again.
                if (time == 0) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    jumpPage();
                } else {
                    bindingView.tvCount.setText("跳过 " + time);
                    time--;
                }
            }
        }
    };

    /**
     * Stops the countdown first so it cannot call jumpPage a second time after this screen has
     * left.
     */
    public void skip(View v) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        jumpPage();
    }

    private void jumpPage() {
        // NO_ANIMATION together with overridePendingTransition(0, 0) removes both the opening and
        // closing animations. MAgentWeb loads the "url" extra in its initDatas.
        Intent i = new Intent(this, MAgentWeb.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra("url", "http://203.0.113.10/app/#/");
        startActivity(i);
        overridePendingTransition(0, 0);
        ViewManager.getInstance().finishActivity(this);
        finish();
    }

    protected void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_account_launcher;
    }
}
