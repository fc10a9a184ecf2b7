/*
 * Maps LocalResellerEventMapping objects to rows of one SQLite table through greenDAO. createTable
 * and dropTable manage the schema, and the two bindValues overloads write the five fields into
 * statement slots 1 to 5. readKey and the two readEntity methods read those fields back from a
 * cursor, starting at a given column offset. The _id column is the key, and updateKeyAfterInsert
 * copies the row id that SQLite assigns into the entity. The event appears here only as text in
 * EVENT_NAME, with no numeric event id column.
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
 * DAO for table "LOCAL_RESELLER_EVENT_MAPPING".
*/
public class LocalResellerEventMappingDao extends AbstractDao<LocalResellerEventMapping, Long> {

    /**
     * Matches the quoted table name written out in createTable and dropTable, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "LOCAL_RESELLER_EVENT_MAPPING";

    /**
     * Properties of entity LocalResellerEventMapping.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 4 must match the column order in createTable, the bind indexes
         * (ordinal plus one) and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventName = new Property(1, String.class, "eventName", false, "EVENT_NAME");
        public final static Property ResellerMappingName = new Property(2, String.class, "resellerMappingName", false, "RESELLER_MAPPING_NAME");
        public final static Property ResellerEventMappingEvent = new Property(3, String.class, "resellerEventMappingEvent", false, "RESELLER_EVENT_MAPPING_EVENT");
        /**
         * This Integer is separate from the _id key: it is an ordinary nullable column, and
         * createTable puts no uniqueness constraint on it.
         */
        public final static Property ResellerEventMappingId = new Property(4, Integer.class, "resellerEventMappingId", false, "RESELLER_EVENT_MAPPING_ID");
    };


    /**
     * Passes the config to AbstractDao without a session; the second constructor also hands over
     * the owning DaoSession.
     */
    public LocalResellerEventMappingDao(DaoConfig config) {
        super(config);
    }
    
    public LocalResellerEventMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite generates the key when id is
        // unbound; the other four columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_RESELLER_EVENT_MAPPING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EVENT_NAME\" TEXT," + // 1: eventName
                "\"RESELLER_MAPPING_NAME\" TEXT," + // 2: resellerMappingName
                "\"RESELLER_EVENT_MAPPING_EVENT\" TEXT," + // 3: resellerEventMappingEvent
                "\"RESELLER_EVENT_MAPPING_ID\" INTEGER);"); // 4: resellerEventMappingId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping a table that is not there a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_RESELLER_EVENT_MAPPING\"";
        db.execSQL(sql);
    }

    /**
     * Binds each non-null field to slot ordinal plus one; for example resellerEventMappingEvent
     * (ordinal 3) binds to slot 4, and a null value leaves slot 4 NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalResellerEventMapping entity) {
        // The statement is reused across rows: a null field leaves its slot unbound (NULL) only
        // after the previous row's values have been cleared.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so on insert SQLite picks the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(2, eventName);
        }
 
        String resellerMappingName = entity.getResellerMappingName();
        if (resellerMappingName != null) {
            stmt.bindString(3, resellerMappingName);
        }
 
        String resellerEventMappingEvent = entity.getResellerEventMappingEvent();
        if (resellerEventMappingEvent != null) {
            stmt.bindString(4, resellerEventMappingEvent);
        }
 
        // The Integer is widened to long for bindLong and read back with getInt.
        Integer resellerEventMappingId = entity.getResellerEventMappingId();
        if (resellerEventMappingId != null) {
            stmt.bindLong(5, resellerEventMappingId);
        }
    }

    /**
     * This overload must bind exactly like the DatabaseStatement version above. A change to one
     * must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalResellerEventMapping entity) {
        // Clears bindings first, as the other overload does, so slots from the previous row do not
        // carry over.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(2, eventName);
        }
 
        String resellerMappingName = entity.getResellerMappingName();
        if (resellerMappingName != null) {
            stmt.bindString(3, resellerMappingName);
        }
 
        String resellerEventMappingEvent = entity.getResellerEventMappingEvent();
        if (resellerEventMappingEvent != null) {
            stmt.bindString(4, resellerEventMappingEvent);
        }
 
        Integer resellerEventMappingId = entity.getResellerEventMappingId();
        if (resellerEventMappingId != null) {
            stmt.bindLong(5, resellerEventMappingId);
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
    public LocalResellerEventMapping readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from five consecutive columns starting at offset; with offset 3,
        // id comes from column 3 and resellerEventMappingId from column 7.
        LocalResellerEventMapping entity = new LocalResellerEventMapping( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eventName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // resellerMappingName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // resellerEventMappingEvent
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // resellerEventMappingId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalResellerEventMapping entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the
        // constructor-based readEntity, and the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResellerMappingName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResellerEventMappingEvent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setResellerEventMappingId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LocalResellerEventMapping entity, long rowId) {
        // Copies the assigned row id into the entity so that later updates and deletes by key
        // reach the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalResellerEventMapping entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LocalResellerEventMapping entity) {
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
