/*
 * Maps LocalEvent objects to rows of one SQLite table through greenDAO. createTable and dropTable
 * manage the schema, and the two bindValues overloads write the six fields into statement slots 1
 * to 6. readKey and the two readEntity methods read those fields back from a cursor, starting at a
 * given column offset. The _id column is the key, and updateKeyAfterInsert copies the row id that
 * SQLite assigns back into the entity. Every non-key column except EVENT_ID is TEXT, so
 * OLTimestamp and dayTimeEndOffset are stored as the strings they hold.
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
 * DAO for table "LOCAL_EVENT".
*/
public class LocalEventDao extends AbstractDao<LocalEvent, Long> {

    /**
     * Matches the quoted table name written out in createTable and dropTable, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "LOCAL_EVENT";

    /**
     * Properties of entity LocalEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 5 must match the column order in createTable, the bind indexes
         * (ordinal plus one) and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property EventName = new Property(2, String.class, "eventName", false, "EVENT_NAME");
        public final static Property EventCode = new Property(3, String.class, "eventCode", false, "EVENT_CODE");
        public final static Property OLTimestamp = new Property(4, String.class, "OLTimestamp", false, "OLTIMESTAMP");
        /**
         * Because the column is TEXT, sorting on it is by text, so a stored "10" sorts before "9".
         */
        public final static Property DayTimeEndOffset = new Property(5, String.class, "dayTimeEndOffset", false, "DAY_TIME_END_OFFSET");
    };


    public LocalEventDao(DaoConfig config) {
        super(config);
    }
    
    public LocalEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite generates the key when id is
        // unbound; the five other columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_EVENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"EVENT_NAME\" TEXT," + // 2: eventName
                "\"EVENT_CODE\" TEXT," + // 3: eventCode
                "\"OLTIMESTAMP\" TEXT," + // 4: OLTimestamp
                "\"DAY_TIME_END_OFFSET\" TEXT);"); // 5: dayTimeEndOffset
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping a table that is not there a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_EVENT\"";
        db.execSQL(sql);
    }

    /**
     * Binds each non-null field to slot ordinal plus one; for example OLTimestamp (ordinal 4)
     * binds to slot 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalEvent entity) {
        // The statement is reused across rows: a null field leaves its slot unbound (NULL) only
        // after the previous row's values have been cleared.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so on insert SQLite picks the row id.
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
 
        String eventCode = entity.getEventCode();
        if (eventCode != null) {
            stmt.bindString(4, eventCode);
        }
 
        // The timestamp is bound as text without any conversion.
        String OLTimestamp = entity.getOLTimestamp();
        if (OLTimestamp != null) {
            stmt.bindString(5, OLTimestamp);
        }
 
        String dayTimeEndOffset = entity.getDayTimeEndOffset();
        if (dayTimeEndOffset != null) {
            stmt.bindString(6, dayTimeEndOffset);
        }
    }

    /**
     * This overload must bind exactly like the DatabaseStatement version above. A change to one
     * must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalEvent entity) {
        // Both overloads clear old values first, so a null field in this row cannot inherit the
        // previous row's value.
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
 
        String eventCode = entity.getEventCode();
        if (eventCode != null) {
            stmt.bindString(4, eventCode);
        }
 
        String OLTimestamp = entity.getOLTimestamp();
        if (OLTimestamp != null) {
            stmt.bindString(5, OLTimestamp);
        }
 
        String dayTimeEndOffset = entity.getDayTimeEndOffset();
        if (dayTimeEndOffset != null) {
            stmt.bindString(6, dayTimeEndOffset);
        }
    }

    /**
     * Only the key column at offset is read, and NULL gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocalEvent readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from six consecutive columns starting at offset; with offset 2, id
        // comes from column 2 and dayTimeEndOffset from column 7.
        LocalEvent entity = new LocalEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // eventCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // OLTimestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // dayTimeEndOffset
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalEvent entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the
        // constructor-based readEntity, and the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEventName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEventCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOLTimestamp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDayTimeEndOffset(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LocalEvent entity, long rowId) {
        // Copies the assigned row id into the entity so that later updates and deletes by key
        // reach the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalEvent entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LocalEvent entity) {
        // Dereferences entity without a null check, so the caller must pass a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao issue UPDATE statements for this entity.
        return true;
    }
    
}
