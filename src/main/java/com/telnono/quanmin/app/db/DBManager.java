/*
 * Opens the database once, on the first getInstance call, and returns the same DaoSession from
 * then on.
 */
package com.telnono.quanmin.app.db;

import android.content.Context;

/**
 * 应用唯一的数据库 quanmin.db（greenDAO），以 Application Context 打开
 */
public class DBManager {

    private static final String DB_NAME = "quanmin.db";
    private static DBManager instance;
    private final DaoSession daoSession;

    private DBManager(Context context) {
        // The application context keeps this long-lived singleton from holding a caller's
        // short-lived Context.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * synchronized so two threads cannot each build a DBManager; the context matters only on the
     * first call.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
