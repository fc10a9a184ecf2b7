/*
 * Converts between WhiteList objects and WHITE_LIST rows for greenDAO's AbstractDao, which calls
 * these overrides when it inserts, updates or loads. Both bindValues overloads fill slots 1 to 7
 * in column order, and both readEntity methods read the same seven columns back from a cursor at
 * an offset. The Integer ids are widened to long for SQLite and read back with getInt.
 * validityDate goes in as epoch milliseconds, and a null field stays NULL in both directions. A
 * new column needs matching changes to createTable, both binders and both readers.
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
 * DAO for table "WHITE_LIST".
*/
public class WhiteListDao extends AbstractDao<WhiteList, Long> {

    /**
     * The table name is also written as a literal in createTable and dropTable, so a rename must
     * be made in all three places.
     */
    public static final String TABLENAME = "WHITE_LIST";

    /**
     * Properties of entity WhiteList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 6 must match the column order in createTable, the bind indexes
         * (ordinal plus one) and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Barcode = new Property(1, String.class, "barcode", false, "BARCODE");
        public final static Property EventId = new Property(2, Integer.class, "eventId", false, "EVENT_ID");
        public final static Property ProductId = new Property(3, Integer.class, "productId", false, "PRODUCT_ID");
        public final static Property Tag = new Property(4, String.class, "tag", false, "TAG");
        public final static Property ValidityDate = new Property(5, Date.class, "validityDate", false, "VALIDITY_DATE");
        public final static Property EntranceBarcodeId = new Property(6, Integer.class, "entranceBarcodeId", false, "ENTRANCE_BARCODE_ID");
    };


    public WhiteListDao(DaoConfig config) {
        super(config);
    }
    
    public WhiteListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a call on an existing table does nothing; with false, SQLite
        // raises an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT gives a NULL id a row id higher than any used before in the table, so ids
        // of deleted entries are not reused. VALIDITY_DATE holds epoch milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"WHITE_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BARCODE\" TEXT," + // 1: barcode
                "\"EVENT_ID\" INTEGER," + // 2: eventId
                "\"PRODUCT_ID\" INTEGER," + // 3: productId
                "\"TAG\" TEXT," + // 4: tag
                "\"VALIDITY_DATE\" INTEGER," + // 5: validityDate
                "\"ENTRANCE_BARCODE_ID\" INTEGER);"); // 6: entranceBarcodeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WHITE_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WhiteList entity) {
        // The statement is reused across rows: a null field leaves its slot unbound (NULL) only
        // after the previous row's values have been cleared.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL so SQLite assigns the key, which updateKeyAfterInsert
        // copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(2, barcode);
        }
 
        // The Integer is widened to long for binding: eventId 42 is stored as 42 and comes back
        // through getInt as 42.
        Integer eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(3, eventId);
        }
 
        Integer productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(4, productId);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(5, tag);
        }
 
        // A validityDate is stored as its epoch milliseconds. A null date leaves the column NULL,
        // which readEntity turns back into null rather than a date at the epoch.
        Date validityDate = entity.getValidityDate();
        if (validityDate != null) {
            stmt.bindLong(6, validityDate.getTime());
        }
 
        Integer entranceBarcodeId = entity.getEntranceBarcodeId();
        if (entranceBarcodeId != null) {
            stmt.bindLong(7, entranceBarcodeId);
        }
    }

    /**
     * This overload must bind exactly like the DatabaseStatement version above. A change to one
     * must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WhiteList entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(2, barcode);
        }
 
        Integer eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(3, eventId);
        }
 
        Integer productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(4, productId);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(5, tag);
        }
 
        Date validityDate = entity.getValidityDate();
        if (validityDate != null) {
            stmt.bindLong(6, validityDate.getTime());
        }
 
        Integer entranceBarcodeId = entity.getEntranceBarcodeId();
        if (entranceBarcodeId != null) {
            stmt.bindLong(7, entranceBarcodeId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the offset and returns null, not 0, when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WhiteList readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 1 the barcode comes from
        // column 2 and entranceBarcodeId from column 7. The isNull checks matter most for
        // validityDate: reading a NULL as a long would give 0, and so a date at the epoch instead
        // of null.
        WhiteList entity = new WhiteList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // barcode
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // eventId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // productId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tag
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // validityDate
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // entranceBarcodeId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WhiteList entity, int offset) {
        // Overwrites all seven fields of the given entity, so a NULL column clears a value it held
        // before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBarcode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setProductId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setValidityDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setEntranceBarcodeId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WhiteList entity, long rowId) {
        // Copying the new row id in makes hasKey true, so the same object can then be updated by
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WhiteList entity) {
        // A null entity gives a null key here; hasKey has no such check and needs a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WhiteList entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update an existing WHITE_LIST row by its id instead of
        // only inserting.
        return true;
    }
    
}
