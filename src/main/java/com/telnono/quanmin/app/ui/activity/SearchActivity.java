/*
 * Search screen that only sets its title on the shared title-only layout.
 */
package com.telnono.quanmin.app.ui.activity;

/**
 * 搜索
 */
public class SearchActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "搜索";
    }
}
