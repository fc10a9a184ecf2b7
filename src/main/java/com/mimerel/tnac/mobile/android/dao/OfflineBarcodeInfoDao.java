/*
 * Maps OfflineBarcodeInfo objects to rows of the OFFLINE_BARCODE_INFO table for greenDAO's
 * AbstractDao. bindValues writes the three fields to statement parameters 1 to 3, and readEntity
 * reads cursor columns back, both following the Properties ordinals. The sync-failure flag is held
 * as 1 or 0 in an INTEGER column, and null fields stay SQL NULL. After an insert
 * updateKeyAfterInsert puts the new row id into the object.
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
 * DAO for table "OFFLINE_BARCODE_INFO".
*/
public class OfflineBarcodeInfoDao extends AbstractDao<OfflineBarcodeInfo, Long> {

    /**
     * Must equal the quoted table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "OFFLINE_BARCODE_INFO";

    /**
     * Properties of entity OfflineBarcodeInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 2 must match the column order in createTable, the bind indexes
         * (ordinal plus one) and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BarcodeInfo = new Property(1, String.class, "barcodeInfo", false, "BARCODE_INFO");
        /**
         * Boolean in Java but INTEGER in the table; bindValues and readEntity convert between
         * them.
         */
        public final static Property IsSyncFail = new Property(2, Boolean.class, "isSyncFail", false, "IS_SYNC_FAIL");
    };


    public OfflineBarcodeInfoDao(DaoConfig config) {
        super(config);
    }
    
    public OfflineBarcodeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL valid when the clause is added; with it, an existing
        // table is left untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OFFLINE_BARCODE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BARCODE_INFO\" TEXT," + // 1: barcodeInfo
                "\"IS_SYNC_FAIL\" INTEGER);"); // 2: isSyncFail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFFLINE_BARCODE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OfflineBarcodeInfo entity) {
        // The statement is reused across rows: a null field leaves its slot unbound (NULL) only
        // after the previous row's values have been cleared.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String barcodeInfo = entity.getBarcodeInfo();
        if (barcodeInfo != null) {
            stmt.bindString(2, barcodeInfo);
        }
 
        Boolean isSyncFail = entity.getIsSyncFail();
        if (isSyncFail != null) {
            // A flag is stored as 1 or 0 and a null flag stays NULL, so three states are kept:
            // true, false and unset.
            stmt.bindLong(3, isSyncFail ? 1L: 0L);
        }
    }

    /**
     * Same binding for a plain SQLiteStatement; a change to the columns or the flag encoding must
     * be made in both variants.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OfflineBarcodeInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String barcodeInfo = entity.getBarcodeInfo();
        if (barcodeInfo != null) {
            stmt.bindString(2, barcodeInfo);
        }
 
        Boolean isSyncFail = entity.getIsSyncFail();
        if (isSyncFail != null) {
            stmt.bindLong(3, isSyncFail ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OfflineBarcodeInfo readEntity(Cursor cursor, int offset) {
        // Any non-zero flag reads as true, so a stored 2 gives true, while NULL gives null rather
        // than false.
        OfflineBarcodeInfo entity = new OfflineBarcodeInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // barcodeInfo
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0 // isSyncFail
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OfflineBarcodeInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBarcodeInfo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Refreshes every field of an existing object from the row at offset, with the same flag
        // rule as the constructor path.
        entity.setIsSyncFail(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OfflineBarcodeInfo entity, long rowId) {
        // Stores the row id SQLite gave the insert, so later updates and deletes of this object
        // address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OfflineBarcodeInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(OfflineBarcodeInfo entity) {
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
