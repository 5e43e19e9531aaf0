/*
 * Default presenter whose onDestroy does nothing, for screens that need no presenter logic.
 */
package com.belvito.app.base;

public class BasePresenter implements IBasePresenter {

    @Override
    public void onDestroy() {
    }
}
