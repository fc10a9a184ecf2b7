/*
 * Maps LocalValidityPeriod objects to the LOCAL_VALIDITY_PERIOD SQLite table through greenDAO's
 * AbstractDao, keyed by the Long _id column. Writes go through bindValues, which turns each Date
 * into a millisecond long for an INTEGER column, and through updateKeyAfterInsert, which stores
 * the new row id in the entity. Reads go through readKey and the readEntity pair, which rebuild
 * each Date from its stored long and read columns from a given cursor offset. The column order in
 * createTable, the bind indexes and the cursor offsets form one layout that must change together.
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
 * DAO for table "LOCAL_VALIDITY_PERIOD".
*/
public class LocalValidityPeriodDao extends AbstractDao<LocalValidityPeriod, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable, which do not use
     * this constant.
     */
    public static final String TABLENAME = "LOCAL_VALIDITY_PERIOD";

    /**
     * Properties of entity LocalValidityPeriod.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 4 must match the column order in createTable, the bind indexes
         * (ordinal plus one) and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CalendarName = new Property(1, String.class, "calendarName", false, "CALENDAR_NAME");
        public final static Property EventName = new Property(2, String.class, "eventName", false, "EVENT_NAME");
        public final static Property ValidityBegin = new Property(3, Date.class, "validityBegin", false, "VALIDITY_BEGIN");
        public final static Property ValidityEnd = new Property(4, Date.class, "validityEnd", false, "VALIDITY_END");
    };


    public LocalValidityPeriodDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao; this class keeps no reference to it itself.
     */
    public LocalValidityPeriodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS so that creating the table does nothing when it is already there;
        // with false, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_VALIDITY_PERIOD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CALENDAR_NAME\" TEXT," + // 1: calendarName
                "\"EVENT_NAME\" TEXT," + // 2: eventName
                "\"VALIDITY_BEGIN\" INTEGER," + // 3: validityBegin
                "\"VALIDITY_END\" INTEGER);"); // 4: validityEnd
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Adds IF EXISTS when ifExists is true, so a missing table is then not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_VALIDITY_PERIOD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalValidityPeriod entity) {
        // The statement is reused across rows: a null field leaves its slot unbound (NULL) only
        // after the previous row's values have been cleared.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String calendarName = entity.getCalendarName();
        if (calendarName != null) {
            stmt.bindString(2, calendarName);
        }
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(3, eventName);
        }
 
        // A Date is bound as its getTime value. A period beginning 86,400,000 ms after the epoch
        // is stored as the integer 86400000, which readEntity turns back into an equal Date.
        Date validityBegin = entity.getValidityBegin();
        if (validityBegin != null) {
            stmt.bindLong(4, validityBegin.getTime());
        }
 
        Date validityEnd = entity.getValidityEnd();
        if (validityEnd != null) {
            stmt.bindLong(5, validityEnd.getTime());
        }
    }

    /**
     * This overload must bind exactly like the DatabaseStatement version above. A change to one
     * must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalValidityPeriod entity) {
        stmt.clearBindings();
 
        // Follows the same null-id rule as the other overload: leaving slot 1 unbound lets
        // AUTOINCREMENT assign the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String calendarName = entity.getCalendarName();
        if (calendarName != null) {
            stmt.bindString(2, calendarName);
        }
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(3, eventName);
        }
 
        Date validityBegin = entity.getValidityBegin();
        if (validityBegin != null) {
            stmt.bindLong(4, validityBegin.getTime());
        }
 
        Date validityEnd = entity.getValidityEnd();
        if (validityEnd != null) {
            stmt.bindLong(5, validityEnd.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column, which is read at offset plus 0, the same position
        // readEntity uses for the id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocalValidityPeriod readEntity(Cursor cursor, int offset) {
        // Each Date column is rebuilt with new Date from the stored long only when the column is
        // not NULL, so a missing begin or end stays null.
        LocalValidityPeriod entity = new LocalValidityPeriod( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // calendarName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventName
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // validityBegin
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // validityEnd
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalValidityPeriod entity, int offset) {
        // Overwrites every field of the given entity from the same five columns, with the same
        // NULL and Date handling as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCalendarName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValidityBegin(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setValidityEnd(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LocalValidityPeriod entity, long rowId) {
        // Copies the row id that SQLite assigned on insert into the entity, so that later update
        // or delete calls address that row, and returns it boxed as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalValidityPeriod entity) {
        // A null entity gives a null key; hasKey below has no such guard and needs a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LocalValidityPeriod entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao update calls for this entity type.
        return true;
    }
    
}
