/*
 * Maps Collect objects to the COLLECT table for greenDAO, with the article id as the text primary
 * key. The three string fields are copied directly. The TitleBean goes through one
 * TitleBeanConverter held by this DAO: convertToDatabaseValue when binding and
 * convertToEntityProperty when reading a cursor. A null bean and a NULL BEAN column map to each
 * other without the converter being called.
 */
package com.telnono.quanmin.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telnono.quanmin.app.server.bean.TitleBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 收藏表 "COLLECT" 的 DAO
 */
public class CollectDao extends AbstractDao<Collect, String> {

    public static final String TABLENAME = "COLLECT";

    /**
     * Properties of entity Collect.
     */
    public static class Properties {
        public final static Property ArticleId = new Property(0, String.class, "articleId", true, "ARTICLE_ID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Time = new Property(2, String.class, "time", false, "TIME");
        /**
         * Declared as String because the property describes the stored column type; the entity
         * field itself is a TitleBean.
         */
        public final static Property Bean = new Property(3, String.class, "bean", false, "BEAN");
    }

    /**
     * One converter instance per DAO, shared by both bindValues overloads and both readEntity
     * overloads.
     */
    private final TitleBeanConverter beanConverter = new TitleBeanConverter();

    public CollectDao(DaoConfig config) {
        super(config);
    }

    public CollectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // BEAN holds the converted article text and, like UID and TIME, may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECT\" (" + //
                "\"ARTICLE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: articleId
                "\"UID\" TEXT," + // 1: uid
                "\"TIME\" TEXT," + // 2: time
                "\"BEAN\" TEXT);"); // 3: bean
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Collect entity) {
        // Clearing first makes any null field, including bean, leave its parameter NULL instead of
        // a stale value.
        stmt.clearBindings();

        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(1, articleId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }

        // The converter is called only for a non-null bean, so it never receives null. A null bean
        // leaves parameter 4 NULL.
        TitleBean bean = entity.getBean();
        if (bean != null) {
            stmt.bindString(4, beanConverter.convertToDatabaseValue(bean));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Collect entity) {
        stmt.clearBindings();

        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(1, articleId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }

        TitleBean bean = entity.getBean();
        if (bean != null) {
            stmt.bindString(4, beanConverter.convertToDatabaseValue(bean));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Collect readEntity(Cursor cursor, int offset) {
        // Column 3 is converted only when it is not NULL, so convertToEntityProperty never sees a
        // null string.
        Collect entity = new Collect( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // articleId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // time
                cursor.isNull(offset + 3) ? null : beanConverter.convertToEntityProperty(cursor.getString(offset + 3)) // bean
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Collect entity, int offset) {
        entity.setArticleId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Refills an existing Collect with the same mapping, including the converter step for the
        // bean.
        entity.setBean(cursor.isNull(offset + 3) ? null : beanConverter.convertToEntityProperty(cursor.getString(offset + 3)));
    }

    @Override
    protected final String updateKeyAfterInsert(Collect entity, long rowId) {
        // rowId is ignored, because the key is the articleId set by the caller.
        return entity.getArticleId();
    }

    @Override
    public String getKey(Collect entity) {
        if (entity != null) {
            return entity.getArticleId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Collect entity) {
        // A null articleId means no key, and such a row cannot be inserted because ARTICLE_ID is
        // NOT NULL.
        return entity.getArticleId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
