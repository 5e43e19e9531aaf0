/*
 * Presenter contract with a single teardown hook, onDestroy.
 */
package com.belvito.app.base;

public interface IBasePresenter {

    /**
     * 销毁操作
     */
    void onDestroy();
}
