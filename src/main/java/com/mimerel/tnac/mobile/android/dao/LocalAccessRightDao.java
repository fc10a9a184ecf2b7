/*
 * Maps LocalAccessRight objects to rows of one SQLite table through greenDAO. createTable and
 * dropTable manage the schema, and the two bindValues overloads write an entity's eleven fields
 * into statement slots 1 to 11. readKey and the two readEntity methods read those fields back from
 * a cursor, starting at a given column offset. The _id column is the key, and updateKeyAfterInsert
 * copies the row id that SQLite assigns back into the entity. Nulls survive both directions, and
 * the Boolean is stored as 1 or 0.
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
 * DAO for table "LOCAL_ACCESS_RIGHT".
*/
public class LocalAccessRightDao extends AbstractDao<LocalAccessRight, Long> {

    /**
     * Matches the quoted table name written out in createTable and dropTable, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "LOCAL_ACCESS_RIGHT";

    /**
     * Properties of entity LocalAccessRight.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 10 must match the column order in createTable, the bind indexes
         * (ordinal plus one) and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property EventName = new Property(2, String.class, "eventName", false, "EVENT_NAME");
        public final static Property ProductId = new Property(3, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property ProductName = new Property(4, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property CalendarName = new Property(5, String.class, "calendarName", false, "CALENDAR_NAME");
        public final static Property SectorName = new Property(6, String.class, "sectorName", false, "SECTOR_NAME");
        /**
         * NB_ACCESS, INVALIDITY_DELAY and CHECKOUT_PERIOD are Integer fields that are bound with
         * bindLong and read back with getInt.
         */
        public final static Property NbAccess = new Property(7, Integer.class, "nbAccess", false, "NB_ACCESS");
        public final static Property InvalidityDelay = new Property(8, Integer.class, "invalidityDelay", false, "INVALIDITY_DELAY");
        /**
         * Declared Boolean but kept in an INTEGER column as 1 or 0; bindValues encodes it and
         * readEntity decodes it.
         */
        public final static Property CheckoutAllowed = new Property(9, Boolean.class, "checkoutAllowed", false, "CHECKOUT_ALLOWED");
        public final static Property CheckoutPeriod = new Property(10, Integer.class, "checkoutPeriod", false, "CHECKOUT_PERIOD");
    };


    /**
     * Passes the config to AbstractDao without a session; the second constructor also hands over
     * the owning DaoSession.
     */
    public LocalAccessRightDao(DaoConfig config) {
        super(config);
    }
    
    public LocalAccessRightDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite generates an increasing id when
        // slot 1 is left unbound; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_ACCESS_RIGHT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"EVENT_NAME\" TEXT," + // 2: eventName
                "\"PRODUCT_ID\" INTEGER," + // 3: productId
                "\"PRODUCT_NAME\" TEXT," + // 4: productName
                "\"CALENDAR_NAME\" TEXT," + // 5: calendarName
                "\"SECTOR_NAME\" TEXT," + // 6: sectorName
                "\"NB_ACCESS\" INTEGER," + // 7: nbAccess
                "\"INVALIDITY_DELAY\" INTEGER," + // 8: invalidityDelay
                "\"CHECKOUT_ALLOWED\" INTEGER," + // 9: checkoutAllowed
                "\"CHECKOUT_PERIOD\" INTEGER);"); // 10: checkoutPeriod
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns a drop of a table that is not there into a no-op instead of an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_ACCESS_RIGHT\"";
        db.execSQL(sql);
    }

    /**
     * Each non-null field goes to slot ordinal plus one; for example productId (ordinal 3) binds
     * to slot 4, and a null productId leaves slot 4 NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalAccessRight entity) {
        // The statement is reused across rows: a null field leaves its slot unbound (NULL) only
        // after the previous row's values have been cleared.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, which lets SQLite assign the key on insert.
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
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(4, productId);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(5, productName);
        }
 
        String calendarName = entity.getCalendarName();
        if (calendarName != null) {
            stmt.bindString(6, calendarName);
        }
 
        String sectorName = entity.getSectorName();
        if (sectorName != null) {
            stmt.bindString(7, sectorName);
        }
 
        // The Integer is widened to long for bindLong; SQLite stores it as an INTEGER either way.
        Integer nbAccess = entity.getNbAccess();
        if (nbAccess != null) {
            stmt.bindLong(8, nbAccess);
        }
 
        Integer invalidityDelay = entity.getInvalidityDelay();
        if (invalidityDelay != null) {
            stmt.bindLong(9, invalidityDelay);
        }
 
        // true binds 1 and false binds 0, while null leaves the slot NULL, so all three states
        // survive a round trip.
        Boolean checkoutAllowed = entity.getCheckoutAllowed();
        if (checkoutAllowed != null) {
            stmt.bindLong(10, checkoutAllowed ? 1L: 0L);
        }
 
        Integer checkoutPeriod = entity.getCheckoutPeriod();
        if (checkoutPeriod != null) {
            stmt.bindLong(11, checkoutPeriod);
        }
    }

    /**
     * This overload must bind exactly like the DatabaseStatement version above. A change to one
     * must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalAccessRight entity) {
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
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(4, productId);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(5, productName);
        }
 
        String calendarName = entity.getCalendarName();
        if (calendarName != null) {
            stmt.bindString(6, calendarName);
        }
 
        String sectorName = entity.getSectorName();
        if (sectorName != null) {
            stmt.bindString(7, sectorName);
        }
 
        Integer nbAccess = entity.getNbAccess();
        if (nbAccess != null) {
            stmt.bindLong(8, nbAccess);
        }
 
        Integer invalidityDelay = entity.getInvalidityDelay();
        if (invalidityDelay != null) {
            stmt.bindLong(9, invalidityDelay);
        }
 
        Boolean checkoutAllowed = entity.getCheckoutAllowed();
        if (checkoutAllowed != null) {
            // Uses the same 1 or 0 encoding as the other overload; readEntity treats any non-zero
            // stored value as true.
            stmt.bindLong(10, checkoutAllowed ? 1L: 0L);
        }
 
        Integer checkoutPeriod = entity.getCheckoutPeriod();
        if (checkoutPeriod != null) {
            stmt.bindLong(11, checkoutPeriod);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, and checks isNull first because a primitive getter
        // cannot report NULL as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocalAccessRight readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from eleven consecutive columns starting at offset; with offset 5,
        // id comes from column 5 and checkoutPeriod from column 15.
        LocalAccessRight entity = new LocalAccessRight( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventName
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // productId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // calendarName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sectorName
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // nbAccess
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // invalidityDelay
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // checkoutAllowed
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // checkoutPeriod
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalAccessRight entity, int offset) {
        // Refills an existing entity in place, using the same column-to-field mapping as the
        // constructor-based readEntity; the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEventName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProductId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProductName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCalendarName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSectorName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNbAccess(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setInvalidityDelay(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // getShort(...) != 0 turns the stored 1 or 0 back into a Boolean, and a NULL column gives
        // null.
        entity.setCheckoutAllowed(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setCheckoutPeriod(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LocalAccessRight entity, long rowId) {
        // Writes the new row id into the entity, so later updates and deletes by key address the
        // same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalAccessRight entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LocalAccessRight entity) {
        // Unlike getKey, this method dereferences entity directly, so the caller must pass a
        // non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to run UPDATE statements for this entity.
        return true;
    }
    
}
