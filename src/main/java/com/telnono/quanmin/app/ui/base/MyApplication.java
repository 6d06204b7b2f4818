package com.telnono.quanmin.app.ui.base;

/**
 * 清单中声明的应用类
 */
public class MyApplication extends BaseApplication {
}
