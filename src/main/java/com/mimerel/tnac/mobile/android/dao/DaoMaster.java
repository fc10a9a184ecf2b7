/*
 * Defines the greenDAO entry point for the app's local SQLite schema at version 18: it creates and
 * drops the sixteen entity tables, registers their DAOs, and hands out sessions over one database.
 * OpenHelper builds every table when a database file is first created. DevOpenHelper handles
 * version bumps by walking each step from the stored version up to the new one. Each step copies
 * the CONFIGURATION row out through a raw cursor, drops and recreates all tables, and writes that
 * configuration back with the settings the step fills in; from step 11 onward it also refills the
 * local event tables from the stored T_EVENT text.
 */
package com.mimerel.tnac.mobile.android.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mimerel.tnac.mobile.android.helpers.Logger;
import com.mimerel.tnac.mobile.android.services.NetworkService;

import java.util.Date;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 18): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Version handed to the open helper, which the platform compares with the version stored in
     * the database file to choose between onCreate and onUpgrade. The upgrade loop stops one below
     * the new version, so raising this number to N needs a case for N minus 1 in
     * DevOpenHelper.onUpgrade; today the highest case is 17.
     */
    public static final int SCHEMA_VERSION = 18;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Creates the sixteen tables in a fixed order, forwarding ifNotExists unchanged to each
        // DAO's createTable. The same sixteen DAOs are listed in dropAllTables and in the
        // DaoMaster constructor, so a new entity has to be added to all three lists or it will be
        // missing from creation, from the migration drop, or from sessions.
        ConfigurationDao.createTable(db, ifNotExists);
        LastScanResultDao.createTable(db, ifNotExists);
        OfflineBarcodeInfoDao.createTable(db, ifNotExists);
        ControlHistoryDao.createTable(db, ifNotExists);
        WhiteListDao.createTable(db, ifNotExists);
        BlackListDao.createTable(db, ifNotExists);
        ScanResultsDao.createTable(db, ifNotExists);
        LogsDao.createTable(db, ifNotExists);
        WatchEntriesDao.createTable(db, ifNotExists);
        LocalEventDao.createTable(db, ifNotExists);
        LocalProductDao.createTable(db, ifNotExists);
        LocalAccessRightDao.createTable(db, ifNotExists);
        LocalCalendarDao.createTable(db, ifNotExists);
        LocalValidityPeriodDao.createTable(db, ifNotExists);
        LocalResellerEventMappingDao.createTable(db, ifNotExists);
        LocalResellerProductMappingDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Drops the same sixteen tables in the same order as createAllTables, forwarding ifExists
        // to each DAO's dropTable. The migration steps pass true here because they drop whatever
        // the old schema held before rebuilding everything through onCreate.
        ConfigurationDao.dropTable(db, ifExists);
        LastScanResultDao.dropTable(db, ifExists);
        OfflineBarcodeInfoDao.dropTable(db, ifExists);
        ControlHistoryDao.dropTable(db, ifExists);
        WhiteListDao.dropTable(db, ifExists);
        BlackListDao.dropTable(db, ifExists);
        ScanResultsDao.dropTable(db, ifExists);
        LogsDao.dropTable(db, ifExists);
        WatchEntriesDao.dropTable(db, ifExists);
        LocalEventDao.dropTable(db, ifExists);
        LocalProductDao.dropTable(db, ifExists);
        LocalAccessRightDao.dropTable(db, ifExists);
        LocalCalendarDao.dropTable(db, ifExists);
        LocalValidityPeriodDao.dropTable(db, ifExists);
        LocalResellerEventMappingDao.dropTable(db, ifExists);
        LocalResellerProductMappingDao.dropTable(db, ifExists);
    }
    
    /**
     * Base helper that pins the database version to SCHEMA_VERSION and builds the whole schema for
     * a new file. It supplies no onUpgrade of its own, so what happens on a version bump depends
     * on the subclass in use, DevOpenHelper in this file.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * name is the database file name handed on to the platform helper; the default cursor
         * factory is used.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Same as the two-argument form but with a caller-supplied cursor factory that the
         * platform uses for queries on this database.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Called by the platform only when the file has no schema yet, and also called directly by
         * every migration step right after dropAllTables. Passing false for ifNotExists relies on
         * no table existing at that moment, which holds in both cases.
         */
        @Override
        public void onCreate(Database db) {
            // Goes to the platform log under the greenDAO tag, while the upgrade path reports
            // through the app's Logger.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /**
     * getLong would read a NULL ACCESS_CONTROL_DATE as 0, so a NULL is carried over as null rather
     * than as a Date at the epoch.
     */
    private static Date accessControlDate(Cursor c) {
        // getColumnIndex returns -1 when the table has no column of that name, so this helper
        // expects ACCESS_CONTROL_DATE to be present in every CONFIGURATION layout the migration
        // steps read.
        int column = c.getColumnIndex("ACCESS_CONTROL_DATE");
        // A non-null value is taken as milliseconds since the epoch, the unit java.util.Date uses;
        // a stored 86400000, for example, becomes a Date one day after the epoch.
        return c.isNull(column) ? null : new Date(c.getLong(column));
    }

    /** Upgrades by dropping and recreating all tables while keeping the stored configuration. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Builds the helper with the default cursor factory; no database is opened until
         * getWritableDb or a similar call, and that is when onCreate or onUpgrade runs.
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * Variant with a caller-supplied cursor factory; upgrades still go through the onUpgrade
         * below.
         */
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Runs one step per version crossed: i goes from oldVersion to newVersion minus 1, and
         * case i turns version i into i plus 1. Going from 15 to 18 runs cases 15, 16 and 17, so
         * every table is dropped and rebuilt three times and the configuration is written back
         * after each. Versions below 3 have no case: from 1 to 18 the first two passes do nothing
         * and cases 3 to 17 all run, while any newVersion of 3 or less leaves the database
         * untouched. The platform runs onUpgrade inside one transaction.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Logged once for the whole range before any step runs; only cases 15 to 17 log again
            // per step.
            Logger.info(DaoMaster.class, "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");

            // Steps run in ascending order, and each one rebuilds all tables through onCreate,
            // which uses the current DAO definitions. From the second step of a multi-step upgrade
            // onward, the cursor therefore reads a CONFIGURATION table already in the current
            // layout and filled by the previous step, not a table in the layout of version i.
            for (int i = oldVersion; i < newVersion; i++) {
                // A value of i with no case matches nothing in the switch, and the loop moves on
                // with the database unchanged.
                switch (i) {
                    // Step 3 to 4 copies the base column set and writes it back with kiosk mode
                    // off.
                    case 3:
                        keepConfigFromDatabaseVersionOne(db);
                        break;
                    // Step 4 to 5 reads the same columns as step 3 and additionally sets the
                    // external-keyboard flag to false instead of reading it.
                    case 4:
                        keepConfigFromDatabaseVersionFour(db);
                        break;
                    // Cases 5, 6 and 7 share one method, so those three steps copy the same
                    // columns, now including the external-keyboard flag, and force the same single
                    // default.
                    case 5:
                        keepConfigFromDatabaseVersionFive(db);
                        break;
                    case 6:
                        keepConfigFromDatabaseVersionFive(db);
                        break;
                    case 7:
                        keepConfigFromDatabaseVersionFive(db);
                        break;
                    // Step 8 to 9 adds the double-scan warning, switched on.
                    case 8:
                        keepConfigFromDatabaseVersionEight(db);
                        break;
                    // Step 9 to 10 adds the NFC behaviour setting on top of the step 8 defaults.
                    case 9:
                        keepConfigFromDatabaseVersionNine(db);
                        break;
                    // Step 10 to 11 adds the less-LED option, switched off.
                    case 10:
                        keepConfigFromDatabaseVersionTen(db);
                        break;
                    // Cases 11 to 17 also rebuild the local event, product, access-right,
                    // calendar, validity-period and reseller mapping tables from the saved T_EVENT
                    // text once the configuration row is back.
                    case 11:
                        keepConfigFromDatabaseVersionEleven(db);
                        break;
                    case 12:
                        keepConfigFromDatabaseVersionTwelve(db);
                        break;
                    // Step 13 to 14 adds SMS support, switched off; steps 14 to 16 force the same
                    // defaults as this one.
                    case 13:
                        keepConfigFromDatabaseVersionThirteen(db);
                        break;
                    case 14:
                        keepConfigFromDatabaseVersionFourTeen(db);
                        break;
                    // Cases 15 to 17 log the overall oldVersion-to-newVersion range rather than
                    // the step number, so an upgrade from 15 to 18 prints the same message three
                    // times.
                    case 15:
                        Logger.info(DaoMaster.class, "Migration script execution: upgrading schema from version " + oldVersion + " to " + newVersion);
                        keepConfigFromDatabaseVersionFifTeen(db);
                        break;
                    case 16:
                        Logger.info(DaoMaster.class, "Migration script execution: upgrading schema from version " + oldVersion + " to " + newVersion);
                        keepConfigFromDatabaseVersionSixTeen(db);
                        break;
                    // Step 17 to 18 is the only one that also sets the camera scan delay.
                    case 17:
                        Logger.info(DaoMaster.class, "Migration script execution: upgrading schema from version " + oldVersion + " to " + newVersion);
                        keepConfigFromDatabaseVersionSevenTeen(db);
                        break;
                }
            }
        }

        /**
         * Upgrades the existing Configuration table from version 3 to version 4.
         *  - db database
         */
        @SuppressWarnings("deprecation")
        private void keepConfigFromDatabaseVersionOne(Database db) {
            // Stays null when CONFIGURATION has no rows; that null later skips the insert, so an
            // empty configuration table stays empty after the step.
            ConfigurationWrapper configurationWrapper = null;
            // Reads every column of every row. The loop builds a fresh wrapper per row and
            // overwrites this variable each time, so with two or more rows only the last one
            // returned is carried into the new table.
            Cursor c = db.rawQuery("SELECT * FROM CONFIGURATION", null);
            try {
                // moveToFirst returns false for an empty result, so the loop body never runs and
                // the wrapper remains null.
                if (c.moveToFirst()) {
                    do {
                        configurationWrapper = new ConfigurationWrapper();
                        // Each column is found by name at read time, so the physical column order
                        // in the old table does not matter, but every name listed here must exist
                        // in the table being read.
                        configurationWrapper.setDeviceName(c.getString(c.getColumnIndex("DEVICE_NAME")));
                        configurationWrapper.setOrganizationCode(c.getString(c.getColumnIndex("ORGANIZATION_CODE")));
                        configurationWrapper.setInstitutionCode(c.getString(c.getColumnIndex("INSTITUTION_CODE")));
                        configurationWrapper.setScanDevice(c.getString(c.getColumnIndex("SCAN_DEVICE")));
                        configurationWrapper.setOrientation(c.getString(c.getColumnIndex("ORIENTATION")));
                        configurationWrapper.setServerCompleteURL(c.getString(c.getColumnIndex("SERVER_COMPLETE_URL")));
                        configurationWrapper.setVirtualOperatorName(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_NAME")));
                        configurationWrapper.setVirtualOperatorPassword(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_PASSWORD")));
                        configurationWrapper.setPinCode(c.getString(c.getColumnIndex("PIN_CODE")));
                        configurationWrapper.setBarcodeFormat(c.getString(c.getColumnIndex("BARCODE_FORMAT")));
                        configurationWrapper.setDeviceConfig(c.getString(c.getColumnIndex("DEVICE_CONFIG")));
                        configurationWrapper.setMimerelConfig(c.getString(c.getColumnIndex("MIMEREL_CONFIG")));
                        configurationWrapper.setTEncrypt(c.getString(c.getColumnIndex("T_ENCRYPT")));
                        configurationWrapper.setTEvent(c.getString(c.getColumnIndex("T_EVENT")));
                        configurationWrapper.setTInfra(c.getString(c.getColumnIndex("T_INFRA")));
                        configurationWrapper.setTnacReg(c.getString(c.getColumnIndex("TNAC_REG")));
                        configurationWrapper.setAccessControlDate(accessControlDate(c));
                        // Only a stored 1 becomes true; 0, 2 or any other integer becomes false.
                        configurationWrapper.setIsValidated(c.getInt(c.getColumnIndex("IS_VALIDATED")) == 1);
                    } while (c.moveToNext());
                }
            } finally {
                // The finally block closes the cursor even when one of the column reads throws,
                // and in the normal path the cursor is closed before the tables it read from are
                // dropped.
                if (c != null) {
                    c.close();
                }
            }
            // Every table is dropped, not only CONFIGURATION, so scan results, logs, lists,
            // history and the local tables all start empty after this step; only the one
            // configuration row is carried across.
            DaoMaster.dropAllTables(db, true);
            // Calls the helper's own onCreate to recreate all sixteen tables from the current DAO
            // definitions, logging the creation message again.
            onCreate(db);
            // No row is written back when the old table was empty.
            if (configurationWrapper != null) {
                // A new DaoMaster and session are built on the same Database object that onUpgrade
                // received, so the insert runs through greenDAO inside the upgrade.
                ConfigurationDao configurationDao = getDaoSession(db).getConfigurationDao();
                // Settings not read from the cursor, such as kiosk mode, are not carried from the
                // old row: they take the value set here or whatever a new ConfigurationWrapper
                // starts with.
                configurationWrapper.setIsKioskMode(false);
                // The old row's id column is not copied, so the stored key comes from whatever the
                // wrapper holds, not from the previous table.
                configurationDao.insert(configurationWrapper);
            }

        }

        /**
         * Upgrades the existing Configuration table from version 4 to version 5.
         *  - db database
         */
        @SuppressWarnings("deprecation")
        private void keepConfigFromDatabaseVersionFour(Database db) {
            ConfigurationWrapper configurationWrapper = null;
            // Same read, drop, recreate and insert sequence as step 3; only the values set after
            // the rebuild differ.
            Cursor c = db.rawQuery("SELECT * FROM CONFIGURATION", null);
            try {
                if (c.moveToFirst()) {
                    do {
                        configurationWrapper = new ConfigurationWrapper();
                        // Column list identical to step 3; IS_LISTENING_FROM_EXTERNAL_KEYBOARD is
                        // not read here.
                        configurationWrapper.setDeviceName(c.getString(c.getColumnIndex("DEVICE_NAME")));
                        configurationWrapper.setOrganizationCode(c.getString(c.getColumnIndex("ORGANIZATION_CODE")));
                        configurationWrapper.setInstitutionCode(c.getString(c.getColumnIndex("INSTITUTION_CODE")));
                        configurationWrapper.setScanDevice(c.getString(c.getColumnIndex("SCAN_DEVICE")));
                        configurationWrapper.setOrientation(c.getString(c.getColumnIndex("ORIENTATION")));
                        configurationWrapper.setServerCompleteURL(c.getString(c.getColumnIndex("SERVER_COMPLETE_URL")));
                        configurationWrapper.setVirtualOperatorName(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_NAME")));
                        configurationWrapper.setVirtualOperatorPassword(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_PASSWORD")));
                        configurationWrapper.setPinCode(c.getString(c.getColumnIndex("PIN_CODE")));
                        configurationWrapper.setBarcodeFormat(c.getString(c.getColumnIndex("BARCODE_FORMAT")));
                        configurationWrapper.setDeviceConfig(c.getString(c.getColumnIndex("DEVICE_CONFIG")));
                        configurationWrapper.setMimerelConfig(c.getString(c.getColumnIndex("MIMEREL_CONFIG")));
                        configurationWrapper.setTEncrypt(c.getString(c.getColumnIndex("T_ENCRYPT")));
                        configurationWrapper.setTEvent(c.getString(c.getColumnIndex("T_EVENT")));
                        configurationWrapper.setTInfra(c.getString(c.getColumnIndex("T_INFRA")));
                        configurationWrapper.setTnacReg(c.getString(c.getColumnIndex("TNAC_REG")));
                        configurationWrapper.setAccessControlDate(accessControlDate(c));
                        configurationWrapper.setIsValidated(c.getInt(c.getColumnIndex("IS_VALIDATED")) == 1);
                    } while (c.moveToNext());
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            // Dropping again also removes any rows an earlier step of the same upgrade inserted,
            // including the configuration row it wrote.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
            if (configurationWrapper != null) {
                ConfigurationDao configurationDao = getDaoSession(db).getConfigurationDao();
                configurationWrapper.setIsKioskMode(false);
                // Because the keyboard flag is not read from the version 4 table, it is written as
                // false regardless of the row.
                configurationWrapper.setIsListeningFromExternalKeyboard(false);
                configurationDao.insert(configurationWrapper);
            }

        }


        /**
         * Upgrades the existing Configuration table from version 5 to 6.
         * Upgrades the existing Configuration table from version 6 to 7.
         * Upgrades the existing Configuration table from version 7 to 8.
         *  - db database
         */
        @SuppressWarnings("deprecation")
        private void keepConfigFromDatabaseVersionFive(Database db) {
            // Serves steps 5, 6 and 7; when an upgrade crosses all three, the tables are dropped
            // and rebuilt three times in a row and the same configuration values are carried
            // through each time.
            ConfigurationWrapper configurationWrapper = null;
            Cursor c = db.rawQuery("SELECT * FROM CONFIGURATION", null);
            try {
                if (c.moveToFirst()) {
                    do {
                        configurationWrapper = new ConfigurationWrapper();
                        configurationWrapper.setDeviceName(c.getString(c.getColumnIndex("DEVICE_NAME")));
                        configurationWrapper.setOrganizationCode(c.getString(c.getColumnIndex("ORGANIZATION_CODE")));
                        configurationWrapper.setInstitutionCode(c.getString(c.getColumnIndex("INSTITUTION_CODE")));
                        configurationWrapper.setScanDevice(c.getString(c.getColumnIndex("SCAN_DEVICE")));
                        configurationWrapper.setOrientation(c.getString(c.getColumnIndex("ORIENTATION")));
                        configurationWrapper.setServerCompleteURL(c.getString(c.getColumnIndex("SERVER_COMPLETE_URL")));
                        configurationWrapper.setVirtualOperatorName(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_NAME")));
                        configurationWrapper.setVirtualOperatorPassword(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_PASSWORD")));
                        configurationWrapper.setPinCode(c.getString(c.getColumnIndex("PIN_CODE")));
                        configurationWrapper.setBarcodeFormat(c.getString(c.getColumnIndex("BARCODE_FORMAT")));
                        configurationWrapper.setDeviceConfig(c.getString(c.getColumnIndex("DEVICE_CONFIG")));
                        configurationWrapper.setMimerelConfig(c.getString(c.getColumnIndex("MIMEREL_CONFIG")));
                        configurationWrapper.setTEncrypt(c.getString(c.getColumnIndex("T_ENCRYPT")));
                        configurationWrapper.setTEvent(c.getString(c.getColumnIndex("T_EVENT")));
                        configurationWrapper.setTInfra(c.getString(c.getColumnIndex("T_INFRA")));
                        configurationWrapper.setTnacReg(c.getString(c.getColumnIndex("TNAC_REG")));
                        configurationWrapper.setAccessControlDate(accessControlDate(c));
                        configurationWrapper.setIsValidated(c.getInt(c.getColumnIndex("IS_VALIDATED")) == 1);
                        // From this step on the external-keyboard flag is copied from the row,
                        // using the same equals-1 rule as IS_VALIDATED.
                        configurationWrapper.setIsListeningFromExternalKeyboard(c.getInt(c.getColumnIndex("IS_LISTENING_FROM_EXTERNAL_KEYBOARD")) == 1);
                    } while (c.moveToNext());
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            // Clears every table, including whatever rows exist in the tables added since earlier
            // versions.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
            if (configurationWrapper != null) {
                ConfigurationDao configurationDao = getDaoSession(db).getConfigurationDao();
                // Only kiosk mode is forced here; the keyboard flag keeps the value read above.
                configurationWrapper.setIsKioskMode(false);
                configurationDao.insert(configurationWrapper);
            }

        }

        /**
         * Upgrades the existing Configuration table from version 8 to version 9.
         *  - db database
         */
        @SuppressWarnings("deprecation")
        private void keepConfigFromDatabaseVersionEight(Database db) {
            ConfigurationWrapper configurationWrapper = null;
            // Reads the same column set as steps 5 to 7; the double-scan setting is not among
            // them.
            Cursor c = db.rawQuery("SELECT * FROM CONFIGURATION", null);
            try {
                if (c.moveToFirst()) {
                    do {
                        configurationWrapper = new ConfigurationWrapper();
                        configurationWrapper.setDeviceName(c.getString(c.getColumnIndex("DEVICE_NAME")));
                        configurationWrapper.setOrganizationCode(c.getString(c.getColumnIndex("ORGANIZATION_CODE")));
                        configurationWrapper.setInstitutionCode(c.getString(c.getColumnIndex("INSTITUTION_CODE")));
                        configurationWrapper.setScanDevice(c.getString(c.getColumnIndex("SCAN_DEVICE")));
                        configurationWrapper.setOrientation(c.getString(c.getColumnIndex("ORIENTATION")));
                        configurationWrapper.setServerCompleteURL(c.getString(c.getColumnIndex("SERVER_COMPLETE_URL")));
                        configurationWrapper.setVirtualOperatorName(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_NAME")));
                        configurationWrapper.setVirtualOperatorPassword(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_PASSWORD")));
                        configurationWrapper.setPinCode(c.getString(c.getColumnIndex("PIN_CODE")));
                        configurationWrapper.setBarcodeFormat(c.getString(c.getColumnIndex("BARCODE_FORMAT")));
                        configurationWrapper.setDeviceConfig(c.getString(c.getColumnIndex("DEVICE_CONFIG")));
                        configurationWrapper.setMimerelConfig(c.getString(c.getColumnIndex("MIMEREL_CONFIG")));
                        configurationWrapper.setTEncrypt(c.getString(c.getColumnIndex("T_ENCRYPT")));
                        configurationWrapper.setTEvent(c.getString(c.getColumnIndex("T_EVENT")));
                        configurationWrapper.setTInfra(c.getString(c.getColumnIndex("T_INFRA")));
                        configurationWrapper.setTnacReg(c.getString(c.getColumnIndex("TNAC_REG")));
                        configurationWrapper.setAccessControlDate(accessControlDate(c));
                        configurationWrapper.setIsValidated(c.getInt(c.getColumnIndex("IS_VALIDATED")) == 1);
                        configurationWrapper.setIsListeningFromExternalKeyboard(c.getInt(c.getColumnIndex("IS_LISTENING_FROM_EXTERNAL_KEYBOARD")) == 1);
                    } while (c.moveToNext());
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            // Rebuild follows the cursor's close, so the values needed for the new row are already
            // held in the wrapper.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
            if (configurationWrapper != null) {
                ConfigurationDao configurationDao = getDaoSession(db).getConfigurationDao();
                configurationWrapper.setIsKioskMode(false);
                // The double-scan warning is set to true here and in every later step, whatever
                // the table held, because no step reads it back from the cursor.
                configurationWrapper.setDoubleScanWarning(true);
                configurationDao.insert(configurationWrapper);
            }
        }

        /**
         * Upgrades the existing Configuration table from version 9 to version 10.
         *  - db database
         */
        @SuppressWarnings("deprecation")
        private void keepConfigFromDatabaseVersionNine(Database db) {
            ConfigurationWrapper configurationWrapper = null;
            // Same column set as step 8; NFC behaviour is not read from the row.
            Cursor c = db.rawQuery("SELECT * FROM CONFIGURATION", null);
            try {
                if (c.moveToFirst()) {
                    do {
                        configurationWrapper = new ConfigurationWrapper();
                        configurationWrapper.setDeviceName(c.getString(c.getColumnIndex("DEVICE_NAME")));
                        configurationWrapper.setOrganizationCode(c.getString(c.getColumnIndex("ORGANIZATION_CODE")));
                        configurationWrapper.setInstitutionCode(c.getString(c.getColumnIndex("INSTITUTION_CODE")));
                        configurationWrapper.setScanDevice(c.getString(c.getColumnIndex("SCAN_DEVICE")));
                        configurationWrapper.setOrientation(c.getString(c.getColumnIndex("ORIENTATION")));
                        configurationWrapper.setServerCompleteURL(c.getString(c.getColumnIndex("SERVER_COMPLETE_URL")));
                        configurationWrapper.setVirtualOperatorName(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_NAME")));
                        configurationWrapper.setVirtualOperatorPassword(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_PASSWORD")));
                        configurationWrapper.setPinCode(c.getString(c.getColumnIndex("PIN_CODE")));
                        configurationWrapper.setBarcodeFormat(c.getString(c.getColumnIndex("BARCODE_FORMAT")));
                        configurationWrapper.setDeviceConfig(c.getString(c.getColumnIndex("DEVICE_CONFIG")));
                        configurationWrapper.setMimerelConfig(c.getString(c.getColumnIndex("MIMEREL_CONFIG")));
                        configurationWrapper.setTEncrypt(c.getString(c.getColumnIndex("T_ENCRYPT")));
                        configurationWrapper.setTEvent(c.getString(c.getColumnIndex("T_EVENT")));
                        configurationWrapper.setTInfra(c.getString(c.getColumnIndex("T_INFRA")));
                        configurationWrapper.setTnacReg(c.getString(c.getColumnIndex("TNAC_REG")));
                        configurationWrapper.setAccessControlDate(accessControlDate(c));
                        configurationWrapper.setIsValidated(c.getInt(c.getColumnIndex("IS_VALIDATED")) == 1);
                        configurationWrapper.setIsListeningFromExternalKeyboard(c.getInt(c.getColumnIndex("IS_LISTENING_FROM_EXTERNAL_KEYBOARD")) == 1);
                    } while (c.moveToNext());
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            // Drops and recreates all tables as in the earlier steps; the NFC setting is written
            // only after the rebuild.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
            if (configurationWrapper != null) {
                ConfigurationDao configurationDao = getDaoSession(db).getConfigurationDao();
                configurationWrapper.setIsKioskMode(false);
                configurationWrapper.setDoubleScanWarning(true);
                // Stores the text form of the REVERSE_CHIP constant produced by String.valueOf, so
                // the column receives a string rather than the constant's ordinal.
                configurationWrapper.setNfcBehavior(String.valueOf(ConfigurationWrapper.NfcBehavior.REVERSE_CHIP));
                configurationDao.insert(configurationWrapper);
            }
        }

        /**
         * Upgrades the existing Configuration table from version 10 to version 11.
         *  - db database
         */
        @SuppressWarnings("deprecation")
        private void keepConfigFromDatabaseVersionTen(Database db) {
            ConfigurationWrapper configurationWrapper = null;
            // Same column set as steps 8 and 9; the less-LED option is not read from the row.
            Cursor c = db.rawQuery("SELECT * FROM CONFIGURATION", null);
            try {
                if (c.moveToFirst()) {
                    do {
                        configurationWrapper = new ConfigurationWrapper();
                        configurationWrapper.setDeviceName(c.getString(c.getColumnIndex("DEVICE_NAME")));
                        configurationWrapper.setOrganizationCode(c.getString(c.getColumnIndex("ORGANIZATION_CODE")));
                        configurationWrapper.setInstitutionCode(c.getString(c.getColumnIndex("INSTITUTION_CODE")));
                        configurationWrapper.setScanDevice(c.getString(c.getColumnIndex("SCAN_DEVICE")));
                        configurationWrapper.setOrientation(c.getString(c.getColumnIndex("ORIENTATION")));
                        configurationWrapper.setServerCompleteURL(c.getString(c.getColumnIndex("SERVER_COMPLETE_URL")));
                        configurationWrapper.setVirtualOperatorName(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_NAME")));
                        configurationWrapper.setVirtualOperatorPassword(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_PASSWORD")));
                        configurationWrapper.setPinCode(c.getString(c.getColumnIndex("PIN_CODE")));
                        configurationWrapper.setBarcodeFormat(c.getString(c.getColumnIndex("BARCODE_FORMAT")));
                        configurationWrapper.setDeviceConfig(c.getString(c.getColumnIndex("DEVICE_CONFIG")));
                        configurationWrapper.setMimerelConfig(c.getString(c.getColumnIndex("MIMEREL_CONFIG")));
                        configurationWrapper.setTEncrypt(c.getString(c.getColumnIndex("T_ENCRYPT")));
                        configurationWrapper.setTEvent(c.getString(c.getColumnIndex("T_EVENT")));
                        configurationWrapper.setTInfra(c.getString(c.getColumnIndex("T_INFRA")));
                        configurationWrapper.setTnacReg(c.getString(c.getColumnIndex("TNAC_REG")));
                        configurationWrapper.setAccessControlDate(accessControlDate(c));
                        configurationWrapper.setIsValidated(c.getInt(c.getColumnIndex("IS_VALIDATED")) == 1);
                        configurationWrapper.setIsListeningFromExternalKeyboard(c.getInt(c.getColumnIndex("IS_LISTENING_FROM_EXTERNAL_KEYBOARD")) == 1);
                    } while (c.moveToNext());
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            // Every table, including the local tables filled later by steps 11 to 17, is emptied
            // here.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
            if (configurationWrapper != null) {
                ConfigurationDao configurationDao = getDaoSession(db).getConfigurationDao();
                configurationWrapper.setIsKioskMode(false);
                configurationWrapper.setDoubleScanWarning(true);
                configurationWrapper.setNfcBehavior(String.valueOf(ConfigurationWrapper.NfcBehavior.REVERSE_CHIP));
                // Less-LED is forced off; like the other forced values, it is reset again by each
                // later step of the same upgrade.
                configurationWrapper.setIsLessLed(false);
                configurationDao.insert(configurationWrapper);
            }
        }

        /**
         * Upgrades the existing Configuration table from version 11 to version 12.
         *  - db database
         */
        @SuppressWarnings("deprecation")
        private void keepConfigFromDatabaseVersionEleven(Database db) {
            ConfigurationWrapper configurationWrapper = null;
            // Same read and rebuild as step 10; what is new is the refill of the local tables
            // after the insert.
            Cursor c = db.rawQuery("SELECT * FROM CONFIGURATION", null);
            try {
                if (c.moveToFirst()) {
                    do {
                        configurationWrapper = new ConfigurationWrapper();
                        configurationWrapper.setDeviceName(c.getString(c.getColumnIndex("DEVICE_NAME")));
                        configurationWrapper.setOrganizationCode(c.getString(c.getColumnIndex("ORGANIZATION_CODE")));
                        configurationWrapper.setInstitutionCode(c.getString(c.getColumnIndex("INSTITUTION_CODE")));
                        configurationWrapper.setScanDevice(c.getString(c.getColumnIndex("SCAN_DEVICE")));
                        configurationWrapper.setOrientation(c.getString(c.getColumnIndex("ORIENTATION")));
                        configurationWrapper.setServerCompleteURL(c.getString(c.getColumnIndex("SERVER_COMPLETE_URL")));
                        configurationWrapper.setVirtualOperatorName(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_NAME")));
                        configurationWrapper.setVirtualOperatorPassword(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_PASSWORD")));
                        configurationWrapper.setPinCode(c.getString(c.getColumnIndex("PIN_CODE")));
                        configurationWrapper.setBarcodeFormat(c.getString(c.getColumnIndex("BARCODE_FORMAT")));
                        configurationWrapper.setDeviceConfig(c.getString(c.getColumnIndex("DEVICE_CONFIG")));
                        configurationWrapper.setMimerelConfig(c.getString(c.getColumnIndex("MIMEREL_CONFIG")));
                        configurationWrapper.setTEncrypt(c.getString(c.getColumnIndex("T_ENCRYPT")));
                        configurationWrapper.setTEvent(c.getString(c.getColumnIndex("T_EVENT")));
                        configurationWrapper.setTInfra(c.getString(c.getColumnIndex("T_INFRA")));
                        configurationWrapper.setTnacReg(c.getString(c.getColumnIndex("TNAC_REG")));
                        configurationWrapper.setAccessControlDate(accessControlDate(c));
                        configurationWrapper.setIsValidated(c.getInt(c.getColumnIndex("IS_VALIDATED")) == 1);
                        configurationWrapper.setIsListeningFromExternalKeyboard(c.getInt(c.getColumnIndex("IS_LISTENING_FROM_EXTERNAL_KEYBOARD")) == 1);
                    } while (c.moveToNext());
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            // All tables are emptied before the refill below, so the local tables end up holding
            // only what the T_EVENT text yields.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
            // The local tables are refilled only inside this branch, so an empty CONFIGURATION
            // table leaves them empty too.
            if (configurationWrapper != null) {
                // Each getDaoSession call here and in the refill call creates a new DaoMaster and
                // session, so the eight DAOs used in this branch come from eight separate sessions
                // over the same database.
                ConfigurationDao configurationDao = getDaoSession(db).getConfigurationDao();
                configurationWrapper.setIsKioskMode(false);
                configurationWrapper.setDoubleScanWarning(true);
                configurationWrapper.setNfcBehavior(String.valueOf(ConfigurationWrapper.NfcBehavior.REVERSE_CHIP));
                configurationWrapper.setIsLessLed(false);
                // The configuration row is written before storeTEventXMLToLocalDB runs, and the
                // T_EVENT text passed to it is the value read from the old row, unchanged.
                configurationDao.insert(configurationWrapper);

                // store TEvent XML to Local DB
                NetworkService.storeTEventXMLToLocalDB(getDaoSession(db).getLocalEventDao(), getDaoSession(db).getLocalProductDao(), getDaoSession(db).getLocalAccessRightDao(), getDaoSession(db).getLocalCalendarDao(), getDaoSession(db).getLocalValidityPeriodDao(), getDaoSession(db).getLocalResellerEventMappingDao(), getDaoSession(db).getLocalResellerProductMappingDao(), configurationWrapper.getTEvent());
            }

        }

        /**
         * Upgrades the existing Configuration table from version 12 to version 13.
         *  - db database
         */
        @SuppressWarnings("deprecation")
        private void keepConfigFromDatabaseVersionTwelve(Database db) {
            ConfigurationWrapper configurationWrapper = null;
            // Same column set and rebuild as step 11.
            Cursor c = db.rawQuery("SELECT * FROM CONFIGURATION", null);
            try {
                if (c.moveToFirst()) {
                    do {
                        configurationWrapper = new ConfigurationWrapper();
                        configurationWrapper.setDeviceName(c.getString(c.getColumnIndex("DEVICE_NAME")));
                        configurationWrapper.setOrganizationCode(c.getString(c.getColumnIndex("ORGANIZATION_CODE")));
                        configurationWrapper.setInstitutionCode(c.getString(c.getColumnIndex("INSTITUTION_CODE")));
                        configurationWrapper.setScanDevice(c.getString(c.getColumnIndex("SCAN_DEVICE")));
                        configurationWrapper.setOrientation(c.getString(c.getColumnIndex("ORIENTATION")));
                        configurationWrapper.setServerCompleteURL(c.getString(c.getColumnIndex("SERVER_COMPLETE_URL")));
                        configurationWrapper.setVirtualOperatorName(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_NAME")));
                        configurationWrapper.setVirtualOperatorPassword(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_PASSWORD")));
                        configurationWrapper.setPinCode(c.getString(c.getColumnIndex("PIN_CODE")));
                        configurationWrapper.setBarcodeFormat(c.getString(c.getColumnIndex("BARCODE_FORMAT")));
                        configurationWrapper.setDeviceConfig(c.getString(c.getColumnIndex("DEVICE_CONFIG")));
                        configurationWrapper.setMimerelConfig(c.getString(c.getColumnIndex("MIMEREL_CONFIG")));
                        configurationWrapper.setTEncrypt(c.getString(c.getColumnIndex("T_ENCRYPT")));
                        configurationWrapper.setTEvent(c.getString(c.getColumnIndex("T_EVENT")));
                        configurationWrapper.setTInfra(c.getString(c.getColumnIndex("T_INFRA")));
                        configurationWrapper.setTnacReg(c.getString(c.getColumnIndex("TNAC_REG")));
                        configurationWrapper.setAccessControlDate(accessControlDate(c));
                        configurationWrapper.setIsValidated(c.getInt(c.getColumnIndex("IS_VALIDATED")) == 1);
                        configurationWrapper.setIsListeningFromExternalKeyboard(c.getInt(c.getColumnIndex("IS_LISTENING_FROM_EXTERNAL_KEYBOARD")) == 1);
                    } while (c.moveToNext());
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            // Dropping all tables here also clears the local event tables that step 11 filled
            // during the same upgrade; they are filled again below from the same T_EVENT text.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
            // Defaults written back are the same as in step 11, followed by the same local-table
            // refill.
            if (configurationWrapper != null) {
                ConfigurationDao configurationDao = getDaoSession(db).getConfigurationDao();
                configurationWrapper.setIsKioskMode(false);
                configurationWrapper.setDoubleScanWarning(true);
                configurationWrapper.setNfcBehavior(String.valueOf(ConfigurationWrapper.NfcBehavior.REVERSE_CHIP));
                configurationWrapper.setIsLessLed(false);
                configurationDao.insert(configurationWrapper);

                // store TEvent XML to Local DB
                NetworkService.storeTEventXMLToLocalDB(getDaoSession(db).getLocalEventDao(), getDaoSession(db).getLocalProductDao(), getDaoSession(db).getLocalAccessRightDao(), getDaoSession(db).getLocalCalendarDao(), getDaoSession(db).getLocalValidityPeriodDao(), getDaoSession(db).getLocalResellerEventMappingDao(), getDaoSession(db).getLocalResellerProductMappingDao(), configurationWrapper.getTEvent());
            }
        }

        /**
         * Upgrades the existing Configuration table from version 13 to version 14.
         *  - db database
         */
        @SuppressWarnings("deprecation")
        private void keepConfigFromDatabaseVersionThirteen(Database db) {
            ConfigurationWrapper configurationWrapper = null;
            // Same column set as steps 11 and 12; SMS support is not read from the row.
            Cursor c = db.rawQuery("SELECT * FROM CONFIGURATION", null);
            try {
                if (c.moveToFirst()) {
                    do {
                        configurationWrapper = new ConfigurationWrapper();
                        configurationWrapper.setDeviceName(c.getString(c.getColumnIndex("DEVICE_NAME")));
                        configurationWrapper.setOrganizationCode(c.getString(c.getColumnIndex("ORGANIZATION_CODE")));
                        configurationWrapper.setInstitutionCode(c.getString(c.getColumnIndex("INSTITUTION_CODE")));
                        configurationWrapper.setScanDevice(c.getString(c.getColumnIndex("SCAN_DEVICE")));
                        configurationWrapper.setOrientation(c.getString(c.getColumnIndex("ORIENTATION")));
                        configurationWrapper.setServerCompleteURL(c.getString(c.getColumnIndex("SERVER_COMPLETE_URL")));
                        configurationWrapper.setVirtualOperatorName(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_NAME")));
                        configurationWrapper.setVirtualOperatorPassword(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_PASSWORD")));
                        configurationWrapper.setPinCode(c.getString(c.getColumnIndex("PIN_CODE")));
                        configurationWrapper.setBarcodeFormat(c.getString(c.getColumnIndex("BARCODE_FORMAT")));
                        configurationWrapper.setDeviceConfig(c.getString(c.getColumnIndex("DEVICE_CONFIG")));
                        configurationWrapper.setMimerelConfig(c.getString(c.getColumnIndex("MIMEREL_CONFIG")));
                        configurationWrapper.setTEncrypt(c.getString(c.getColumnIndex("T_ENCRYPT")));
                        configurationWrapper.setTEvent(c.getString(c.getColumnIndex("T_EVENT")));
                        configurationWrapper.setTInfra(c.getString(c.getColumnIndex("T_INFRA")));
                        configurationWrapper.setTnacReg(c.getString(c.getColumnIndex("TNAC_REG")));
                        configurationWrapper.setAccessControlDate(accessControlDate(c));
                        configurationWrapper.setIsValidated(c.getInt(c.getColumnIndex("IS_VALIDATED")) == 1);
                        configurationWrapper.setIsListeningFromExternalKeyboard(c.getInt(c.getColumnIndex("IS_LISTENING_FROM_EXTERNAL_KEYBOARD")) == 1);
                    } while (c.moveToNext());
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            DaoMaster.dropAllTables(db, true);
            // Rebuilds all sixteen tables; the SMS setting is added after the rebuild.
            onCreate(db);
            if (configurationWrapper != null) {
                ConfigurationDao configurationDao = getDaoSession(db).getConfigurationDao();
                configurationWrapper.setIsKioskMode(false);
                configurationWrapper.setDoubleScanWarning(true);
                configurationWrapper.setNfcBehavior(String.valueOf(ConfigurationWrapper.NfcBehavior.REVERSE_CHIP));
                configurationWrapper.setIsLessLed(false);
                // SMS support is forced off here and in every later step.
                configurationWrapper.setEnableSMSSupport(false);
                configurationDao.insert(configurationWrapper);

                // store TEvent XML to Local DB
                NetworkService.storeTEventXMLToLocalDB(getDaoSession(db).getLocalEventDao(), getDaoSession(db).getLocalProductDao(), getDaoSession(db).getLocalAccessRightDao(), getDaoSession(db).getLocalCalendarDao(), getDaoSession(db).getLocalValidityPeriodDao(), getDaoSession(db).getLocalResellerEventMappingDao(), getDaoSession(db).getLocalResellerProductMappingDao(), configurationWrapper.getTEvent());
            }
        }

        /**
         * Upgrades the existing Configuration table from version 14 to version 15.
         *  - db database
         */
        @SuppressWarnings("deprecation")
        private void keepConfigFromDatabaseVersionFourTeen(Database db) {
            ConfigurationWrapper configurationWrapper = null;
            // Same column set and sequence as step 13.
            Cursor c = db.rawQuery("SELECT * FROM CONFIGURATION", null);
            try {
                if (c.moveToFirst()) {
                    do {
                        configurationWrapper = new ConfigurationWrapper();
                        configurationWrapper.setDeviceName(c.getString(c.getColumnIndex("DEVICE_NAME")));
                        configurationWrapper.setOrganizationCode(c.getString(c.getColumnIndex("ORGANIZATION_CODE")));
                        configurationWrapper.setInstitutionCode(c.getString(c.getColumnIndex("INSTITUTION_CODE")));
                        configurationWrapper.setScanDevice(c.getString(c.getColumnIndex("SCAN_DEVICE")));
                        configurationWrapper.setOrientation(c.getString(c.getColumnIndex("ORIENTATION")));
                        configurationWrapper.setServerCompleteURL(c.getString(c.getColumnIndex("SERVER_COMPLETE_URL")));
                        configurationWrapper.setVirtualOperatorName(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_NAME")));
                        configurationWrapper.setVirtualOperatorPassword(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_PASSWORD")));
                        configurationWrapper.setPinCode(c.getString(c.getColumnIndex("PIN_CODE")));
                        configurationWrapper.setBarcodeFormat(c.getString(c.getColumnIndex("BARCODE_FORMAT")));
                        configurationWrapper.setDeviceConfig(c.getString(c.getColumnIndex("DEVICE_CONFIG")));
                        configurationWrapper.setMimerelConfig(c.getString(c.getColumnIndex("MIMEREL_CONFIG")));
                        configurationWrapper.setTEncrypt(c.getString(c.getColumnIndex("T_ENCRYPT")));
                        configurationWrapper.setTEvent(c.getString(c.getColumnIndex("T_EVENT")));
                        configurationWrapper.setTInfra(c.getString(c.getColumnIndex("T_INFRA")));
                        configurationWrapper.setTnacReg(c.getString(c.getColumnIndex("TNAC_REG")));
                        configurationWrapper.setAccessControlDate(accessControlDate(c));
                        configurationWrapper.setIsValidated(c.getInt(c.getColumnIndex("IS_VALIDATED")) == 1);
                        configurationWrapper.setIsListeningFromExternalKeyboard(c.getInt(c.getColumnIndex("IS_LISTENING_FROM_EXTERNAL_KEYBOARD")) == 1);
                    } while (c.moveToNext());
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            // The values written back match step 13, so this step's effect is the rebuild from the
            // current DAO definitions and the refill of the local tables.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
            if (configurationWrapper != null) {
                ConfigurationDao configurationDao = getDaoSession(db).getConfigurationDao();
                configurationWrapper.setIsKioskMode(false);
                configurationWrapper.setDoubleScanWarning(true);
                configurationWrapper.setNfcBehavior(String.valueOf(ConfigurationWrapper.NfcBehavior.REVERSE_CHIP));
                configurationWrapper.setIsLessLed(false);
                configurationWrapper.setEnableSMSSupport(false);
                configurationDao.insert(configurationWrapper);

                // store TEvent XML to Local DB
                NetworkService.storeTEventXMLToLocalDB(getDaoSession(db).getLocalEventDao(), getDaoSession(db).getLocalProductDao(), getDaoSession(db).getLocalAccessRightDao(), getDaoSession(db).getLocalCalendarDao(), getDaoSession(db).getLocalValidityPeriodDao(), getDaoSession(db).getLocalResellerEventMappingDao(), getDaoSession(db).getLocalResellerProductMappingDao(), configurationWrapper.getTEvent());
            }
        }

        /**
         * Upgrades the existing Configuration table from version 15 to version 16.
         *  - db database
         */
        @SuppressWarnings("deprecation")
        private void keepConfigFromDatabaseVersionFifTeen(Database db) {
            ConfigurationWrapper configurationWrapper = null;
            // Same column set and sequence as steps 13 and 14.
            Cursor c = db.rawQuery("SELECT * FROM CONFIGURATION", null);
            try {
                if (c.moveToFirst()) {
                    do {
                        configurationWrapper = new ConfigurationWrapper();
                        configurationWrapper.setDeviceName(c.getString(c.getColumnIndex("DEVICE_NAME")));
                        configurationWrapper.setOrganizationCode(c.getString(c.getColumnIndex("ORGANIZATION_CODE")));
                        configurationWrapper.setInstitutionCode(c.getString(c.getColumnIndex("INSTITUTION_CODE")));
                        configurationWrapper.setScanDevice(c.getString(c.getColumnIndex("SCAN_DEVICE")));
                        configurationWrapper.setOrientation(c.getString(c.getColumnIndex("ORIENTATION")));
                        configurationWrapper.setServerCompleteURL(c.getString(c.getColumnIndex("SERVER_COMPLETE_URL")));
                        configurationWrapper.setVirtualOperatorName(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_NAME")));
                        configurationWrapper.setVirtualOperatorPassword(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_PASSWORD")));
                        configurationWrapper.setPinCode(c.getString(c.getColumnIndex("PIN_CODE")));
                        configurationWrapper.setBarcodeFormat(c.getString(c.getColumnIndex("BARCODE_FORMAT")));
                        configurationWrapper.setDeviceConfig(c.getString(c.getColumnIndex("DEVICE_CONFIG")));
                        configurationWrapper.setMimerelConfig(c.getString(c.getColumnIndex("MIMEREL_CONFIG")));
                        configurationWrapper.setTEncrypt(c.getString(c.getColumnIndex("T_ENCRYPT")));
                        configurationWrapper.setTEvent(c.getString(c.getColumnIndex("T_EVENT")));
                        configurationWrapper.setTInfra(c.getString(c.getColumnIndex("T_INFRA")));
                        configurationWrapper.setTnacReg(c.getString(c.getColumnIndex("TNAC_REG")));
                        configurationWrapper.setAccessControlDate(accessControlDate(c));
                        configurationWrapper.setIsValidated(c.getInt(c.getColumnIndex("IS_VALIDATED")) == 1);
                        configurationWrapper.setIsListeningFromExternalKeyboard(c.getInt(c.getColumnIndex("IS_LISTENING_FROM_EXTERNAL_KEYBOARD")) == 1);
                    } while (c.moveToNext());
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            // As in step 14, the forced defaults repeat step 13 and the tables are rebuilt and
            // refilled.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
            if (configurationWrapper != null) {
                ConfigurationDao configurationDao = getDaoSession(db).getConfigurationDao();
                configurationWrapper.setIsKioskMode(false);
                configurationWrapper.setDoubleScanWarning(true);
                configurationWrapper.setNfcBehavior(String.valueOf(ConfigurationWrapper.NfcBehavior.REVERSE_CHIP));
                configurationWrapper.setIsLessLed(false);
                configurationWrapper.setEnableSMSSupport(false);
                configurationDao.insert(configurationWrapper);

                // store TEvent XML to Local DB
                NetworkService.storeTEventXMLToLocalDB(getDaoSession(db).getLocalEventDao(), getDaoSession(db).getLocalProductDao(), getDaoSession(db).getLocalAccessRightDao(), getDaoSession(db).getLocalCalendarDao(), getDaoSession(db).getLocalValidityPeriodDao(), getDaoSession(db).getLocalResellerEventMappingDao(), getDaoSession(db).getLocalResellerProductMappingDao(), configurationWrapper.getTEvent());
            }
        }

        /**
         * Upgrades the existing Configuration table from version 16 to version 17.
         *  - db database
         */
        @SuppressWarnings("deprecation")
        private void keepConfigFromDatabaseVersionSixTeen(Database db) {
            ConfigurationWrapper configurationWrapper = null;

            // The whole result is read and the cursor closed before any table is dropped.
            Cursor c = db.rawQuery("SELECT * FROM CONFIGURATION", null);
            try {
                if (c.moveToFirst()) {
                    do {
                        configurationWrapper = new ConfigurationWrapper();
                        configurationWrapper.setDeviceName(c.getString(c.getColumnIndex("DEVICE_NAME")));
                        configurationWrapper.setOrganizationCode(c.getString(c.getColumnIndex("ORGANIZATION_CODE")));
                        configurationWrapper.setInstitutionCode(c.getString(c.getColumnIndex("INSTITUTION_CODE")));
                        configurationWrapper.setScanDevice(c.getString(c.getColumnIndex("SCAN_DEVICE")));
                        configurationWrapper.setOrientation(c.getString(c.getColumnIndex("ORIENTATION")));
                        configurationWrapper.setServerCompleteURL(c.getString(c.getColumnIndex("SERVER_COMPLETE_URL")));
                        configurationWrapper.setVirtualOperatorName(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_NAME")));
                        configurationWrapper.setVirtualOperatorPassword(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_PASSWORD")));
                        configurationWrapper.setPinCode(c.getString(c.getColumnIndex("PIN_CODE")));
                        configurationWrapper.setBarcodeFormat(c.getString(c.getColumnIndex("BARCODE_FORMAT")));
                        configurationWrapper.setDeviceConfig(c.getString(c.getColumnIndex("DEVICE_CONFIG")));
                        configurationWrapper.setMimerelConfig(c.getString(c.getColumnIndex("MIMEREL_CONFIG")));
                        configurationWrapper.setTEncrypt(c.getString(c.getColumnIndex("T_ENCRYPT")));
                        configurationWrapper.setTEvent(c.getString(c.getColumnIndex("T_EVENT")));
                        configurationWrapper.setTInfra(c.getString(c.getColumnIndex("T_INFRA")));
                        configurationWrapper.setTnacReg(c.getString(c.getColumnIndex("TNAC_REG")));
                        configurationWrapper.setAccessControlDate(accessControlDate(c));
                        configurationWrapper.setIsValidated(c.getInt(c.getColumnIndex("IS_VALIDATED")) == 1);
                        configurationWrapper.setIsListeningFromExternalKeyboard(c.getInt(c.getColumnIndex("IS_LISTENING_FROM_EXTERNAL_KEYBOARD")) == 1);
                    } while (c.moveToNext());
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            // Rebuilds all sixteen tables and refills the local ones below, forcing the same
            // defaults as step 13.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
            if (configurationWrapper != null) {
                ConfigurationDao configurationDao = getDaoSession(db).getConfigurationDao();
                configurationWrapper.setIsKioskMode(false);
                configurationWrapper.setDoubleScanWarning(true);
                configurationWrapper.setNfcBehavior(String.valueOf(ConfigurationWrapper.NfcBehavior.REVERSE_CHIP));
                configurationWrapper.setIsLessLed(false);
                configurationWrapper.setEnableSMSSupport(false);
                configurationDao.insert(configurationWrapper);

                // store TEvent XML to Local DB
                NetworkService.storeTEventXMLToLocalDB(getDaoSession(db).getLocalEventDao(), getDaoSession(db).getLocalProductDao(), getDaoSession(db).getLocalAccessRightDao(), getDaoSession(db).getLocalCalendarDao(), getDaoSession(db).getLocalValidityPeriodDao(), getDaoSession(db).getLocalResellerEventMappingDao(), getDaoSession(db).getLocalResellerProductMappingDao(), configurationWrapper.getTEvent());
            }
        }

        /**
         * Upgrades the existing Configuration table from version 17 to version 18.
         *  - db database
         */
        @SuppressWarnings("deprecation")
        private void keepConfigFromDatabaseVersionSevenTeen(Database db) {
            ConfigurationWrapper configurationWrapper = null;

            // Same column set as steps 11 to 16; the camera scan delay is not read from the row.
            Cursor c = db.rawQuery("SELECT * FROM CONFIGURATION", null);
            try {
                if (c.moveToFirst()) {
                    do {
                        configurationWrapper = new ConfigurationWrapper();
                        configurationWrapper.setDeviceName(c.getString(c.getColumnIndex("DEVICE_NAME")));
                        configurationWrapper.setOrganizationCode(c.getString(c.getColumnIndex("ORGANIZATION_CODE")));
                        configurationWrapper.setInstitutionCode(c.getString(c.getColumnIndex("INSTITUTION_CODE")));
                        configurationWrapper.setScanDevice(c.getString(c.getColumnIndex("SCAN_DEVICE")));
                        configurationWrapper.setOrientation(c.getString(c.getColumnIndex("ORIENTATION")));
                        configurationWrapper.setServerCompleteURL(c.getString(c.getColumnIndex("SERVER_COMPLETE_URL")));
                        configurationWrapper.setVirtualOperatorName(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_NAME")));
                        configurationWrapper.setVirtualOperatorPassword(c.getString(c.getColumnIndex("VIRTUAL_OPERATOR_PASSWORD")));
                        configurationWrapper.setPinCode(c.getString(c.getColumnIndex("PIN_CODE")));
                        configurationWrapper.setBarcodeFormat(c.getString(c.getColumnIndex("BARCODE_FORMAT")));
                        configurationWrapper.setDeviceConfig(c.getString(c.getColumnIndex("DEVICE_CONFIG")));
                        configurationWrapper.setMimerelConfig(c.getString(c.getColumnIndex("MIMEREL_CONFIG")));
                        configurationWrapper.setTEncrypt(c.getString(c.getColumnIndex("T_ENCRYPT")));
                        configurationWrapper.setTEvent(c.getString(c.getColumnIndex("T_EVENT")));
                        configurationWrapper.setTInfra(c.getString(c.getColumnIndex("T_INFRA")));
                        configurationWrapper.setTnacReg(c.getString(c.getColumnIndex("TNAC_REG")));
                        configurationWrapper.setAccessControlDate(accessControlDate(c));
                        configurationWrapper.setIsValidated(c.getInt(c.getColumnIndex("IS_VALIDATED")) == 1);
                        configurationWrapper.setIsListeningFromExternalKeyboard(c.getInt(c.getColumnIndex("IS_LISTENING_FROM_EXTERNAL_KEYBOARD")) == 1);
                    } while (c.moveToNext());
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            // Last rebuild of any upgrade that reaches version 18.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
            if (configurationWrapper != null) {
                ConfigurationDao configurationDao = getDaoSession(db).getConfigurationDao();
                configurationWrapper.setIsKioskMode(false);
                configurationWrapper.setDoubleScanWarning(true);
                configurationWrapper.setNfcBehavior(String.valueOf(ConfigurationWrapper.NfcBehavior.REVERSE_CHIP));
                configurationWrapper.setIsLessLed(false);
                configurationWrapper.setEnableSMSSupport(false);
                // Only this step sets the camera scan delay, to 1; the earlier steps leave it at
                // whatever a new ConfigurationWrapper holds, and each later step overwrites their
                // rows anyway.
                configurationWrapper.setCameraScanDelay(1);
                configurationDao.insert(configurationWrapper);

                // store TEvent XML to Local DB
                NetworkService.storeTEventXMLToLocalDB(getDaoSession(db).getLocalEventDao(), getDaoSession(db).getLocalProductDao(), getDaoSession(db).getLocalAccessRightDao(), getDaoSession(db).getLocalCalendarDao(), getDaoSession(db).getLocalValidityPeriodDao(), getDaoSession(db).getLocalResellerEventMappingDao(), getDaoSession(db).getLocalResellerProductMappingDao(), configurationWrapper.getTEvent());
            }
        }

        /**
         * Opens a new DAO session on the given database.
         *  - db database
         */
        private DaoSession getDaoSession(Database db) {
            // Registers all sixteen DAO classes again on each call. The session it returns uses
            // the Session identity scope from newSession().
            DaoMaster daoMaster = new DaoMaster(db);
            return daoMaster.newSession();
        }
    }

    /**
     * Wraps a raw platform SQLiteDatabase in greenDAO's StandardDatabase and hands it to the
     * Database constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Passes SCHEMA_VERSION to the base class; each registration below adds one entry to
        // daoConfigMap, which newSession hands to every DaoSession it creates.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ConfigurationDao.class);
        registerDaoClass(LastScanResultDao.class);
        registerDaoClass(OfflineBarcodeInfoDao.class);
        registerDaoClass(ControlHistoryDao.class);
        registerDaoClass(WhiteListDao.class);
        registerDaoClass(BlackListDao.class);
        registerDaoClass(ScanResultsDao.class);
        registerDaoClass(LogsDao.class);
        registerDaoClass(WatchEntriesDao.class);
        registerDaoClass(LocalEventDao.class);
        registerDaoClass(LocalProductDao.class);
        registerDaoClass(LocalAccessRightDao.class);
        registerDaoClass(LocalCalendarDao.class);
        registerDaoClass(LocalValidityPeriodDao.class);
        registerDaoClass(LocalResellerEventMappingDao.class);
        registerDaoClass(LocalResellerProductMappingDao.class);
    }
    
    /**
     * Session identity scope means that within one session, loading the same key twice returns the
     * same entity object instead of a new one.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller choose the identity scope, for example IdentityScopeType.None to load fresh
     * entity objects on each query.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }


    /**
     * Opens a writable database through a DevOpenHelper and returns a new session on it.
     */
    static public DaoSession newDevSession(Context context, String name) {
        // Constructing the helper does not open the database yet.
        DevOpenHelper devOpenHelper = new DevOpenHelper(context, name);
        // Opening for writing is when the platform runs onCreate for a new file, or
        // DevOpenHelper.onUpgrade when the stored version is below SCHEMA_VERSION, so any
        // migration finishes before the session below is built.
        Database database = devOpenHelper.getWritableDb();
        // The master registers all sixteen DAOs on the opened database; the session it returns
        // uses the Session identity scope.
        DaoMaster daoMaster = new DaoMaster(database);
        return daoMaster.newSession();
    }
}
