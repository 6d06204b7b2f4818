/*
 * Maps ReadHistory objects to and from the two-column READ_HISTORY table. Column positions are
 * fixed in three places: Properties ordinals 0 and 1, bind parameters 1 and 2, and cursor columns
 * offset and offset plus one, so all three must change together if a column is added or moved. The
 * key is the entity's own newsId, not a generated row id.
 */
package com.telnono.quanmin.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 阅读历史表 "READ_HISTORY" 的 DAO
 */
public class ReadHistoryDao extends AbstractDao<ReadHistory, String> {

    public static final String TABLENAME = "READ_HISTORY";

    /**
     * Properties of entity ReadHistory.
     */
    public static class Properties {
        public final static Property NewsId = new Property(0, String.class, "newsId", true, "NEWS_ID");
        public final static Property Time = new Property(1, String.class, "time", false, "TIME");
    }

    public ReadHistoryDao(DaoConfig config) {
        super(config);
    }

    public ReadHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"READ_HISTORY\" (" + //
                "\"NEWS_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: newsId
                "\"TIME\" TEXT);"); // 1: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadHistory entity) {
        // Clearing first stops a reused statement from keeping the last entity's values; a null
        // field is skipped and binds as SQL NULL, which the NOT NULL key column rejects.
        stmt.clearBindings();

        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(1, newsId);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadHistory entity) {
        stmt.clearBindings();

        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(1, newsId);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ReadHistory readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; at offset 0, newsId comes from
        // column 0 and time from column 1.
        ReadHistory entity = new ReadHistory( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // newsId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReadHistory entity, int offset) {
        entity.setNewsId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(ReadHistory entity, long rowId) {
        // The SQLite rowId from the insert is ignored; the key stays the newsId the entity already
        // had.
        return entity.getNewsId();
    }

    @Override
    public String getKey(ReadHistory entity) {
        if (entity != null) {
            return entity.getNewsId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReadHistory entity) {
        // An entity counts as keyed as soon as newsId is non-null.
        return entity.getNewsId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
