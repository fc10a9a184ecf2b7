/*
 * Maps ControlHistory entities to rows of the CONTROL_HISTORY SQLite table for greenDAO, across 34
 * columns. The Properties ordinals, the column order in createTable, the 1-based bind indexes in
 * bindValues and the cursor offsets in readEntity all describe one column sequence. A column at
 * ordinal n is bound at index n+1 and read at cursor position offset+n. Writes go from entity to
 * statement through bindValues, and the row id SQLite assigns comes back through
 * updateKeyAfterInsert. Reads go from cursor to entity through readEntity or readKey. Dates travel
 * as epoch milliseconds and booleans as 1 or 0, with SQL NULL standing for a null field in both
 * directions.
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
 * DAO for table "CONTROL_HISTORY".
 */
public class ControlHistoryDao extends AbstractDao<ControlHistory, Long> {

    /**
     * Table name as a constant for callers and queries; it must match the quoted literal used in
     * createTable and dropTable, which repeat the name instead of referencing this field.
     */
    public static final String TABLENAME = "CONTROL_HISTORY";

    /**
     * Properties of entity ControlHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes (ordinal, Java type, entity field name, primary-key flag, column
         * name). Only this one is flagged as primary key, and its column is "_id" rather than an
         * upper-case form of the field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The ordinal is the column's zero-based position. For Barcode, ordinal 1 means bind index
         * 2 in bindValues and cursor position offset + 1 in readEntity, so reordering these
         * entries without changing both methods would shift every value into the wrong column.
         */
        public final static Property Barcode = new Property(1, String.class, "barcode", false, "BARCODE");
        public final static Property Tag = new Property(2, String.class, "tag", false, "TAG");
        public final static Property ControlStatus = new Property(3, String.class, "controlStatus", false, "CONTROL_STATUS");
        public final static Property FailReason = new Property(4, String.class, "failReason", false, "FAIL_REASON");
        public final static Property CheckFlow = new Property(5, String.class, "checkFlow", false, "CHECK_FLOW");
        /**
         * Date-typed properties are declared as INTEGER columns in createTable and hold epoch
         * milliseconds, so range queries on them compare numbers, not formatted text.
         */
        public final static Property StartValidityDate = new Property(6, Date.class, "startValidityDate", false, "START_VALIDITY_DATE");
        public final static Property OrganizerCode = new Property(7, String.class, "organizerCode", false, "ORGANIZER_CODE");
        public final static Property EventCode = new Property(8, String.class, "eventCode", false, "EVENT_CODE");
        public final static Property ProductCode = new Property(9, String.class, "productCode", false, "PRODUCT_CODE");
        public final static Property GateCode = new Property(10, String.class, "gateCode", false, "GATE_CODE");
        public final static Property SectorCode = new Property(11, String.class, "sectorCode", false, "SECTOR_CODE");
        public final static Property DeviceCode = new Property(12, String.class, "deviceCode", false, "DEVICE_CODE");
        /**
         * Boolean-typed properties are INTEGER columns holding 1 or 0. A QueryBuilder condition
         * against them works on that stored number.
         */
        public final static Property IsReducedPrice = new Property(13, Boolean.class, "isReducedPrice", false, "IS_REDUCED_PRICE");
        public final static Property TicketType = new Property(14, String.class, "ticketType", false, "TICKET_TYPE");
        public final static Property ControlDate = new Property(15, Date.class, "controlDate", false, "CONTROL_DATE");
        public final static Property EffectiveControlDate = new Property(16, Date.class, "effectiveControlDate", false, "EFFECTIVE_CONTROL_DATE");
        public final static Property IsSpecimen = new Property(17, Boolean.class, "isSpecimen", false, "IS_SPECIMEN");
        /**
         * Integer-typed properties are read back with cursor.getInt, so they are meant to hold
         * values in the Java int range even though SQLite INTEGER columns can store larger
         * numbers.
         */
        public final static Property TicketId = new Property(18, Integer.class, "ticketId", false, "TICKET_ID");
        public final static Property DeviceTimestamp = new Property(19, Date.class, "deviceTimestamp", false, "DEVICE_TIMESTAMP");
        public final static Property BlackListReason = new Property(20, String.class, "blackListReason", false, "BLACK_LIST_REASON");
        public final static Property ResellerCode = new Property(21, String.class, "resellerCode", false, "RESELLER_CODE");
        public final static Property Operator = new Property(22, String.class, "operator", false, "OPERATOR");
        public final static Property Entered = new Property(23, Integer.class, "entered", false, "ENTERED");
        public final static Property SeatName = new Property(24, String.class, "seatName", false, "SEAT_NAME");
        public final static Property TicketingProvider = new Property(25, String.class, "ticketingProvider", false, "TICKETING_PROVIDER");
        public final static Property StartTime = new Property(26, Date.class, "startTime", false, "START_TIME");
        /**
         * This text column is stored and read independently of the EFFECTIVE_CONTROL_DATE
         * millisecond column. Nothing in this class converts one into the other or keeps them in
         * step.
         */
        public final static Property EffectiveControlDateString = new Property(27, String.class, "effectiveControlDateString", false, "EFFECTIVE_CONTROL_DATE_STRING");
        public final static Property FindEventMapping = new Property(28, Boolean.class, "findEventMapping", false, "FIND_EVENT_MAPPING");
        public final static Property PdaScanTime = new Property(29, Integer.class, "pdaScanTime", false, "PDA_SCAN_TIME");
        public final static Property PdaTotalScanTime = new Property(30, Integer.class, "pdaTotalScanTime", false, "PDA_TOTAL_SCAN_TIME");
        public final static Property VisitorId = new Property(31, Integer.class, "visitorId", false, "VISITOR_ID");
        public final static Property DateCreate = new Property(32, Date.class, "dateCreate", false, "DATE_CREATE");
        /**
         * The last ordinal is 33, so the table has 34 columns, and the highest bind index used in
         * bindValues is 34.
         */
        public final static Property NbOfParticipants = new Property(33, Integer.class, "nbOfParticipants", false, "NB_OF_PARTICIPANTS");
    }

    /**
     * Builds the DAO from a DaoConfig alone, with no session attached.
     */
    public ControlHistoryDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO with a reference to the owning DaoSession, which AbstractDao keeps alongside
     * the config.
     */
    public ControlHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table is a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column list must stay in ordinal order, matching Properties and the cursor offsets
        // in readEntity. AUTOINCREMENT on _id makes SQLite hand out increasing ids and not reuse
        // ids of deleted rows, which is what lets an entity with a null id be inserted and get a
        // fresh key.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTROL_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BARCODE\" TEXT," + // 1: barcode
                "\"TAG\" TEXT," + // 2: tag
                "\"CONTROL_STATUS\" TEXT," + // 3: controlStatus
                "\"FAIL_REASON\" TEXT," + // 4: failReason
                "\"CHECK_FLOW\" TEXT," + // 5: checkFlow
                "\"START_VALIDITY_DATE\" INTEGER," + // 6: startValidityDate
                "\"ORGANIZER_CODE\" TEXT," + // 7: organizerCode
                "\"EVENT_CODE\" TEXT," + // 8: eventCode
                "\"PRODUCT_CODE\" TEXT," + // 9: productCode
                "\"GATE_CODE\" TEXT," + // 10: gateCode
                "\"SECTOR_CODE\" TEXT," + // 11: sectorCode
                "\"DEVICE_CODE\" TEXT," + // 12: deviceCode
                "\"IS_REDUCED_PRICE\" INTEGER," + // 13: isReducedPrice
                "\"TICKET_TYPE\" TEXT," + // 14: ticketType
                "\"CONTROL_DATE\" INTEGER," + // 15: controlDate
                "\"EFFECTIVE_CONTROL_DATE\" INTEGER," + // 16: effectiveControlDate
                "\"IS_SPECIMEN\" INTEGER," + // 17: isSpecimen
                "\"TICKET_ID\" INTEGER," + // 18: ticketId
                "\"DEVICE_TIMESTAMP\" INTEGER," + // 19: deviceTimestamp
                "\"BLACK_LIST_REASON\" TEXT," + // 20: blackListReason
                "\"RESELLER_CODE\" TEXT," + // 21: resellerCode
                "\"OPERATOR\" TEXT," + // 22: operator
                "\"ENTERED\" INTEGER," + // 23: entered
                "\"SEAT_NAME\" TEXT," + // 24: seatName
                "\"TICKETING_PROVIDER\" TEXT," + // 25: ticketingProvider
                "\"START_TIME\" INTEGER," + // 26: startTime
                "\"EFFECTIVE_CONTROL_DATE_STRING\" TEXT," + // 27: effectiveControlDateString
                "\"FIND_EVENT_MAPPING\" INTEGER," + // 28: findEventMapping
                "\"PDA_SCAN_TIME\" INTEGER," + // 29: pdaScanTime
                "\"PDA_TOTAL_SCAN_TIME\" INTEGER," + // 30: pdaTotalScanTime
                "\"VISITOR_ID\" INTEGER," + // 31: visitorId
                "\"DATE_CREATE\" INTEGER," + // 32: dateCreate
                "\"NB_OF_PARTICIPANTS\" INTEGER);"); // 33: nbOfParticipants
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table discards every stored control-history row. With ifExists false,
        // SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTROL_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ControlHistory entity) {
        // Statements are reused across entities, so the bindings are cleared first. Any field
        // skipped below because it is null then goes in as SQL NULL instead of keeping the value
        // bound for the previous entity.
        stmt.clearBindings();

        // A null id is left unbound and therefore inserted as NULL, which makes the INTEGER
        // PRIMARY KEY AUTOINCREMENT column take a new id. A non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Bind indexes are 1-based while ordinals are 0-based. Barcode has ordinal 1 and is bound
        // at index 2; the same +1 shift applies to every field below.
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(2, barcode);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }

        String controlStatus = entity.getControlStatus();
        if (controlStatus != null) {
            stmt.bindString(4, controlStatus);
        }

        String failReason = entity.getFailReason();
        if (failReason != null) {
            stmt.bindString(5, failReason);
        }

        String checkFlow = entity.getCheckFlow();
        if (checkFlow != null) {
            stmt.bindString(6, checkFlow);
        }

        // Dates are stored as Date.getTime() milliseconds. For example, a Date 1500 ms after the
        // epoch is written as the integer 1500 and read back in readEntity as new Date(1500).
        Date startValidityDate = entity.getStartValidityDate();
        if (startValidityDate != null) {
            stmt.bindLong(7, startValidityDate.getTime());
        }

        String organizerCode = entity.getOrganizerCode();
        if (organizerCode != null) {
            stmt.bindString(8, organizerCode);
        }

        String eventCode = entity.getEventCode();
        if (eventCode != null) {
            stmt.bindString(9, eventCode);
        }

        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(10, productCode);
        }

        String gateCode = entity.getGateCode();
        if (gateCode != null) {
            stmt.bindString(11, gateCode);
        }

        String sectorCode = entity.getSectorCode();
        if (sectorCode != null) {
            stmt.bindString(12, sectorCode);
        }

        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(13, deviceCode);
        }

        // Booleans become 1L for true and 0L for false, while a null Boolean stays SQL NULL. A
        // stored row therefore has three possible states for this column.
        Boolean isReducedPrice = entity.getIsReducedPrice();
        if (isReducedPrice != null) {
            stmt.bindLong(14, isReducedPrice ? 1L : 0L);
        }

        String ticketType = entity.getTicketType();
        if (ticketType != null) {
            stmt.bindString(15, ticketType);
        }

        Date controlDate = entity.getControlDate();
        if (controlDate != null) {
            stmt.bindLong(16, controlDate.getTime());
        }

        Date effectiveControlDate = entity.getEffectiveControlDate();
        if (effectiveControlDate != null) {
            stmt.bindLong(17, effectiveControlDate.getTime());
        }

        Boolean isSpecimen = entity.getIsSpecimen();
        if (isSpecimen != null) {
            stmt.bindLong(18, isSpecimen ? 1L : 0L);
        }

        // The Integer unboxes and widens to long for bindLong. A ticketId of 42 is written as 42L
        // without any change in value.
        Integer ticketId = entity.getTicketId();
        if (ticketId != null) {
            stmt.bindLong(19, ticketId);
        }

        Date deviceTimestamp = entity.getDeviceTimestamp();
        if (deviceTimestamp != null) {
            stmt.bindLong(20, deviceTimestamp.getTime());
        }

        String blackListReason = entity.getBlackListReason();
        if (blackListReason != null) {
            stmt.bindString(21, blackListReason);
        }

        String resellerCode = entity.getResellerCode();
        if (resellerCode != null) {
            stmt.bindString(22, resellerCode);
        }

        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(23, operator);
        }

        // The same null-skipping pattern holds for every remaining field. A non-null value is
        // bound at its ordinal plus one, and a null leaves the cleared slot as NULL.
        Integer entered = entity.getEntered();
        if (entered != null) {
            stmt.bindLong(24, entered);
        }

        String seatName = entity.getSeatName();
        if (seatName != null) {
            stmt.bindString(25, seatName);
        }

        String ticketingProvider = entity.getTicketingProvider();
        if (ticketingProvider != null) {
            stmt.bindString(26, ticketingProvider);
        }

        Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(27, startTime.getTime());
        }

        String effectiveControlDateString = entity.getEffectiveControlDateString();
        if (effectiveControlDateString != null) {
            stmt.bindString(28, effectiveControlDateString);
        }

        Boolean findEventMapping = entity.getFindEventMapping();
        if (findEventMapping != null) {
            stmt.bindLong(29, findEventMapping ? 1L : 0L);
        }

        Integer pdaScanTime = entity.getPdaScanTime();
        if (pdaScanTime != null) {
            stmt.bindLong(30, pdaScanTime);
        }

        Integer pdaTotalScanTime = entity.getPdaTotalScanTime();
        if (pdaTotalScanTime != null) {
            stmt.bindLong(31, pdaTotalScanTime);
        }

        Integer visitorId = entity.getVisitorId();
        if (visitorId != null) {
            stmt.bindLong(32, visitorId);
        }

        Date dateCreate = entity.getDateCreate();
        if (dateCreate != null) {
            stmt.bindLong(33, dateCreate.getTime());
        }

        // The last column, ordinal 33, is bound at index 34, the highest index used. A field added
        // to Properties and createTable must also get a binding here and in the SQLiteStatement
        // variant.
        Integer nbOfParticipants = entity.getNbOfParticipants();
        if (nbOfParticipants != null) {
            stmt.bindLong(34, nbOfParticipants);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ControlHistory entity) {
        // Performs the same bindings as the DatabaseStatement variant, but on Android's
        // SQLiteStatement directly. The two methods must list the same fields at the same indexes,
        // or rows would differ depending on which statement type greenDAO uses.
        stmt.clearBindings();

        // As in the other variant, a null id stays unbound so SQLite assigns the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(2, barcode);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }

        String controlStatus = entity.getControlStatus();
        if (controlStatus != null) {
            stmt.bindString(4, controlStatus);
        }

        String failReason = entity.getFailReason();
        if (failReason != null) {
            stmt.bindString(5, failReason);
        }

        String checkFlow = entity.getCheckFlow();
        if (checkFlow != null) {
            stmt.bindString(6, checkFlow);
        }

        Date startValidityDate = entity.getStartValidityDate();
        if (startValidityDate != null) {
            stmt.bindLong(7, startValidityDate.getTime());
        }

        String organizerCode = entity.getOrganizerCode();
        if (organizerCode != null) {
            stmt.bindString(8, organizerCode);
        }

        String eventCode = entity.getEventCode();
        if (eventCode != null) {
            stmt.bindString(9, eventCode);
        }

        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(10, productCode);
        }

        String gateCode = entity.getGateCode();
        if (gateCode != null) {
            stmt.bindString(11, gateCode);
        }

        String sectorCode = entity.getSectorCode();
        if (sectorCode != null) {
            stmt.bindString(12, sectorCode);
        }

        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(13, deviceCode);
        }

        // Booleans again map to 1L or 0L so both bind paths store identical values for the same
        // entity.
        Boolean isReducedPrice = entity.getIsReducedPrice();
        if (isReducedPrice != null) {
            stmt.bindLong(14, isReducedPrice ? 1L : 0L);
        }

        String ticketType = entity.getTicketType();
        if (ticketType != null) {
            stmt.bindString(15, ticketType);
        }

        Date controlDate = entity.getControlDate();
        if (controlDate != null) {
            stmt.bindLong(16, controlDate.getTime());
        }

        Date effectiveControlDate = entity.getEffectiveControlDate();
        if (effectiveControlDate != null) {
            stmt.bindLong(17, effectiveControlDate.getTime());
        }

        Boolean isSpecimen = entity.getIsSpecimen();
        if (isSpecimen != null) {
            stmt.bindLong(18, isSpecimen ? 1L : 0L);
        }

        Integer ticketId = entity.getTicketId();
        if (ticketId != null) {
            stmt.bindLong(19, ticketId);
        }

        Date deviceTimestamp = entity.getDeviceTimestamp();
        if (deviceTimestamp != null) {
            stmt.bindLong(20, deviceTimestamp.getTime());
        }

        String blackListReason = entity.getBlackListReason();
        if (blackListReason != null) {
            stmt.bindString(21, blackListReason);
        }

        String resellerCode = entity.getResellerCode();
        if (resellerCode != null) {
            stmt.bindString(22, resellerCode);
        }

        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(23, operator);
        }

        Integer entered = entity.getEntered();
        if (entered != null) {
            stmt.bindLong(24, entered);
        }

        String seatName = entity.getSeatName();
        if (seatName != null) {
            stmt.bindString(25, seatName);
        }

        String ticketingProvider = entity.getTicketingProvider();
        if (ticketingProvider != null) {
            stmt.bindString(26, ticketingProvider);
        }

        Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(27, startTime.getTime());
        }

        String effectiveControlDateString = entity.getEffectiveControlDateString();
        if (effectiveControlDateString != null) {
            stmt.bindString(28, effectiveControlDateString);
        }

        Boolean findEventMapping = entity.getFindEventMapping();
        if (findEventMapping != null) {
            stmt.bindLong(29, findEventMapping ? 1L : 0L);
        }

        Integer pdaScanTime = entity.getPdaScanTime();
        if (pdaScanTime != null) {
            stmt.bindLong(30, pdaScanTime);
        }

        Integer pdaTotalScanTime = entity.getPdaTotalScanTime();
        if (pdaTotalScanTime != null) {
            stmt.bindLong(31, pdaTotalScanTime);
        }

        Integer visitorId = entity.getVisitorId();
        if (visitorId != null) {
            stmt.bindLong(32, visitorId);
        }

        Date dateCreate = entity.getDateCreate();
        if (dateCreate != null) {
            stmt.bindLong(33, dateCreate.getTime());
        }

        // Ends at bind index 34, matching the final column of the other bindValues method.
        Integer nbOfParticipants = entity.getNbOfParticipants();
        if (nbOfParticipants != null) {
            stmt.bindLong(34, nbOfParticipants);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(ControlHistory entity, long rowId) {
        // Receives the rowid SQLite returned for the insert. For an INTEGER PRIMARY KEY table that
        // rowid equals _id, so the entity's id is overwritten with it and also returned as the key
        // greenDAO uses afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ControlHistory entity) {
        // Null-tolerant: a null entity yields a null key instead of an exception, and so does an
        // entity not yet inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ControlHistory entity) {
        // Unlike getKey, this dereferences the entity directly, so the caller must pass a non-null
        // entity. The result is true exactly when an id has been set, by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that stored rows of this entity may be changed through
        // update operations, not only inserted and deleted.
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice starting at offset, matching ordinal 0 for
        // _id. A NULL there yields a null Long rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ControlHistory readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-fields constructor. The arguments must follow
        // ordinal order, and the trailing comments name the field each position feeds. Every
        // column is checked with isNull first, since getLong, getInt or getShort would return 0
        // for a NULL and lose the difference between null and zero. Booleans use getShort(...) !=
        // 0, so any nonzero stored value reads as true; a stored 2 becomes true and a stored 0
        // false. Dates become new Date(millis) only when the column is not NULL.
        ControlHistory entity = new ControlHistory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // barcode
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tag
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // controlStatus
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // failReason
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // checkFlow
                cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // startValidityDate
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // organizerCode
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // eventCode
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // productCode
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // gateCode
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sectorCode
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // deviceCode
                cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isReducedPrice
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // ticketType
                cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)), // controlDate
                cursor.isNull(offset + 16) ? null : new Date(cursor.getLong(offset + 16)), // effectiveControlDate
                cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isSpecimen
                cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // ticketId
                cursor.isNull(offset + 19) ? null : new Date(cursor.getLong(offset + 19)), // deviceTimestamp
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // blackListReason
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // resellerCode
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // operator
                cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // entered
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // seatName
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // ticketingProvider
                cursor.isNull(offset + 26) ? null : new Date(cursor.getLong(offset + 26)), // startTime
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // effectiveControlDateString
                cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0, // findEventMapping
                cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // pdaScanTime
                cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // pdaTotalScanTime
                cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // visitorId
                cursor.isNull(offset + 32) ? null : new Date(cursor.getLong(offset + 32)), // dateCreate
                cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33) // nbOfParticipants
        );
        // The entity is fully populated from the cursor's current row; the cursor position is left
        // unchanged.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ControlHistory entity, int offset) {
        // Refreshes an existing instance in place from the current row instead of allocating a new
        // one. Every field, including the id, is overwritten, so a NULL column sets the matching
        // field back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBarcode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setControlStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFailReason(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCheckFlow(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Dates are rebuilt from the stored milliseconds, mirroring the getTime() call in
        // bindValues.
        entity.setStartValidityDate(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setOrganizerCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEventCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProductCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGateCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSectorCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDeviceCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Same boolean rule as the constructor path: any nonzero value gives true, zero gives
        // false and NULL gives null.
        entity.setIsReducedPrice(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setTicketType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setControlDate(cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)));
        entity.setEffectiveControlDate(cursor.isNull(offset + 16) ? null : new Date(cursor.getLong(offset + 16)));
        entity.setIsSpecimen(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        // Integer columns read with getInt and box to Integer, keeping NULL as null rather than 0.
        entity.setTicketId(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setDeviceTimestamp(cursor.isNull(offset + 19) ? null : new Date(cursor.getLong(offset + 19)));
        entity.setBlackListReason(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setResellerCode(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setOperator(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setEntered(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setSeatName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTicketingProvider(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setStartTime(cursor.isNull(offset + 26) ? null : new Date(cursor.getLong(offset + 26)));
        entity.setEffectiveControlDateString(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // The boolean rule applies here too, so findEventMapping round-trips through 1 or 0 just
        // as isReducedPrice and isSpecimen do.
        entity.setFindEventMapping(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0);
        entity.setPdaScanTime(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setPdaTotalScanTime(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setVisitorId(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setDateCreate(cursor.isNull(offset + 32) ? null : new Date(cursor.getLong(offset + 32)));
        // The final setter reads offset + 33, the last of the 34 columns, which keeps this method
        // aligned with bind index 34 and the last Property.
        entity.setNbOfParticipants(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
    }

}
