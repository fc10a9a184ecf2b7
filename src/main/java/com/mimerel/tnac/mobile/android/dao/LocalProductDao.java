/*
 * Maps LocalProduct objects to and from the LOCAL_PRODUCT SQLite table through the hooks that
 * greenDAO's AbstractDao drives. createTable and dropTable manage the schema, and the two
 * bindValues methods copy an entity into a prepared statement's 1-based parameters. readKey and
 * readEntity rebuild entities from a cursor starting at a column offset, while
 * updateKeyAfterInsert, getKey and hasKey tie the id field to the _id primary key. Column position
 * is the shared contract: Properties ordinal n, the nth column in CREATE TABLE, statement
 * parameter n+1 and cursor column offset+n all name the same field, so any change must be made in
 * all of them.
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
 * DAO for table "LOCAL_PRODUCT".
 */
public class LocalProductDao extends AbstractDao<LocalProduct, Long> {

    /**
     * Table name as greenDAO sees it; createTable and dropTable spell the same name out as a
     * literal, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "LOCAL_PRODUCT";

    /**
     * Properties of entity LocalProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, entity property name, primary-key flag and
         * column name. Only Id is flagged as primary key, and its column is _id rather than an
         * upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property EventId = new Property(2, Long.class, "eventId", false, "EVENT_ID");
        public final static Property EventName = new Property(3, String.class, "eventName", false, "EVENT_NAME");
        public final static Property CalendarName = new Property(4, String.class, "calendarName", false, "CALENDAR_NAME");
        public final static Property ProductName = new Property(5, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property ProductCode = new Property(6, String.class, "productCode", false, "PRODUCT_CODE");
        /**
         * Declared as Boolean but kept in an INTEGER column, because SQLite has no boolean type;
         * bindValues writes 1 or 0 and readEntity turns any non-zero value into true.
         */
        public final static Property IsEnabled = new Property(7, Boolean.class, "isEnabled", false, "IS_ENABLED");
        public final static Property IsCounter = new Property(8, Boolean.class, "isCounter", false, "IS_COUNTER");
        public final static Property ConsecutiveDays = new Property(9, Integer.class, "consecutiveDays", false, "CONSECUTIVE_DAYS");
        public final static Property ExpirationDelayFirstEntry = new Property(10, Integer.class, "expirationDelayFirstEntry", false, "EXPIRATION_DELAY_FIRST_ENTRY");
        public final static Property NbValidityDays = new Property(11, Integer.class, "nbValidityDays", false, "NB_VALIDITY_DAYS");
        public final static Property ExpirationDelay = new Property(12, Integer.class, "expirationDelay", false, "EXPIRATION_DELAY");
        public final static Property Tolerance = new Property(13, Integer.class, "tolerance", false, "TOLERANCE");
        public final static Property Duration = new Property(14, Integer.class, "duration", false, "DURATION");
        public final static Property SectorRights = new Property(15, Integer.class, "sectorRights", false, "SECTOR_RIGHTS");
        public final static Property Multiplier = new Property(16, Integer.class, "multiplier", false, "MULTIPLIER");
        public final static Property IsMultiEntry = new Property(17, Boolean.class, "isMultiEntry", false, "IS_MULTI_ENTRY");
        public final static Property NumOfEntries = new Property(18, Integer.class, "numOfEntries", false, "NUM_OF_ENTRIES");
    }


    public LocalProductDao(DaoConfig config) {
        super(config);
    }
    
    public LocalProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space lets the clause join the quoted table name. With ifNotExists true the
        // statement starts CREATE TABLE IF NOT EXISTS "LOCAL_PRODUCT" and does nothing when the
        // table already exists, while with false a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite
        // assigns a new, never-reused key when the bound id is NULL. No column has a NOT NULL
        // constraint, which is why every field can round-trip as null.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_PRODUCT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRODUCT_ID\" INTEGER," + // 1: productId
                "\"EVENT_ID\" INTEGER," + // 2: eventId
                "\"EVENT_NAME\" TEXT," + // 3: eventName
                "\"CALENDAR_NAME\" TEXT," + // 4: calendarName
                "\"PRODUCT_NAME\" TEXT," + // 5: productName
                "\"PRODUCT_CODE\" TEXT," + // 6: productCode
                "\"IS_ENABLED\" INTEGER," + // 7: isEnabled
                "\"IS_COUNTER\" INTEGER," + // 8: isCounter
                "\"CONSECUTIVE_DAYS\" INTEGER," + // 9: consecutiveDays
                "\"EXPIRATION_DELAY_FIRST_ENTRY\" INTEGER," + // 10: expirationDelayFirstEntry
                "\"NB_VALIDITY_DAYS\" INTEGER," + // 11: nbValidityDays
                "\"EXPIRATION_DELAY\" INTEGER," + // 12: expirationDelay
                "\"TOLERANCE\" INTEGER," + // 13: tolerance
                "\"DURATION\" INTEGER," + // 14: duration
                "\"SECTOR_RIGHTS\" INTEGER," + // 15: sectorRights
                "\"MULTIPLIER\" INTEGER," + // 16: multiplier
                "\"IS_MULTI_ENTRY\" INTEGER," + // 17: isMultiEntry
                "\"NUM_OF_ENTRIES\" INTEGER);"); // 18: numOfEntries
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table is not an error; with false, SQLite raises
        // one.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_PRODUCT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalProduct entity) {
        // Clearing first matters because the statement is reused across entities and null fields
        // below are skipped rather than bound. After clearBindings every skipped parameter is
        // NULL; without it, a null field would silently take the previous entity's value.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based and equal ordinal plus one, so productId, with ordinal 1,
        // goes to parameter 2. A null id leaves parameter 1 as NULL, which lets SQLite pick the
        // key for the _id column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(3, eventId);
        }
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(4, eventName);
        }
 
        String calendarName = entity.getCalendarName();
        if (calendarName != null) {
            stmt.bindString(5, calendarName);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(6, productName);
        }
 
        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(7, productCode);
        }
 
        Boolean isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            // Maps true to 1 and false to 0; a null Boolean is left unbound and so stored as NULL,
            // keeping the third state.
            stmt.bindLong(8, isEnabled ? 1L: 0L);
        }
 
        Boolean isCounter = entity.getIsCounter();
        if (isCounter != null) {
            stmt.bindLong(9, isCounter ? 1L: 0L);
        }
 
        Integer consecutiveDays = entity.getConsecutiveDays();
        if (consecutiveDays != null) {
            // Each field is read into a local and null-checked before the call, because passing a
            // null Integer to bindLong would fail when it is unboxed to long.
            stmt.bindLong(10, consecutiveDays);
        }
 
        Integer expirationDelayFirstEntry = entity.getExpirationDelayFirstEntry();
        if (expirationDelayFirstEntry != null) {
            stmt.bindLong(11, expirationDelayFirstEntry);
        }
 
        Integer nbValidityDays = entity.getNbValidityDays();
        if (nbValidityDays != null) {
            stmt.bindLong(12, nbValidityDays);
        }
 
        Integer expirationDelay = entity.getExpirationDelay();
        if (expirationDelay != null) {
            stmt.bindLong(13, expirationDelay);
        }
 
        Integer tolerance = entity.getTolerance();
        if (tolerance != null) {
            stmt.bindLong(14, tolerance);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(15, duration);
        }
 
        Integer sectorRights = entity.getSectorRights();
        if (sectorRights != null) {
            stmt.bindLong(16, sectorRights);
        }
 
        Integer multiplier = entity.getMultiplier();
        if (multiplier != null) {
            stmt.bindLong(17, multiplier);
        }
 
        Boolean isMultiEntry = entity.getIsMultiEntry();
        if (isMultiEntry != null) {
            stmt.bindLong(18, isMultiEntry ? 1L: 0L);
        }
 
        Integer numOfEntries = entity.getNumOfEntries();
        if (numOfEntries != null) {
            stmt.bindLong(19, numOfEntries);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for Android's SQLiteStatement; the two
     * bodies must stay identical, or rows written by each path will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalProduct entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(3, eventId);
        }
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(4, eventName);
        }
 
        String calendarName = entity.getCalendarName();
        if (calendarName != null) {
            stmt.bindString(5, calendarName);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(6, productName);
        }
 
        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(7, productCode);
        }
 
        Boolean isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            stmt.bindLong(8, isEnabled ? 1L: 0L);
        }
 
        Boolean isCounter = entity.getIsCounter();
        if (isCounter != null) {
            stmt.bindLong(9, isCounter ? 1L: 0L);
        }
 
        Integer consecutiveDays = entity.getConsecutiveDays();
        if (consecutiveDays != null) {
            stmt.bindLong(10, consecutiveDays);
        }
 
        Integer expirationDelayFirstEntry = entity.getExpirationDelayFirstEntry();
        if (expirationDelayFirstEntry != null) {
            stmt.bindLong(11, expirationDelayFirstEntry);
        }
 
        Integer nbValidityDays = entity.getNbValidityDays();
        if (nbValidityDays != null) {
            stmt.bindLong(12, nbValidityDays);
        }
 
        Integer expirationDelay = entity.getExpirationDelay();
        if (expirationDelay != null) {
            stmt.bindLong(13, expirationDelay);
        }
 
        Integer tolerance = entity.getTolerance();
        if (tolerance != null) {
            stmt.bindLong(14, tolerance);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(15, duration);
        }
 
        Integer sectorRights = entity.getSectorRights();
        if (sectorRights != null) {
            stmt.bindLong(16, sectorRights);
        }
 
        Integer multiplier = entity.getMultiplier();
        if (multiplier != null) {
            stmt.bindLong(17, multiplier);
        }
 
        Boolean isMultiEntry = entity.getIsMultiEntry();
        if (isMultiEntry != null) {
            stmt.bindLong(18, isMultiEntry ? 1L: 0L);
        }
 
        Integer numOfEntries = entity.getNumOfEntries();
        if (numOfEntries != null) {
            stmt.bindLong(19, numOfEntries);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, returning null for a NULL key instead of
        // a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocalProduct readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing every column positionally to the all-arguments
        // constructor, checking each with isNull first so that SQL NULL becomes a Java null. The
        // offset lets the entity's columns start later in a wider row: with offset 5, _id is read
        // from column 5 and NUM_OF_ENTRIES from column 23.
        LocalProduct entity = new LocalProduct( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // eventId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // eventName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // calendarName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // productCode
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isEnabled
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isCounter
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // consecutiveDays
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // expirationDelayFirstEntry
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // nbValidityDays
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // expirationDelay
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // tolerance
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // duration
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // sectorRights
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // multiplier
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isMultiEntry
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18) // numOfEntries
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalProduct entity, int offset) {
        // Refills an existing object in place, using the same column order and null handling as
        // the constructor path and overwriting every field, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEventId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEventName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCalendarName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProductName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProductCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getShort(...) != 0 makes any non-zero stored value true, so 1 and 2 both read as true
        // while 0 reads as false.
        entity.setIsEnabled(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsCounter(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setConsecutiveDays(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setExpirationDelayFirstEntry(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setNbValidityDays(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setExpirationDelay(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setTolerance(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setDuration(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSectorRights(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setMultiplier(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setIsMultiEntry(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setNumOfEntries(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LocalProduct entity, long rowId) {
        // AbstractDao calls this after an insert with the new row id. Because _id is an INTEGER
        // PRIMARY KEY, that row id is the _id value, so writing it into the entity lets later
        // key-based calls find the same row. For example, the first insert into a newly created
        // table gets 1, so entity.getId() becomes 1 and 1L is returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalProduct entity) {
        // A null entity gives a null key rather than an exception, and a non-null entity without
        // an id also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LocalProduct entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity; true means the entity already carries an id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks LocalProduct objects as mutable to AbstractDao, in line with
        // updateKeyAfterInsert writing the generated id back into them.
        return true;
    }
    
}
