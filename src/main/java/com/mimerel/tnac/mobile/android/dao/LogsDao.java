/*
 * Maps Logs objects to rows of the LOGS table for greenDAO's AbstractDao. bindValues writes an
 * object's fields to statement parameters 1 to 4, and readEntity reads cursor columns back, both
 * following the Properties ordinals. The date is held in an INTEGER column as milliseconds. Null
 * fields are stored and read as SQL NULL, and after an insert updateKeyAfterInsert puts the new
 * row id into the object.
 */
package com.mimerel.tnac.mobile.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOGS".
*/
public class LogsDao extends AbstractDao<Logs, Long> {

    /**
     * Must equal the quoted table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "LOGS";

    /**
     * Properties of entity Logs.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 3 must match the column order in createTable, the bind indexes
         * (ordinal plus one) and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        /**
         * Declared as Date but held in an INTEGER column; bindValues and readEntity convert it
         * through milliseconds.
         */
        public final static Property DateTime = new Property(2, Date.class, "dateTime", false, "DATE_TIME");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
    };


    public LogsDao(DaoConfig config) {
        super(config);
    }
    
    public LogsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL valid when the clause is added; with it, an existing
        // table is left as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"DATE_TIME\" INTEGER," + // 2: dateTime
                "\"MESSAGE\" TEXT);"); // 3: message
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Logs entity) {
        // The statement is reused across rows: a null field leaves its slot unbound (NULL) only
        // after the previous row's values have been cleared.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT row id
            // on insert.
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        Date dateTime = entity.getDateTime();
        if (dateTime != null) {
            // Stores the instant as milliseconds since the epoch: a Date whose getTime() is 1500
            // is saved as 1500, and reading 1500 gives a new Date for the same instant.
            stmt.bindLong(3, dateTime.getTime());
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
    }

    /**
     * Same binding for a plain SQLiteStatement; a change to the columns or the date conversion
     * must be made in both variants.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Logs entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        Date dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindLong(3, dateTime.getTime());
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Logs readEntity(Cursor cursor, int offset) {
        // Columns are read from offset on in property order, so with offset 0 the date comes from
        // column 2.
        Logs entity = new Logs( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // dateTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // message
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Logs entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The NULL check comes first, so a log saved without a date reads back with a null
        // dateTime rather than a Date built from a number.
        entity.setDateTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Logs entity, long rowId) {
        // Stores the row id SQLite gave the insert, so later updates and deletes of this object
        // address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Logs entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Logs entity) {
        // Needs a non-null entity, unlike getKey; true only once an id was set or assigned by an
        // insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
