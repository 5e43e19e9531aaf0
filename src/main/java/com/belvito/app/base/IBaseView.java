/*
 * View contract for showing and hiding request progress.
 */
package com.belvito.app.base;

public interface IBaseView {
    /**
     * 显示请求进度
     */
    void showLoading();

    /**
     * 隐藏请求进度
     */
    void hideLoading();
}
