/*
 * Maps CommentLike objects to the one-column COMMENT_LIKE table for greenDAO. createTable and
 * dropTable run the DDL, bindValues writes commentId to parameter 1, and readEntity and readKey
 * read it back from cursor column offset + 0.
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
 * 评论点赞表 "COMMENT_LIKE" 的 DAO
 */
public class CommentLikeDao extends AbstractDao<CommentLike, String> {

    public static final String TABLENAME = "COMMENT_LIKE";

    /**
     * Properties of entity CommentLike.
     */
    public static class Properties {
        public final static Property CommentId = new Property(0, String.class, "commentId", true, "COMMENT_ID");
    }

    public CommentLikeDao(DaoConfig config) {
        super(config);
    }

    public CommentLikeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // COMMENT_ID is the only column and the NOT NULL primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT_LIKE\" (" + //
                "\"COMMENT_ID\" TEXT PRIMARY KEY NOT NULL );"); // 0: commentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT_LIKE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommentLike entity) {
        // Clearing first makes a null commentId leave parameter 1 NULL rather than a value from an
        // earlier bind.
        stmt.clearBindings();

        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(1, commentId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommentLike entity) {
        stmt.clearBindings();

        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(1, commentId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Key and entity come from the same column, so readKey returns exactly the value
        // readEntity would store in commentId.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CommentLike readEntity(Cursor cursor, int offset) {
        CommentLike entity = new CommentLike( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // commentId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommentLike entity, int offset) {
        entity.setCommentId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected final String updateKeyAfterInsert(CommentLike entity, long rowId) {
        // rowId is ignored, because the key is the commentId set by the caller.
        return entity.getCommentId();
    }

    @Override
    public String getKey(CommentLike entity) {
        if (entity != null) {
            return entity.getCommentId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommentLike entity) {
        // A null commentId means no key, and such a row cannot be inserted because the column is
        // NOT NULL.
        return entity.getCommentId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
