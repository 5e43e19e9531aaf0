/*
 * Base for the app's fragments: it inflates the subclass's data-binding layout once and reuses
 * that root view when the view is recreated, fits the toolbar under the status bar with
 * ImmersionBar, and runs setup hooks in a fixed order. onViewCreated reads the stored login
 * record, finds the toolbar, creates the presenter, then calls initView, setListener and initData.
 * onDestroy dismisses the loading dialog and tears down the presenter. Login, toast, navigation,
 * keyboard, timestamp and fast-click helpers match those of the activity base and use mActivity,
 * set in onAttach, as their context.
 */
package com.belvito.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;
import com.belvito.app.R;
import com.belvito.app.arouter.ARouterNavigationCallback;
import com.belvito.app.utils.SharedUtils;
import com.belvito.app.utils.StringUtils;
import com.belvito.app.utils.ToastUtils;
import com.belvito.app.widgets.LoadingDialog;

import java.util.Date;

public abstract class BaseFragment<T extends BasePresenter, SV extends ViewDataBinding> extends SimpleImmersionFragment {
    /**
     * Set at construction from the runtime subclass name.
     */
    protected String mTag = getClass().getSimpleName();
    protected Activity mActivity;
    protected View statusBarView;
    protected Toolbar toolbar;

    /**
     * 缓存的根布局，重复创建视图时复用
     */
    protected View mRootView;

    /**
     * 是否对用户可见
     */
    protected boolean mIsVisible = false;

    protected String timestamp;
    /**
     * Static, so it is shared by all fragments on this base, and kept apart from the activity
     * base's click time.
     */
    private static long lastClickTime = System.currentTimeMillis();

    /**
     * 如果业务需要多个presenter，则需要在create中new出来即可
     */
    public T mPresenter;


    protected SV bindingView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host context is not an Activity; the helpers
        // below rely on mActivity being set here.
        mActivity = (Activity) context;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // view的可见性改变时触发 不可见0-可见1 可见1-不可见0
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {//可见
            mIsVisible = true;
            // visibleToUser为true时，表示该Fragment对用户是可见的，此时便可以在这里实现懒加载代码。
        } else {//不可见
            mIsVisible = false;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so overrides must not touch bindingView or mRootView.
        initDataBeforeView(savedInstanceState);
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    protected void initDataBeforeView(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call inflates and caches the root; later calls detach the cached root from its
        // old parent first, since a view that still has a parent cannot be added to a new one.
        if (mRootView == null) {
            bindingView = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
            mRootView = bindingView.getRoot();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sharedUtils = new SharedUtils(mActivity);
        userDataInfo = sharedUtils.getObjectShare("UserDataInfoNew", UserDataInfo.class);
        toolbar = view.findViewById(R.id.toolbar);
        fitsLayoutOverlap();
        // The presenter is created before initView so all three hooks can use mPresenter; with a
        // reused root view the hooks run again on each view creation.
        createPresenter();
        initView();
        setListener();
        initData();

    }

    public abstract void createPresenter();

    protected void initView() {
    }

    protected void setListener() {
    }

    protected void initData() {
    }

    /**
     * 这个Fragment的xml布局id
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 设置 TOP/BOTTOM 状态栏View的高度,可以适配部分沉浸式
     */
    @Override
    public void initImmersionBar() {
        //如果需要请自行实现
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DismissPg();
        // Presenter teardown runs only when createPresenter assigned one.
        if (mPresenter != null)
            mPresenter.onDestroy();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the status bar fit after rotation or any other configuration change.
        fitsLayoutOverlap();
    }

    protected void toastShort(String message) {
        ToastUtils.showShort(message);
    }

    protected void toastLong(String message) {
        ToastUtils.showLong(message);
    }

    protected void toastError(Throwable e) {
        ToastUtils.showLong("服务器繁忙，请稍后再试");
    }

    /**
     * 加载数据很慢时，显示等待对话框
     */
    protected void ShowPg(){
        if (loadingDialog == null) {
            // The dialog is built on the host activity and, once created, reused for later calls.
            loadingDialog = new LoadingDialog(mActivity  /*mActivity 为fragment中Activity的全局变量*/);
        }
        loadingDialog.show();
    }

    protected void DismissPg() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    private LoadingDialog loadingDialog;

    /**
     * 路由页面跳转
     *
     * @param path     页面地址
     * @param activity 上下文
     */
    protected void jumpActivity(String path, Activity activity) {

        // Resolves path through ARouter and starts it from activity; the callback's hooks do
        // nothing.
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
        // requestCode makes the result come back to onActivityResult of activity.
        ARouter.getInstance().build(path).navigation(activity, requestCode, new ARouterNavigationCallback());

    }

    /**
     * 将toolbar与statusBarView对应起来（方便设置高度和状态栏高度一致，以达到沉浸式的效果）
     */
    private void fitsLayoutOverlap(){
        // A statusBarView set by a subclass takes precedence; otherwise the toolbar found in
        // onViewCreated is adjusted by ImmersionBar to clear the status bar.
        if (statusBarView != null) {
            //这里的目的就是把toolbar和statusBarView对应起来（设置toolbar的高度是statusBarView的高度，从而实现了toolbar和状态栏一样高
            ImmersionBar.setStatusBarView(this, statusBarView);
        } else {
            ImmersionBar.setTitleBar(this, toolbar);
        }
    }


    /**
     * 隐藏键盘
     */
    protected void hideInputMethod() {
        // Uses the host window's decor view token, so no focused view is needed.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 时间转时间戳
     *
     * @param date
     */
    public int getSecondTimestampTwo(Date date) {
        // A null date gives 0; otherwise milliseconds become whole seconds, e.g. 1700000000999 ms
        // gives 1700000000, also stored in timestamp.
        if (null == date) {
            return 0;
        }
        timestamp = String.valueOf(date.getTime() / 1000);
        return Integer.valueOf(timestamp);
    }


    private UserDataInfo userDataInfo;
    private SharedUtils sharedUtils;
    /**
     * Reloads the login record on every call so changes since onViewCreated are seen; returns ""
     * when there is no record or no user id.
     */
    public String userID() {
        String userId = "";
        sharedUtils = new SharedUtils(mActivity);
        userDataInfo = sharedUtils.getObjectShare("UserDataInfoNew", UserDataInfo.class);
        if (userDataInfo != null && !StringUtils.isNullOrEmpty(userDataInfo.getUser_id())) {
            userId = userDataInfo.getUser_id();
        }
        return userId;
    }

    /**
     * Same reload rule as userID; returns "" when no token is stored.
     */
    public String token() {
        sharedUtils = new SharedUtils(mActivity);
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
        sharedUtils = new SharedUtils(mActivity);
        userDataInfo = sharedUtils.getObjectShare("UserDataInfoNew", UserDataInfo.class);
        String mobile = "";
        if (userDataInfo != null && !StringUtils.isNullOrEmpty(userDataInfo.getMobile())) {
            mobile = userDataInfo.getMobile();
        }
        return mobile;
    }

    /**
     * 两次点击间是否快速
     *
     * @param time 时间
     * @return false不快，true快
     */
    public boolean isFastClick(int time) {
        // E.g. with time 500 and a previous click 300 ms ago this returns true; the stored time is
        // updated on every call, so each click is compared with the one before it.
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < time) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

}
