/*
 * Maps Configuration entities to rows of one SQLite table for the greenDAO library. The Properties
 * ordinals, the createTable column order, the 1-based statement bind indices and the cursor
 * offsets all describe the same 31 columns: Properties ordinal n is cursor column offset+n and
 * bind index n+1. AbstractDao drives the work, calling bindValues to fill insert and update
 * statements, updateKeyAfterInsert to copy a new row id back, and readKey or readEntity to turn
 * cursor rows into entities. Dates travel as epoch milliseconds and Booleans as 1 or 0 integers,
 * and every column accepts NULL, which maps to a Java null in both directions. Adding, removing or
 * reordering a column means changing all of these places together.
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
 * DAO for table "CONFIGURATION".
 */
public class ConfigurationDao extends AbstractDao<Configuration, Long> {

    /**
     * Bare table name; the SQL in createTable and dropTable writes it inside double quotes so
     * SQLite reads it as an identifier.
     */
    public static final String TABLENAME = "CONFIGURATION";

    /**
     * Properties of entity Configuration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal used as the cursor offset, the Java type, the entity
         * field name, whether it is the primary key, and the column name; only Id is marked as the
         * key, and its column is named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceName = new Property(1, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property OrganizationCode = new Property(2, String.class, "organizationCode", false, "ORGANIZATION_CODE");
        public final static Property InstitutionCode = new Property(3, String.class, "institutionCode", false, "INSTITUTION_CODE");
        public final static Property ScanDevice = new Property(4, String.class, "scanDevice", false, "SCAN_DEVICE");
        public final static Property Orientation = new Property(5, String.class, "orientation", false, "ORIENTATION");
        public final static Property ServerCompleteURL = new Property(6, String.class, "serverCompleteURL", false, "SERVER_COMPLETE_URL");
        public final static Property VirtualOperatorName = new Property(7, String.class, "virtualOperatorName", false, "VIRTUAL_OPERATOR_NAME");
        public final static Property VirtualOperatorPassword = new Property(8, String.class, "virtualOperatorPassword", false, "VIRTUAL_OPERATOR_PASSWORD");
        public final static Property PinCode = new Property(9, String.class, "pinCode", false, "PIN_CODE");
        public final static Property BarcodeFormat = new Property(10, String.class, "barcodeFormat", false, "BARCODE_FORMAT");
        public final static Property DeviceConfig = new Property(11, String.class, "deviceConfig", false, "DEVICE_CONFIG");
        public final static Property MimerelConfig = new Property(12, String.class, "mimerelConfig", false, "MIMEREL_CONFIG");
        public final static Property TBList = new Property(13, String.class, "tBList", false, "T_BLIST");
        public final static Property TEncrypt = new Property(14, String.class, "tEncrypt", false, "T_ENCRYPT");
        public final static Property TEvent = new Property(15, String.class, "tEvent", false, "T_EVENT");
        public final static Property TInfra = new Property(16, String.class, "tInfra", false, "T_INFRA");
        public final static Property TnacReg = new Property(17, String.class, "tnacReg", false, "TNAC_REG");
        public final static Property TWlist = new Property(18, String.class, "tWlist", false, "T_WLIST");
        /**
         * Declared as Date, but its column is INTEGER holding milliseconds since the epoch, which
         * bindValues and readEntity convert in each direction.
         */
        public final static Property AccessControlDate = new Property(19, java.util.Date.class, "accessControlDate", false, "ACCESS_CONTROL_DATE");
        public final static Property UnSyncBarcodeList = new Property(20, String.class, "unSyncBarcodeList", false, "UN_SYNC_BARCODE_LIST");
        /**
         * The Boolean properties from here on live in INTEGER columns holding 1 or 0, with NULL
         * for an unset value.
         */
        public final static Property IsValidated = new Property(21, Boolean.class, "isValidated", false, "IS_VALIDATED");
        public final static Property IsKioskMode = new Property(22, Boolean.class, "isKioskMode", false, "IS_KIOSK_MODE");
        public final static Property BlackListTimestamp = new Property(23, String.class, "blackListTimestamp", false, "BLACK_LIST_TIMESTAMP");
        public final static Property WhiteListTimestamp = new Property(24, String.class, "whiteListTimestamp", false, "WHITE_LIST_TIMESTAMP");
        public final static Property IsListeningFromExternalKeyboard = new Property(25, Boolean.class, "isListeningFromExternalKeyboard", false, "IS_LISTENING_FROM_EXTERNAL_KEYBOARD");
        public final static Property DoubleScanWarning = new Property(26, Boolean.class, "doubleScanWarning", false, "DOUBLE_SCAN_WARNING");
        public final static Property NfcBehavior = new Property(27, String.class, "nfcBehavior", false, "NFC_BEHAVIOR");
        public final static Property IsLessLed = new Property(28, Boolean.class, "isLessLed", false, "IS_LESS_LED");
        public final static Property EnableSMSSupport = new Property(29, Boolean.class, "enableSMSSupport", false, "ENABLE_SMSSUPPORT");
        /**
         * The only Integer property and the last ordinal, so the table has 31 columns numbered 0
         * to 30.
         */
        public final static Property CameraScanDelay = new Property(30, Integer.class, "cameraScanDelay", false, "CAMERA_SCAN_DELAY");
    }

    /**
     * Builds the DAO from a configuration alone, with no DaoSession passed to AbstractDao.
     */
    public ConfigurationDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant taking the DaoSession the DAO belongs to, handed up to AbstractDao together with the
     * configuration.
     */
    public ConfigurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because readEntity reads by
        // position. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with no bound id gets a
        // fresh rowid that SQLite will not reuse after deletions. Every other column is nullable
        // and has no default.
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIGURATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_NAME\" TEXT," + // 1: deviceName
                "\"ORGANIZATION_CODE\" TEXT," + // 2: organizationCode
                "\"INSTITUTION_CODE\" TEXT," + // 3: institutionCode
                "\"SCAN_DEVICE\" TEXT," + // 4: scanDevice
                "\"ORIENTATION\" TEXT," + // 5: orientation
                "\"SERVER_COMPLETE_URL\" TEXT," + // 6: serverCompleteURL
                "\"VIRTUAL_OPERATOR_NAME\" TEXT," + // 7: virtualOperatorName
                "\"VIRTUAL_OPERATOR_PASSWORD\" TEXT," + // 8: virtualOperatorPassword
                "\"PIN_CODE\" TEXT," + // 9: pinCode
                "\"BARCODE_FORMAT\" TEXT," + // 10: barcodeFormat
                "\"DEVICE_CONFIG\" TEXT," + // 11: deviceConfig
                "\"MIMEREL_CONFIG\" TEXT," + // 12: mimerelConfig
                "\"T_BLIST\" TEXT," + // 13: tBList
                "\"T_ENCRYPT\" TEXT," + // 14: tEncrypt
                "\"T_EVENT\" TEXT," + // 15: tEvent
                "\"T_INFRA\" TEXT," + // 16: tInfra
                "\"TNAC_REG\" TEXT," + // 17: tnacReg
                "\"T_WLIST\" TEXT," + // 18: tWlist
                "\"ACCESS_CONTROL_DATE\" INTEGER," + // 19: accessControlDate
                "\"UN_SYNC_BARCODE_LIST\" TEXT," + // 20: unSyncBarcodeList
                "\"IS_VALIDATED\" INTEGER," + // 21: isValidated
                "\"IS_KIOSK_MODE\" INTEGER," + // 22: isKioskMode
                "\"BLACK_LIST_TIMESTAMP\" TEXT," + // 23: blackListTimestamp
                "\"WHITE_LIST_TIMESTAMP\" TEXT," + // 24: whiteListTimestamp
                "\"IS_LISTENING_FROM_EXTERNAL_KEYBOARD\" INTEGER," + // 25: isListeningFromExternalKeyboard
                "\"DOUBLE_SCAN_WARNING\" INTEGER," + // 26: doubleScanWarning
                "\"NFC_BEHAVIOR\" TEXT," + // 27: nfcBehavior
                "\"IS_LESS_LED\" INTEGER," + // 28: isLessLed
                "\"ENABLE_SMSSUPPORT\" INTEGER," + // 29: enableSMSSupport
                "\"CAMERA_SCAN_DELAY\" INTEGER);"); // 30: cameraScanDelay
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is ignored; with false, SQLite raises an error when
        // the table does not exist. When it does exist, every stored row is removed with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIGURATION\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, with bind index n+1 carrying Properties
     * ordinal n. For example, deviceName (ordinal 1) goes to index 2 and cameraScanDelay (ordinal
     * 30) to index 31.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Configuration entity) {
        // Resets every parameter to NULL first. Each null field below is skipped rather than
        // bound, so without this reset a statement used again would keep whatever the previous
        // entity bound at that index.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so an insert writes NULL to _id and SQLite chooses the rowid,
        // which updateKeyAfterInsert then copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceName = entity.getDeviceName();
        // String fields all follow this pattern: bound with bindString when non-null, otherwise
        // left as the NULL set by clearBindings.
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }
 
        String organizationCode = entity.getOrganizationCode();
        if (organizationCode != null) {
            stmt.bindString(3, organizationCode);
        }
 
        String institutionCode = entity.getInstitutionCode();
        if (institutionCode != null) {
            stmt.bindString(4, institutionCode);
        }
 
        String scanDevice = entity.getScanDevice();
        if (scanDevice != null) {
            stmt.bindString(5, scanDevice);
        }
 
        String orientation = entity.getOrientation();
        if (orientation != null) {
            stmt.bindString(6, orientation);
        }
 
        String serverCompleteURL = entity.getServerCompleteURL();
        if (serverCompleteURL != null) {
            stmt.bindString(7, serverCompleteURL);
        }
 
        String virtualOperatorName = entity.getVirtualOperatorName();
        if (virtualOperatorName != null) {
            stmt.bindString(8, virtualOperatorName);
        }
 
        String virtualOperatorPassword = entity.getVirtualOperatorPassword();
        if (virtualOperatorPassword != null) {
            stmt.bindString(9, virtualOperatorPassword);
        }
 
        String pinCode = entity.getPinCode();
        if (pinCode != null) {
            stmt.bindString(10, pinCode);
        }
 
        String barcodeFormat = entity.getBarcodeFormat();
        if (barcodeFormat != null) {
            stmt.bindString(11, barcodeFormat);
        }
 
        String deviceConfig = entity.getDeviceConfig();
        if (deviceConfig != null) {
            stmt.bindString(12, deviceConfig);
        }
 
        String mimerelConfig = entity.getMimerelConfig();
        if (mimerelConfig != null) {
            stmt.bindString(13, mimerelConfig);
        }
 
        String tBList = entity.getTBList();
        if (tBList != null) {
            stmt.bindString(14, tBList);
        }
 
        String tEncrypt = entity.getTEncrypt();
        if (tEncrypt != null) {
            stmt.bindString(15, tEncrypt);
        }
 
        String tEvent = entity.getTEvent();
        if (tEvent != null) {
            stmt.bindString(16, tEvent);
        }
 
        String tInfra = entity.getTInfra();
        if (tInfra != null) {
            stmt.bindString(17, tInfra);
        }
 
        String tnacReg = entity.getTnacReg();
        if (tnacReg != null) {
            stmt.bindString(18, tnacReg);
        }
 
        String tWlist = entity.getTWlist();
        if (tWlist != null) {
            stmt.bindString(19, tWlist);
        }
 
        java.util.Date accessControlDate = entity.getAccessControlDate();
        if (accessControlDate != null) {
            // Stored as the Date's epoch milliseconds; one second after the epoch binds 1000, and
            // readEntity rebuilds the same instant with new Date(1000).
            stmt.bindLong(20, accessControlDate.getTime());
        }
 
        String unSyncBarcodeList = entity.getUnSyncBarcodeList();
        if (unSyncBarcodeList != null) {
            stmt.bindString(21, unSyncBarcodeList);
        }
 
        Boolean isValidated = entity.getIsValidated();
        if (isValidated != null) {
            // True binds 1 and false binds 0; every Boolean field below uses the same mapping.
            stmt.bindLong(22, isValidated ? 1L: 0L);
        }
 
        Boolean isKioskMode = entity.getIsKioskMode();
        if (isKioskMode != null) {
            stmt.bindLong(23, isKioskMode ? 1L: 0L);
        }
 
        String blackListTimestamp = entity.getBlackListTimestamp();
        if (blackListTimestamp != null) {
            stmt.bindString(24, blackListTimestamp);
        }
 
        String whiteListTimestamp = entity.getWhiteListTimestamp();
        if (whiteListTimestamp != null) {
            stmt.bindString(25, whiteListTimestamp);
        }
 
        Boolean isListeningFromExternalKeyboard = entity.getIsListeningFromExternalKeyboard();
        if (isListeningFromExternalKeyboard != null) {
            stmt.bindLong(26, isListeningFromExternalKeyboard ? 1L: 0L);
        }
 
        Boolean doubleScanWarning = entity.getDoubleScanWarning();
        if (doubleScanWarning != null) {
            stmt.bindLong(27, doubleScanWarning ? 1L: 0L);
        }
 
        String nfcBehavior = entity.getNfcBehavior();
        if (nfcBehavior != null) {
            stmt.bindString(28, nfcBehavior);
        }
 
        Boolean isLessLed = entity.getIsLessLed();
        if (isLessLed != null) {
            stmt.bindLong(29, isLessLed ? 1L: 0L);
        }
 
        Boolean enableSMSSupport = entity.getEnableSMSSupport();
        if (enableSMSSupport != null) {
            stmt.bindLong(30, enableSMSSupport ? 1L: 0L);
        }
 
        Integer cameraScanDelay = entity.getCameraScanDelay();
        if (cameraScanDelay != null) {
            // The Integer widens to a long for binding; readEntity reads it back with getInt.
            stmt.bindLong(31, cameraScanDelay);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but on the platform SQLiteStatement
     * directly. The two overloads must be edited together so that both paths write the same
     * columns at the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Configuration entity) {
        // As in the other overload, the reset makes each skipped null field write NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }
 
        String organizationCode = entity.getOrganizationCode();
        if (organizationCode != null) {
            stmt.bindString(3, organizationCode);
        }
 
        String institutionCode = entity.getInstitutionCode();
        if (institutionCode != null) {
            stmt.bindString(4, institutionCode);
        }
 
        String scanDevice = entity.getScanDevice();
        if (scanDevice != null) {
            stmt.bindString(5, scanDevice);
        }
 
        String orientation = entity.getOrientation();
        if (orientation != null) {
            stmt.bindString(6, orientation);
        }
 
        String serverCompleteURL = entity.getServerCompleteURL();
        if (serverCompleteURL != null) {
            stmt.bindString(7, serverCompleteURL);
        }
 
        String virtualOperatorName = entity.getVirtualOperatorName();
        if (virtualOperatorName != null) {
            stmt.bindString(8, virtualOperatorName);
        }
 
        String virtualOperatorPassword = entity.getVirtualOperatorPassword();
        if (virtualOperatorPassword != null) {
            stmt.bindString(9, virtualOperatorPassword);
        }
 
        String pinCode = entity.getPinCode();
        if (pinCode != null) {
            stmt.bindString(10, pinCode);
        }
 
        String barcodeFormat = entity.getBarcodeFormat();
        if (barcodeFormat != null) {
            stmt.bindString(11, barcodeFormat);
        }
 
        String deviceConfig = entity.getDeviceConfig();
        if (deviceConfig != null) {
            stmt.bindString(12, deviceConfig);
        }
 
        String mimerelConfig = entity.getMimerelConfig();
        if (mimerelConfig != null) {
            stmt.bindString(13, mimerelConfig);
        }
 
        String tBList = entity.getTBList();
        if (tBList != null) {
            stmt.bindString(14, tBList);
        }
 
        String tEncrypt = entity.getTEncrypt();
        if (tEncrypt != null) {
            stmt.bindString(15, tEncrypt);
        }
 
        String tEvent = entity.getTEvent();
        if (tEvent != null) {
            stmt.bindString(16, tEvent);
        }
 
        String tInfra = entity.getTInfra();
        if (tInfra != null) {
            stmt.bindString(17, tInfra);
        }
 
        String tnacReg = entity.getTnacReg();
        if (tnacReg != null) {
            stmt.bindString(18, tnacReg);
        }
 
        String tWlist = entity.getTWlist();
        if (tWlist != null) {
            stmt.bindString(19, tWlist);
        }
 
        java.util.Date accessControlDate = entity.getAccessControlDate();
        if (accessControlDate != null) {
            stmt.bindLong(20, accessControlDate.getTime());
        }
 
        String unSyncBarcodeList = entity.getUnSyncBarcodeList();
        if (unSyncBarcodeList != null) {
            stmt.bindString(21, unSyncBarcodeList);
        }
 
        Boolean isValidated = entity.getIsValidated();
        if (isValidated != null) {
            stmt.bindLong(22, isValidated ? 1L: 0L);
        }
 
        Boolean isKioskMode = entity.getIsKioskMode();
        if (isKioskMode != null) {
            stmt.bindLong(23, isKioskMode ? 1L: 0L);
        }
 
        String blackListTimestamp = entity.getBlackListTimestamp();
        if (blackListTimestamp != null) {
            stmt.bindString(24, blackListTimestamp);
        }
 
        String whiteListTimestamp = entity.getWhiteListTimestamp();
        if (whiteListTimestamp != null) {
            stmt.bindString(25, whiteListTimestamp);
        }
 
        Boolean isListeningFromExternalKeyboard = entity.getIsListeningFromExternalKeyboard();
        if (isListeningFromExternalKeyboard != null) {
            stmt.bindLong(26, isListeningFromExternalKeyboard ? 1L: 0L);
        }
 
        Boolean doubleScanWarning = entity.getDoubleScanWarning();
        if (doubleScanWarning != null) {
            stmt.bindLong(27, doubleScanWarning ? 1L: 0L);
        }
 
        String nfcBehavior = entity.getNfcBehavior();
        if (nfcBehavior != null) {
            stmt.bindString(28, nfcBehavior);
        }
 
        Boolean isLessLed = entity.getIsLessLed();
        if (isLessLed != null) {
            stmt.bindLong(29, isLessLed ? 1L: 0L);
        }
 
        Boolean enableSMSSupport = entity.getEnableSMSSupport();
        if (enableSMSSupport != null) {
            stmt.bindLong(30, enableSMSSupport ? 1L: 0L);
        }
 
        Integer cameraScanDelay = entity.getCameraScanDelay();
        if (cameraScanDelay != null) {
            stmt.bindLong(31, cameraScanDelay);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset; the isNull check returns null for a NULL
        // column instead of reaching getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Configuration readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 31 consecutive cursor columns starting at offset, in
        // constructor argument order. At offset 0 the id is column 0 and cameraScanDelay is column
        // 30; at offset 5, for a row where other columns come first, they are columns 5 and 35.
        // Each isNull check turns NULL into a Java null instead of a zero or false.
        Configuration entity = new Configuration( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // organizationCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // institutionCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // scanDevice
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orientation
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // serverCompleteURL
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // virtualOperatorName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // virtualOperatorPassword
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pinCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // barcodeFormat
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // deviceConfig
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mimerelConfig
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tBList
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tEncrypt
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tEvent
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // tInfra
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // tnacReg
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // tWlist
            cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)), // accessControlDate
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // unSyncBarcodeList
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // isValidated
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isKioskMode
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // blackListTimestamp
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // whiteListTimestamp
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // isListeningFromExternalKeyboard
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // doubleScanWarning
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // nfcBehavior
            cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0, // isLessLed
            cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // enableSMSSupport
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30) // cameraScanDelay
        );
        // Boolean columns were read with getShort != 0, so a stored 1, or any other nonzero
        // number, gives true and 0 gives false; the date column came back through new
        // Date(millis).
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Configuration entity, int offset) {
        // Overwrites every field of an existing entity from the row at offset, including the id
        // and with null for NULL columns, so no earlier value survives. Offsets match the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrganizationCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInstitutionCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScanDevice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrientation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setServerCompleteURL(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVirtualOperatorName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVirtualOperatorPassword(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPinCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBarcodeFormat(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceConfig(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMimerelConfig(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTBList(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTEncrypt(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTEvent(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTInfra(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTnacReg(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTWlist(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // The millisecond value is rebuilt into a Date, mirroring getTime() in bindValues.
        entity.setAccessControlDate(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
        entity.setUnSyncBarcodeList(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // Any nonzero stored value reads as true; NULL reads as null.
        entity.setIsValidated(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setIsKioskMode(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setBlackListTimestamp(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setWhiteListTimestamp(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIsListeningFromExternalKeyboard(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setDoubleScanWarning(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setNfcBehavior(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setIsLessLed(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0);
        entity.setEnableSMSSupport(cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0);
        // The last column, offset+30, is read as an int to match the Integer field.
        entity.setCameraScanDelay(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Configuration entity, long rowId) {
        // Receives the rowid SQLite reported for the insert. Because _id is INTEGER PRIMARY KEY,
        // that rowid is the _id value, so writing it back makes the entity match its row. For
        // example, inserting with a null id into a table whose highest id ever used is 6 gives
        // rowId 7, and the entity's id becomes 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Configuration entity) {
        // A null entity gives a null key instead of throwing; an entity whose id is unset also
        // gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Configuration entity) {
        // Any non-null id counts as a key, whether or not a row with that id exists. Unlike
        // getKey, this needs a non-null entity, since it calls getId directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may have their fields
        // rewritten in place, as readEntity(Cursor, Configuration, int) and updateKeyAfterInsert
        // do.
        return true;
    }
    
}
