/*
 * Maps LastScanResult entities to and from rows of the LAST_SCAN_RESULT SQLite table by extending
 * greenDAO's AbstractDao. Each field is placed by position, not by name. Its ordinal in Properties
 * is its column position in createTable and its cursor offset in both readEntity overloads, and
 * the ordinal plus one is its parameter index in both bindValues overloads. Date fields are stored
 * as epoch milliseconds in INTEGER columns, and Integer fields are stored as plain INTEGER values.
 * After an insert, updateKeyAfterInsert writes the new row id back into the entity, so getKey and
 * hasKey then see it.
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
 * DAO for table "LAST_SCAN_RESULT".
*/
public class LastScanResultDao extends AbstractDao<LastScanResult, Long> {

    /**
     * The SQL strings in createTable and dropTable spell the table name out literally instead of
     * using this constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "LAST_SCAN_RESULT";

    /**
     * Properties of entity LastScanResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key (the true argument), and it maps
         * to the "_id" column. The ordinals must keep the same order as the columns in
         * createTable, because bindValues and readEntity address columns by index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Barcode = new Property(1, String.class, "barcode", false, "BARCODE");
        public final static Property BlackListReason = new Property(2, String.class, "blackListReason", false, "BLACK_LIST_REASON");
        public final static Property CheckFlow = new Property(3, String.class, "checkFlow", false, "CHECK_FLOW");
        /**
         * The Date-typed properties (ordinals 4, 8, 21, 22) have INTEGER columns holding
         * milliseconds since the epoch, as produced by Date.getTime() in bindValues.
         */
        public final static Property ControlDate = new Property(4, Date.class, "controlDate", false, "CONTROL_DATE");
        public final static Property ControlStatus = new Property(5, String.class, "controlStatus", false, "CONTROL_STATUS");
        public final static Property DeviceCode = new Property(6, String.class, "deviceCode", false, "DEVICE_CODE");
        public final static Property DeviceTimestamp = new Property(7, String.class, "deviceTimestamp", false, "DEVICE_TIMESTAMP");
        public final static Property EffectiveControlDate = new Property(8, Date.class, "effectiveControlDate", false, "EFFECTIVE_CONTROL_DATE");
        public final static Property EventCode = new Property(9, String.class, "eventCode", false, "EVENT_CODE");
        public final static Property FailReason = new Property(10, String.class, "failReason", false, "FAIL_REASON");
        public final static Property GateCode = new Property(11, String.class, "gateCode", false, "GATE_CODE");
        public final static Property History = new Property(12, String.class, "history", false, "HISTORY");
        /**
         * isReducedPrice and isSpecimen are Integer, not Boolean, so the stored INTEGER comes back
         * as whatever number was written, with no mapping to true or false.
         */
        public final static Property IsReducedPrice = new Property(13, Integer.class, "isReducedPrice", false, "IS_REDUCED_PRICE");
        public final static Property IsSpecimen = new Property(14, Integer.class, "isSpecimen", false, "IS_SPECIMEN");
        public final static Property Operator = new Property(15, String.class, "operator", false, "OPERATOR");
        public final static Property OrganizerCode = new Property(16, String.class, "organizerCode", false, "ORGANIZER_CODE");
        public final static Property ProductCode = new Property(17, String.class, "productCode", false, "PRODUCT_CODE");
        public final static Property ResellerCode = new Property(18, String.class, "resellerCode", false, "RESELLER_CODE");
        public final static Property SeatName = new Property(19, String.class, "seatName", false, "SEAT_NAME");
        public final static Property SectorCode = new Property(20, String.class, "sectorCode", false, "SECTOR_CODE");
        public final static Property StartValidityDate = new Property(21, Date.class, "startValidityDate", false, "START_VALIDITY_DATE");
        public final static Property StartTime = new Property(22, Date.class, "startTime", false, "START_TIME");
        public final static Property Tag = new Property(23, String.class, "tag", false, "TAG");
        public final static Property TicketID = new Property(24, Integer.class, "ticketID", false, "TICKET_ID");
        public final static Property TicketType = new Property(25, String.class, "ticketType", false, "TICKET_TYPE");
        /**
         * This is the last ordinal. A new column appended after it would take ordinal 27, bind
         * index 28 and cursor offset + 27, and createTable would need the matching column
         * definition.
         */
        public final static Property NbOfParticipants = new Property(26, Integer.class, "nbOfParticipants", false, "NB_OF_PARTICIPANTS");
    }


    /**
     * Builds the DAO from its configuration alone, with no session passed to AbstractDao.
     */
    public LastScanResultDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the DaoSession to AbstractDao, in addition to the configuration.
     */
    public LastScanResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins "CREATE TABLE IF NOT EXISTS "; with false,
        // it fails if the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are
        // deleted. The column order here must match the Properties ordinals shown in the trailing
        // comments.
        db.execSQL("CREATE TABLE " + constraint + "\"LAST_SCAN_RESULT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BARCODE\" TEXT," + // 1: barcode
                "\"BLACK_LIST_REASON\" TEXT," + // 2: blackListReason
                "\"CHECK_FLOW\" TEXT," + // 3: checkFlow
                "\"CONTROL_DATE\" INTEGER," + // 4: controlDate
                "\"CONTROL_STATUS\" TEXT," + // 5: controlStatus
                "\"DEVICE_CODE\" TEXT," + // 6: deviceCode
                "\"DEVICE_TIMESTAMP\" TEXT," + // 7: deviceTimestamp
                "\"EFFECTIVE_CONTROL_DATE\" INTEGER," + // 8: effectiveControlDate
                "\"EVENT_CODE\" TEXT," + // 9: eventCode
                "\"FAIL_REASON\" TEXT," + // 10: failReason
                "\"GATE_CODE\" TEXT," + // 11: gateCode
                "\"HISTORY\" TEXT," + // 12: history
                "\"IS_REDUCED_PRICE\" INTEGER," + // 13: isReducedPrice
                "\"IS_SPECIMEN\" INTEGER," + // 14: isSpecimen
                "\"OPERATOR\" TEXT," + // 15: operator
                "\"ORGANIZER_CODE\" TEXT," + // 16: organizerCode
                "\"PRODUCT_CODE\" TEXT," + // 17: productCode
                "\"RESELLER_CODE\" TEXT," + // 18: resellerCode
                "\"SEAT_NAME\" TEXT," + // 19: seatName
                "\"SECTOR_CODE\" TEXT," + // 20: sectorCode
                "\"START_VALIDITY_DATE\" INTEGER," + // 21: startValidityDate
                "\"START_TIME\" INTEGER," + // 22: startTime
                "\"TAG\" TEXT," + // 23: tag
                "\"TICKET_ID\" INTEGER," + // 24: ticketID
                "\"TICKET_TYPE\" TEXT," + // 25: ticketType
                "\"NB_OF_PARTICIPANTS\" INTEGER);"); // 26: nbOfParticipants
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite report an error
        // through execSQL. With true, that case does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_SCAN_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LastScanResult entity) {
        // Statements can be reused across entities, and a null field below is skipped rather than
        // bound. Clearing first makes every skipped parameter NULL; without it, a value left from
        // the previous entity at that index would be written into this row.
        stmt.clearBindings();
 
        // SQLite parameters are 1-based, so the id with ordinal 0 binds at index 1. A null id
        // leaves the parameter NULL, which lets the INTEGER PRIMARY KEY column take a new row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each String field is bound only when it is non-null, so a null field is stored as SQL
        // NULL and read back as null.
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(2, barcode);
        }
 
        String blackListReason = entity.getBlackListReason();
        if (blackListReason != null) {
            stmt.bindString(3, blackListReason);
        }
 
        String checkFlow = entity.getCheckFlow();
        if (checkFlow != null) {
            stmt.bindString(4, checkFlow);
        }
 
        // The Date is stored as its millisecond value. For example, a Date 1500 ms after the epoch
        // is bound as the long 1500 at index 5 (ordinal 4 plus one).
        Date controlDate = entity.getControlDate();
        if (controlDate != null) {
            stmt.bindLong(5, controlDate.getTime());
        }
 
        String controlStatus = entity.getControlStatus();
        if (controlStatus != null) {
            stmt.bindString(6, controlStatus);
        }
 
        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(7, deviceCode);
        }
 
        String deviceTimestamp = entity.getDeviceTimestamp();
        if (deviceTimestamp != null) {
            stmt.bindString(8, deviceTimestamp);
        }
 
        Date effectiveControlDate = entity.getEffectiveControlDate();
        if (effectiveControlDate != null) {
            stmt.bindLong(9, effectiveControlDate.getTime());
        }
 
        String eventCode = entity.getEventCode();
        if (eventCode != null) {
            stmt.bindString(10, eventCode);
        }
 
        String failReason = entity.getFailReason();
        if (failReason != null) {
            stmt.bindString(11, failReason);
        }
 
        String gateCode = entity.getGateCode();
        if (gateCode != null) {
            stmt.bindString(12, gateCode);
        }
 
        String history = entity.getHistory();
        if (history != null) {
            stmt.bindString(13, history);
        }
 
        // The Integer is unboxed and widened to long for bindLong, so 1 is stored as INTEGER 1.
        Integer isReducedPrice = entity.getIsReducedPrice();
        if (isReducedPrice != null) {
            stmt.bindLong(14, isReducedPrice);
        }
 
        Integer isSpecimen = entity.getIsSpecimen();
        if (isSpecimen != null) {
            stmt.bindLong(15, isSpecimen);
        }
 
        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(16, operator);
        }
 
        String organizerCode = entity.getOrganizerCode();
        if (organizerCode != null) {
            stmt.bindString(17, organizerCode);
        }
 
        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(18, productCode);
        }
 
        String resellerCode = entity.getResellerCode();
        if (resellerCode != null) {
            stmt.bindString(19, resellerCode);
        }
 
        String seatName = entity.getSeatName();
        if (seatName != null) {
            stmt.bindString(20, seatName);
        }
 
        String sectorCode = entity.getSectorCode();
        if (sectorCode != null) {
            stmt.bindString(21, sectorCode);
        }
 
        Date startValidityDate = entity.getStartValidityDate();
        if (startValidityDate != null) {
            stmt.bindLong(22, startValidityDate.getTime());
        }
 
        Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(23, startTime.getTime());
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(24, tag);
        }
 
        Integer ticketID = entity.getTicketID();
        if (ticketID != null) {
            stmt.bindLong(25, ticketID);
        }
 
        String ticketType = entity.getTicketType();
        if (ticketType != null) {
            stmt.bindString(26, ticketType);
        }
 
        // The final parameter index, 27, corresponds to ordinal 26. A column added later would
        // bind at 28.
        Integer nbOfParticipants = entity.getNbOfParticipants();
        if (nbOfParticipants != null) {
            stmt.bindLong(27, nbOfParticipants);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above, but for Android's SQLiteStatement. The
     * two must stay identical in index order and null handling, or rows would differ depending on
     * which statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LastScanResult entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(2, barcode);
        }
 
        String blackListReason = entity.getBlackListReason();
        if (blackListReason != null) {
            stmt.bindString(3, blackListReason);
        }
 
        String checkFlow = entity.getCheckFlow();
        if (checkFlow != null) {
            stmt.bindString(4, checkFlow);
        }
 
        Date controlDate = entity.getControlDate();
        if (controlDate != null) {
            stmt.bindLong(5, controlDate.getTime());
        }
 
        String controlStatus = entity.getControlStatus();
        if (controlStatus != null) {
            stmt.bindString(6, controlStatus);
        }
 
        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(7, deviceCode);
        }
 
        String deviceTimestamp = entity.getDeviceTimestamp();
        if (deviceTimestamp != null) {
            stmt.bindString(8, deviceTimestamp);
        }
 
        Date effectiveControlDate = entity.getEffectiveControlDate();
        if (effectiveControlDate != null) {
            stmt.bindLong(9, effectiveControlDate.getTime());
        }
 
        String eventCode = entity.getEventCode();
        if (eventCode != null) {
            stmt.bindString(10, eventCode);
        }
 
        String failReason = entity.getFailReason();
        if (failReason != null) {
            stmt.bindString(11, failReason);
        }
 
        String gateCode = entity.getGateCode();
        if (gateCode != null) {
            stmt.bindString(12, gateCode);
        }
 
        String history = entity.getHistory();
        if (history != null) {
            stmt.bindString(13, history);
        }
 
        Integer isReducedPrice = entity.getIsReducedPrice();
        if (isReducedPrice != null) {
            stmt.bindLong(14, isReducedPrice);
        }
 
        Integer isSpecimen = entity.getIsSpecimen();
        if (isSpecimen != null) {
            stmt.bindLong(15, isSpecimen);
        }
 
        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(16, operator);
        }
 
        String organizerCode = entity.getOrganizerCode();
        if (organizerCode != null) {
            stmt.bindString(17, organizerCode);
        }
 
        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(18, productCode);
        }
 
        String resellerCode = entity.getResellerCode();
        if (resellerCode != null) {
            stmt.bindString(19, resellerCode);
        }
 
        String seatName = entity.getSeatName();
        if (seatName != null) {
            stmt.bindString(20, seatName);
        }
 
        String sectorCode = entity.getSectorCode();
        if (sectorCode != null) {
            stmt.bindString(21, sectorCode);
        }
 
        Date startValidityDate = entity.getStartValidityDate();
        if (startValidityDate != null) {
            stmt.bindLong(22, startValidityDate.getTime());
        }
 
        Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(23, startTime.getTime());
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(24, tag);
        }
 
        Integer ticketID = entity.getTicketID();
        if (ticketID != null) {
            stmt.bindLong(25, ticketID);
        }
 
        String ticketType = entity.getTicketType();
        if (ticketType != null) {
            stmt.bindString(26, ticketType);
        }
 
        Integer nbOfParticipants = entity.getNbOfParticipants();
        if (nbOfParticipants != null) {
            stmt.bindLong(27, nbOfParticipants);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor, so the same code
        // works when other columns come before it. A NULL key yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LastScanResult readEntity(Cursor cursor, int offset) {
        // Builds a new entity from cursor columns offset + 0 through offset + 26, in ordinal
        // order. A NULL column gives a null field, a Date column is rebuilt from its millisecond
        // value, and getInt reads the INTEGER columns back into Integer fields.
        LastScanResult entity = new LastScanResult(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // barcode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // blackListReason
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // checkFlow
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // controlDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // controlStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceTimestamp
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // effectiveControlDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // eventCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // failReason
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // gateCode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // history
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // isReducedPrice
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // isSpecimen
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // operator
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // organizerCode
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // productCode
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // resellerCode
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // seatName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // sectorCode
            cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)), // startValidityDate
            cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)), // startTime
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // tag
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // ticketID
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // ticketType
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26) // nbOfParticipants
        );
        // The entity returned here carries the id read from the row, so getKey and hasKey work on
        // it at once.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LastScanResult entity, int offset) {
        // Overwrites every field of an existing entity from the cursor instead of allocating a new
        // one. A NULL column sets the field to null, so no old value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBarcode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBlackListReason(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCheckFlow(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // For example, a stored 1500 becomes new Date(1500), the same instant that bindValues
        // wrote.
        entity.setControlDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setControlStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceTimestamp(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEffectiveControlDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setEventCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFailReason(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGateCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHistory(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsReducedPrice(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIsSpecimen(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setOperator(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOrganizerCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setProductCode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setResellerCode(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSeatName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSectorCode(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setStartValidityDate(cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)));
        entity.setStartTime(cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)));
        entity.setTag(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTicketID(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setTicketType(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // Last field read, at offset + 26. It must stay in step with the constructor call above
        // and with the bind index 27.
        entity.setNbOfParticipants(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LastScanResult entity, long rowId) {
        // rowId is the row id SQLite assigned to the inserted row. Storing it in the entity is
        // what lets later updates and deletes find that row by key.
        entity.setId(rowId);
        // The returned value is the same rowId, boxed as the entity's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LastScanResult entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LastScanResult entity) {
        // The entity must not be null; unlike getKey, this does no null check. The method is true
        // only once an id has been set, for example after updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling AbstractDao that entities of this type may be changed in place
        // through their setters, as the in-place readEntity and updateKeyAfterInsert do.
        return true;
    }
    
}
