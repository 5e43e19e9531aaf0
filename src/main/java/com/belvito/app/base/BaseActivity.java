/*
 * Base for the app's activities: it wraps each subclass layout in a shared shell with a top bar
 * and a no-network overlay, then drives setup through abstract hooks in a fixed order. onCreate
 * reads the stored login record and inflates the layout through the overridden setContentView. It
 * then calls createPresenter, initViews, initListeners and initDatas, and only then has ARouter
 * inject route arguments. Helpers read login fields back from shared storage, show toasts and a
 * reusable loading dialog, navigate by ARouter path and hide the keyboard. The fast-click check
 * keeps its last-click time in a static field shared by every activity on this base.
 */
package com.belvito.app.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.belvito.app.R;
import com.belvito.app.arouter.ARouterNavigationCallback;
import com.belvito.app.databinding.BaseActivityBinding;
import com.belvito.app.utils.NetUtils;
import com.belvito.app.utils.SharedUtils;
import com.belvito.app.utils.StringUtils;
import com.belvito.app.utils.ToastUtils;
import com.belvito.app.utils.ViewManager;
import com.belvito.app.widgets.LoadingDialog;

import java.util.Date;

/**
 * T is the presenter type held in mPresenter; SV is the data-binding class generated for the
 * layout returned by getActivityLayoutId.
 */
public abstract class BaseActivity<T extends BasePresenter, SV extends ViewDataBinding> extends AppCompatActivity {
    protected SV bindingView;
    /**
     * Binding of the shared shell layout; its top bar is wired in initTopBar.
     */
    protected BaseActivityBinding mBaseActivityBindings;
    /**
     * Last value written by getSecondTimestampTwo: seconds since the epoch, as text.
     */
    protected String timestamp;
    private RelativeLayout base_bg;
    private TextView base_refresh;
    /**
     * Static, so one click time is shared by all activities on this base; it starts at class-load
     * time, so a click within the window right after loading counts as fast.
     */
    private static long lastClickTime = System.currentTimeMillis();
    protected String TAG;
    private LoadingDialog loadingDialog;
    private static Toast toast;
    private UserDataInfo userDataInfo;
    private SharedUtils sharedUtils;
    protected QMUITipDialog tipDialog;

    /**
     * 如果业务需要多个presenter，则需要在create中new出来即可
     */
    public T mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        //FindingsAuditAty 使用半透明状态栏
        if (TAG.equals("FindingsAuditAty")) {
            QMUIStatusBarHelper.translucent(this);
        }
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ViewManager.getInstance().addActivity(this);

        //读取登入信息
        sharedUtils = new SharedUtils(this);
        // Cached login record; null when nothing is stored under this key, which the helpers below
        // treat as logged out.
        userDataInfo = sharedUtils.getObjectShare("UserDataInfoNew", UserDataInfo.class);
        int layoutId = getActivityLayoutId();
        // Zero means the subclass gave no layout; failing here keeps setContentView from inflating
        // resource 0.
        if (layoutId == 0) throw new RuntimeException("layoutResID==-1 have u create your layout?");
        setContentView(layoutId);
        // The presenter is created before the init hooks so they can use mPresenter.
        createPresenter();
        initViews();
        initListeners();
        // Fields filled by ARouter injection are set only after this hook returns, so the three
        // init hooks see their default values.
        initDatas();
        //ARouter 参数注入
        ARouter.getInstance().inject(this);
    }


    /**
     * Reloads the record on each call instead of using the copy from onCreate, so a login or
     * logout made since then is seen; returns "" when there is no record or no user id.
     */
    public String userID() {
        sharedUtils = new SharedUtils(this);
        userDataInfo = sharedUtils.getObjectShare("UserDataInfoNew", UserDataInfo.class);
        String userId = "";
        if (userDataInfo != null && !StringUtils.isNullOrEmpty(userDataInfo.getUser_id())) {
            userId = userDataInfo.getUser_id();
        }
        return userId;
    }

    /**
     * Same reload rule as userID; returns "" when no token is stored.
     */
    public String token() {
        sharedUtils = new SharedUtils(this);
        userDataInfo = sharedUtils.getObjectShare("UserDataInfoNew", UserDataInfo.class);
        String token = "";
        if (userDataInfo != null && !StringUtils.isNullOrEmpty(userDataInfo.getToken())) {
            token = userDataInfo.getToken();
        }
        return token;
    }

    /**
     * Same reload rule as userID; returns "" when no mobile number is stored.
     */
    public String mobile() {
        sharedUtils = new SharedUtils(this);
        userDataInfo = sharedUtils.getObjectShare("UserDataInfoNew", UserDataInfo.class);
        String mobile = "";
        if (userDataInfo != null && !StringUtils.isNullOrEmpty(userDataInfo.getMobile())) {
            mobile = userDataInfo.getMobile();
        }
        return mobile;
    }

    /**
     * FindViewById
     * PS:简化 findViewById操作
     *
     * @param id：控件id
     * return：view
     */
    protected <T extends View> T $(int id) {
        return super.findViewById(id);
    }

    /**
     * Both layouts are inflated with a null parent, so the subclass root gets explicit
     * MATCH_PARENT params before it is added to rl_layout inside the shell. base_bg and
     * base_refresh are looked up here, so showNoNetImage and hiddenNoNetImage work only after this
     * has run.
     */
    @Override
    public void setContentView(int layoutResID) {
        // 主view
        mBaseActivityBindings = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.base_activity, null, false);
        //副view
        bindingView = DataBindingUtil.inflate(getLayoutInflater(), layoutResID, null, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        bindingView.getRoot().setLayoutParams(layoutParams);
        RelativeLayout rl_layout = mBaseActivityBindings.getRoot().findViewById(R.id.rl_layout);
        base_bg = mBaseActivityBindings.getRoot().findViewById(R.id.base_bg);
        base_refresh = mBaseActivityBindings.getRoot().findViewById(R.id.base_refresh);


        rl_layout.addView(bindingView.getRoot());
        // The shell, not the subclass layout, becomes the window content; subclass views are
        // reached through bindingView.
        getWindow().setContentView(mBaseActivityBindings.getRoot());
        initTopBar();
        //刷新
        base_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh restarts the screen by finishing it and relaunching the same intent, so
                // its extras are kept; when offline it only shows a toast.
                if (NetUtils.isNetConnected()) {
                    finish();
                    startActivity(getIntent());
                } else {
                    ToastUtils.showShort("网络连接异常，请查看网络是否连接上！");
                }

            }
        });
    }

    public void showNoNetImage() {
        base_bg.setVisibility(View.VISIBLE);
    }

    public void hiddenNoNetImage() {
        base_bg.setVisibility(View.GONE);
    }

    /**
     * The back arrow of the shared top bar closes the activity and hides the keyboard.
     */
    private void initTopBar() {
        //返回键监听
        mBaseActivityBindings.topBar.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                hideInputMethod();
            }
        });

    }

    /**
     * 提示权限
     */
    protected void showDialogPermissions(Activity activity) {
        // Cancel only dismisses; continue opens this app's system details settings page through a
        // package: URI so the user can grant the permission by hand.
        new QMUIDialog.MessageDialogBuilder(activity).setTitle(R.string.childe_permissions).setMessage(R.string.agree_permissions_unavailable).addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }).addAction(0, R.string.continue_apply, QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                toastShort("App需要用到相机拍照权限");
                Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(i);
            }
        }).show();
    }

    /**
     * 短时间显示Toast
     */
    protected void toastShort(String message) {
        ToastUtils.showShort(message);
    }

    protected void toastLong(String message) {
        ToastUtils.showLong(message);
    }

    /**
     * The throwable is not inspected; every error shows the same generic message.
     */
    protected void toastError(Throwable e) {
        ToastUtils.showLong("服务器繁忙，请稍后再试");
    }


    /**
     * Resolves path, one of the ARouterPath constants, through ARouter and starts it from
     * activity; the callback's hooks do nothing.
     */
    protected void jumpActivity(String path, Activity activity) {
        ARouter.getInstance().build(path).navigation(activity, new ARouterNavigationCallback());

    }

    /**
     * 路由跳转并返回回调结果
     *
     * @param path        页面地址
     * @param activity    context
     * @param requestCode 回调code
     */
    protected void jumpActivity(String path, Activity activity, int requestCode) {
        // requestCode makes the started screen's result come back to onActivityResult of activity.
        ARouter.getInstance().build(path).navigation(activity, requestCode, new ARouterNavigationCallback());

    }


    /**
     * Creates the LoadingDialog on first use and reuses the same instance afterwards.
     */
    protected  void ShowPg() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * Does nothing when ShowPg has never been called.
     */
    protected void DismissPg() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses an open loading dialog so it does not outlive the activity window.
        DismissPg();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public Resources getResources() {
        // Each call resets these resources to Configuration defaults (font scale 1.0) before
        // returning them, so text sizes do not follow the user's system font-size setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 隐藏键盘
     */
    protected void hideInputMethod() {
        // Uses the decor view's window token, so it works even when no view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     *
     * @param context
     */
    public void hideSoftKeyBoard(Activity context) {
        // 如果软键盘已经显示，则隐藏
        View view = context.getCurrentFocus();
        // Needs a focused view; when nothing has focus the keyboard is left as it is.
        // HIDE_NOT_ALWAYS keeps a keyboard the user opened explicitly.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }




    /**
     * 时间转时间戳
     *
     * @param date
     */
    public int getSecondTimestampTwo(Date date) {
        // A null date gives 0; otherwise milliseconds become whole seconds, e.g. 1700000000999 ms
        // gives 1700000000, which is also stored in timestamp.
        if (null == date) {
            return 0;
        }
        timestamp = String.valueOf(date.getTime() / 1000);
        return Integer.valueOf(timestamp);
    }

    /**
     * 两次点击间是否快速
     *
     * @param time 时间
     * @return false不快，true快
     */
    public boolean isFastClick(int time) {
        // E.g. with time 500 and a previous click 300 ms ago this returns true; lastClickTime is
        // updated on every call, fast or not, so each click is measured against the one before it.
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < time) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }



    protected void popFragment() {
        // With more than one back-stack entry the top fragment is popped; with one or none the
        // activity closes instead, so the last fragment is never popped to an empty screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
            hideInputMethod();
        }
    }

    /**
     * onCreate calls the hooks in the order createPresenter, initViews, initListeners, initDatas.
     */
    public abstract void createPresenter();

    /**
     * Must return a nonzero data-binding layout, since setContentView inflates it through
     * DataBindingUtil.
     */
    protected abstract int getActivityLayoutId();

    public abstract void initDatas();

    public abstract void initListeners();

    public abstract void initViews();

}
