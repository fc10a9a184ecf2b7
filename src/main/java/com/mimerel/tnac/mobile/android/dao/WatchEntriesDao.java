/*
 * Converts between WatchEntries objects and WATCH_ENTRIES rows for greenDAO's AbstractDao, which
 * calls these overrides when it inserts, updates or loads. Both bindValues overloads fill slots 1
 * to 8 in column order, and both readEntity methods read the same eight columns back from a cursor
 * at an offset. Numbers go in as SQLite integers and isTurnOn as 1 or 0. A null field stays NULL
 * in both directions, so an unset max or alertLevel stays distinct from 0. A new column must be
 * added to createTable, both binders and both readers.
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
 * DAO for table "WATCH_ENTRIES".
*/
public class WatchEntriesDao extends AbstractDao<WatchEntries, Long> {

    /**
     * createTable and dropTable write the name as a literal, so a rename must be made there as
     * well.
     */
    public static final String TABLENAME = "WATCH_ENTRIES";

    /**
     * Properties of entity WatchEntries.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 7 must match the column order in createTable, the bind indexes
         * (ordinal plus one) and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Max = new Property(2, Long.class, "max", false, "MAX");
        public final static Property Capacity = new Property(3, Long.class, "capacity", false, "CAPACITY");
        public final static Property AlertLevel = new Property(4, Integer.class, "alertLevel", false, "ALERT_LEVEL");
        public final static Property AlertOn = new Property(5, String.class, "alertOn", false, "ALERT_ON");
        public final static Property AlertOnDetail = new Property(6, String.class, "alertOnDetail", false, "ALERT_ON_DETAIL");
        /**
         * The Boolean has no SQLite type of its own and lives in the INTEGER column IS_TURN_ON as
         * 0 or 1.
         */
        public final static Property IsTurnOn = new Property(7, Boolean.class, "isTurnOn", false, "IS_TURN_ON");
    };


    public WatchEntriesDao(DaoConfig config) {
        super(config);
    }
    
    public WatchEntriesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a call on an existing table does nothing; with false, SQLite
        // raises an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT gives a NULL id a row id above any used before in the table, so a deleted
        // entry's id is not given to a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"WATCH_ENTRIES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"MAX\" INTEGER," + // 2: max
                "\"CAPACITY\" INTEGER," + // 3: capacity
                "\"ALERT_LEVEL\" INTEGER," + // 4: alertLevel
                "\"ALERT_ON\" TEXT," + // 5: alertOn
                "\"ALERT_ON_DETAIL\" TEXT," + // 6: alertOnDetail
                "\"IS_TURN_ON\" INTEGER);"); // 7: isTurnOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATCH_ENTRIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WatchEntries entity) {
        // The statement is reused across rows: a null field leaves its slot unbound (NULL) only
        // after the previous row's values have been cleared.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL and SQLite assigns the key, which updateKeyAfterInsert then
        // copies into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long max = entity.getMax();
        if (max != null) {
            stmt.bindLong(3, max);
        }
 
        Long capacity = entity.getCapacity();
        if (capacity != null) {
            stmt.bindLong(4, capacity);
        }
 
        // The Integer percent is widened to long for binding; 80 is stored as 80 and read back
        // with getInt.
        Integer alertLevel = entity.getAlertLevel();
        if (alertLevel != null) {
            stmt.bindLong(5, alertLevel);
        }
 
        String alertOn = entity.getAlertOn();
        if (alertOn != null) {
            stmt.bindString(6, alertOn);
        }
 
        String alertOnDetail = entity.getAlertOnDetail();
        if (alertOnDetail != null) {
            stmt.bindString(7, alertOnDetail);
        }
 
        // true is written as 1 and false as 0; null leaves the slot NULL, a third state that
        // readEntity keeps as null.
        Boolean isTurnOn = entity.getIsTurnOn();
        if (isTurnOn != null) {
            stmt.bindLong(8, isTurnOn ? 1L: 0L);
        }
    }

    /**
     * This overload must bind exactly like the DatabaseStatement version above. A change to one
     * must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WatchEntries entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long max = entity.getMax();
        if (max != null) {
            stmt.bindLong(3, max);
        }
 
        Long capacity = entity.getCapacity();
        if (capacity != null) {
            stmt.bindLong(4, capacity);
        }
 
        Integer alertLevel = entity.getAlertLevel();
        if (alertLevel != null) {
            stmt.bindLong(5, alertLevel);
        }
 
        String alertOn = entity.getAlertOn();
        if (alertOn != null) {
            stmt.bindString(6, alertOn);
        }
 
        String alertOnDetail = entity.getAlertOnDetail();
        if (alertOnDetail != null) {
            stmt.bindString(7, alertOnDetail);
        }
 
        Boolean isTurnOn = entity.getIsTurnOn();
        if (isTurnOn != null) {
            stmt.bindLong(8, isTurnOn ? 1L: 0L);
        }
    }

    /**
     * Reads only the _id column at the offset and returns null, not 0, when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WatchEntries readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal: with offset 3 the id comes from column 3
        // and isTurnOn from column 10. Any nonzero value in IS_TURN_ON reads as true, so 1 and 2
        // both give true and only 0 gives false.
        WatchEntries entity = new WatchEntries( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // max
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // capacity
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // alertLevel
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // alertOn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // alertOnDetail
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // isTurnOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WatchEntries entity, int offset) {
        // Overwrites all eight fields of the given entity, so a NULL column clears a value the
        // entity held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMax(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCapacity(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setAlertLevel(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setAlertOn(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlertOnDetail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsTurnOn(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WatchEntries entity, long rowId) {
        // rowId is the key SQLite gave the new row; once it is copied in, hasKey reports true for
        // this entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WatchEntries entity) {
        // Returns null for a null entity instead of failing; hasKey has no such check and needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WatchEntries entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update an existing WATCH_ENTRIES row by its id rather
        // than only insert.
        return true;
    }
    
}
