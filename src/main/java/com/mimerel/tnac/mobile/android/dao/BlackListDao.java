/*
 * Maps BlackList entities to and from the BLACK_LIST SQLite table through greenDAO's AbstractDao,
 * keyed by a Long row id. createTable and dropTable manage the schema. The bindValues overloads
 * copy entity fields into statements, readEntity and readKey turn cursor rows back into objects,
 * and updateKeyAfterInsert writes the generated row id back into the entity. Properties ordinals,
 * the CREATE TABLE text, bind indexes and cursor offsets all share one column order, so a new
 * column must go at the same position in each of them.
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
 * DAO for table "BLACK_LIST".
*/
public class BlackListDao extends AbstractDao<BlackList, Long> {

    public static final String TABLENAME = "BLACK_LIST";

    /**
     * Properties of entity BlackList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position within the entity's columns: it is read from
         * cursor column offset + ordinal and bound at index ordinal + 1. Id is the primary key and
         * maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Barcode = new Property(1, String.class, "barcode", false, "BARCODE");
        public final static Property EventId = new Property(2, Integer.class, "eventId", false, "EVENT_ID");
        public final static Property ProductId = new Property(3, Integer.class, "productId", false, "PRODUCT_ID");
        public final static Property Reason = new Property(4, String.class, "reason", false, "REASON");
    };


    public BlackListDao(DaoConfig config) {
        super(config);
    }
    
    public BlackListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves the id NULL makes
        // SQLite assign the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"BLACK_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BARCODE\" TEXT," + // 1: barcode
                "\"EVENT_ID\" INTEGER," + // 2: eventId
                "\"PRODUCT_ID\" INTEGER," + // 3: productId
                "\"REASON\" TEXT);"); // 4: reason
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLACK_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BlackList entity) {
        // The statement is reused across entities, and null fields are skipped below. Without
        // clearing first, a null field would keep the value bound for the previous entity instead
        // of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so it is inserted as NULL and the AUTOINCREMENT column
        // supplies it.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(2, barcode);
        }
 
        Integer eventId = entity.getEventId();
        if (eventId != null) {
            // bindLong widens the Integer, so eventId 42 is bound as 42L at index 3.
            stmt.bindLong(3, eventId);
        }
 
        Integer productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(4, productId);
        }
 
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(5, reason);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BlackList entity) {
        // Does the same binding as the DatabaseStatement overload, but for a raw android
        // SQLiteStatement. When columns change, both overloads must change together.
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
 
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(5, reason);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so with offset 0 the key is
        // read from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BlackList readEntity(Cursor cursor, int offset) {
        // Arguments are positional in the order id, barcode, eventId, productId, reason. With
        // offset 5, for example, barcode is read from column 6. SQL NULL becomes Java null rather
        // than 0 or an empty string.
        BlackList entity = new BlackList(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // barcode
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // eventId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // productId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // reason
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BlackList entity, int offset) {
        // Overwrites every field of the given instance from the row, and writes null where the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBarcode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setProductId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setReason(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BlackList entity, long rowId) {
        // rowId is the id SQLite generated for the insert; storing it on the entity lets later key
        // lookups find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BlackList entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            // A null entity yields a null key rather than an exception.
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BlackList entity) {
        // Unlike getKey, this dereferences entity, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
