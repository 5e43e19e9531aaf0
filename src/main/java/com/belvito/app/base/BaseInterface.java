package com.belvito.app.base;

/**
 * 定义一系列基本的接口
 * 也是放各个组件初始化的地方和基础方法处理的地方
 * 1、initViews()
 * 2、initListeners()
 * 3、initDatas()
 *
 */
public interface BaseInterface {

    /**
     * BaseActivity declares these three abstractly without implementing this interface.
     */
    void initViews();

    void initListeners();

    void initDatas();
}
