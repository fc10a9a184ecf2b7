/*
 * Maps LocalCalendar objects to rows of the LOCAL_CALENDAR table for greenDAO's AbstractDao, which
 * calls these methods. bindValues writes an object's four fields to statement parameters 1 to 4,
 * and readEntity and readKey read cursor columns back, both in the order of the Properties
 * ordinals. Null fields are stored and read as SQL NULL. After an insert, updateKeyAfterInsert
 * puts the new row id into the object, and getKey and hasKey report it from then on.
 */
package com.mimerel.tnac.mobile.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOCAL_CALENDAR".
*/
public class LocalCalendarDao extends AbstractDao<LocalCalendar, Long> {

    /**
     * Same name as the quoted table in createTable and dropTable, whose SQL does not use this
     * constant, so a rename must change all three.
     */
    public static final String TABLENAME = "LOCAL_CALENDAR";

    /**
     * Properties of entity LocalCalendar.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 3 must match the column order in createTable, the bind indexes
         * (ordinal plus one) and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property EventName = new Property(2, String.class, "eventName", false, "EVENT_NAME");
        public final static Property CalendarName = new Property(3, String.class, "calendarName", false, "CALENDAR_NAME");
    };


    public LocalCalendarDao(DaoConfig config) {
        super(config);
    }
    
    public LocalCalendarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL valid: true gives CREATE TABLE IF NOT EXISTS
        // "LOCAL_CALENDAR", which does nothing when the table exists, while false gives CREATE
        // TABLE "LOCAL_CALENDAR", which fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_CALENDAR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"EVENT_NAME\" TEXT," + // 2: eventName
                "\"CALENDAR_NAME\" TEXT);"); // 3: calendarName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an error; either way every stored row
        // is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_CALENDAR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalCalendar entity) {
        // The statement is reused across rows: a null field leaves its slot unbound (NULL) only
        // after the previous row's values have been cleared.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so on insert the AUTOINCREMENT key takes a new
            // row id above any this table has used.
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(3, eventName);
        }
 
        String calendarName = entity.getCalendarName();
        if (calendarName != null) {
            stmt.bindString(4, calendarName);
        }
    }

    /**
     * Same binding for a plain SQLiteStatement, with the same clearing and parameter numbers, so a
     * column change must be made in both variants.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalCalendar entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(3, eventName);
        }
 
        String calendarName = entity.getCalendarName();
        if (calendarName != null) {
            stmt.bindString(4, calendarName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column; the isNull check keeps a missing key null instead of taking a
        // number from getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocalCalendar readEntity(Cursor cursor, int offset) {
        // offset is the cursor column of the id and the other fields follow it, so with offset 5
        // the calendar name comes from column 8.
        LocalCalendar entity = new LocalCalendar( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // calendarName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalCalendar entity, int offset) {
        // Overwrites every field of an existing object, id included; a NULL column sets its field
        // to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEventName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCalendarName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LocalCalendar entity, long rowId) {
        // Called with the row id SQLite gave the inserted row, so later updates and deletes of
        // this object find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalCalendar entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LocalCalendar entity) {
        // Unlike getKey, this needs a non-null entity; it is true only once an id was set or
        // assigned by an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
