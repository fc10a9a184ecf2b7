/*
 * Declares audit log message codes as string constants in an interface, and every value is a key
 * under the shared "messages.auditLog." prefix. The part of the key after the prefix is the text a
 * lookup matches, and it does not always read like the constant name. The values fit the
 * messageCode parameter of AuditLogService methods such as insertUsingMessageCode, which takes
 * message arguments together with the code. No two constants share a value, so each code stands
 * for one distinct key.
 */
package com.mimerel.tnac.service.auditlog;

/**
 * Message codes of audit logs.
 */
public interface AuditLogMessageCode {

    /**
     * These are compile-time constants, so their values are copied into each class that reads
     * them. Changing a key therefore also means recompiling those classes and renaming any text
     * stored under the old key.
     */
    public static final String UT_SUCCEED = "messages.auditLog.pushBarcodeSucceed";

    public static final String UT_UNKNOWN_BARCODE = "messages.auditLog.unknownPushedBarcode";

    public static final String UT_FAILED = "messages.auditLog.pushBarcodeFailed";

    public static final String UT_EVENT_NOT_CONFIGURED = "messages.auditLog.notConfiguredEvent";

    public static final String EX_CONNECTION_ERROR = "messages.auditLog.externalConnectionError";

    public static final String EX_ERROR_WHITE_LIST = "messages.auditLog.externalErrorImportWhiteList";

    public static final String EX_ERROR_BLACK_LIST = "messages.auditLog.externalErrorImportBlackList";

    public static final String EX_EMPTY_WHITE_LIST = "messages.auditLog.externalEmptyWhiteList";

    public static final String EX_EMPTY_BLACK_LIST = "messages.auditLog.externalEmptyBlackList";

    public static final String EX_SUCCESS_WHITE_LIST = "messages.auditLog.externalSuccessImportWhiteList";

    public static final String EX_SUCCESS_BLACK_LIST = "messages.auditLog.externalSuccessImportBlackList";

    public static final String RP_REPORT_GENERATED = "messages.auditLog.reportGenerated";

    /**
     * Unlike the other keys, this one and the next start with a capital letter after the prefix.
     * Keys compared as exact strings will only match if that case is kept.
     */
    public static final String BACKUP_SLAVE_ERROR = "messages.auditLog.BackupError";

    public static final String BACKUP_SLAVE_SUCCESS = "messages.auditLog.BackupSuccess";

    public static final String NT_OFFLINE_TIME_WARN = "messages.auditLog.offlineTimeWarnMsg";

    public static final String NT_OFFLINE_TIME_INFO = "messages.auditLog.offlineTimeInfoMsg";

    public static final String NT_BACK_TO_ONLINE = "messages.auditLog.backToOnline";

    /**
     * The under-warning, over-warning and over-alert codes differ only in the end of the key.
     * Swapping two of them logs a message for the wrong level.
     */
    public static final String NT_RESPONSE_TIME_UNDER_WARNING = "messages.auditLog.responseTimeUnderWarning";

    public static final String NT_RESPONSE_TIME_OVER_ALERT = "messages.auditLog.responseTimeOverAlert";

    public static final String NT_RESPONSE_TIME_OVER_WARNING = "messages.auditLog.responseTimeOverWarning";

    public static final String BA_WARN_LIMIT = "messages.auditLog.batteryWarningLimit";

    public static final String BA_ALERT_LIMIT = "messages.auditLog.batteryAlertLimit";

    public static final String BA_INFO = "messages.auditLog.batteryInfo";

    public static final String BW_INCREMENTAL_WL_SUCCEED = "messages.auditLog.incrementalWLSucceed";

    public static final String BW_INCREMENTAL_BL_SUCCEED = "messages.auditLog.incrementalBLSucceed";

    public static final String BW_MANUAL_WL_FAILED = "messages.auditLog.manualWLFailed";

    public static final String BW_INCREMENTAL_WL_FAILED = "messages.auditLog.incrementalWLFailed";

    public static final String BW_MANUAL_BL_FAILED = "messages.auditLog.manualBLFailed";

    public static final String BW_INCREMENTAL_BL_FAILED = "messages.auditLog.incrementalBLFailed";

    /**
     * The value ends at synchronizedBL and carries nothing of the name's NoItem part. Anything
     * that reads the key sees only the value.
     */
    public static final String BW_SYNC_BL_NO_ITEM = "messages.auditLog.synchronizedBL";

    public static final String BW_SYNC_WL_NO_ITEM = "messages.auditLog.synchronizedWL";

    public static final String CF_CONFIG_CHANGED = "messages.auditLog.configurationChanged";

    public static final String CF_EVENT_IMPORT_SUCCEED = "messages.auditLog.eventImportedSucceed";

    public static final String CF_EVENT_IMPORT_FAILED = "messages.auditLog.eventImportedFailed";

    public static final String CF_MANUAL_WL_SUCCEED = "messages.auditLog.manualWLSucceed";

    public static final String CF_MANUAL_BL_SUCCEED = "messages.auditLog.manualBLSucceed";

    public static final String CF_IMPORT_OPERATOR = "messages.auditLog.importOperator";

    public static final String CF_PDA_GATE_CHANGED = "messages.auditLog.pdaGateChanged";

    public static final String CF_PDA_OPERATOR_CHANGED = "messages.auditLog.pdaOperatorChanged";

    public static final String CF_PDA_OPERATOR_LOGGED_OFF = "messages.auditLog.pdaOperatorLoggedOff";

    public static final String CF_PDA_BLACK_LIST_BARCODE = "messages.auditLog.pdaBlackListBarcode";

    public static final String OP_SERVER_START = "messages.auditLog.serverStart";

    /**
     * The three offline-check codes differ only slightly: synchronizingOfflineChecks,
     * synchronizedOCAllDone and synchronizedOfflineChecks. Choosing the wrong one changes which
     * message is stored.
     */
    public static final String OC_SYNC_INPROGRESS = "messages.auditLog.synchronizingOfflineChecks";

    public static final String OC_SYNC_ALL_DONE = "messages.auditLog.synchronizedOCAllDone";

    public static final String OC_SYNC_DONE = "messages.auditLog.synchronizedOfflineChecks";

    public static final String FA_SLAVE_TO_MASTER = "messages.auditLog.slaveToMaster";

    public static final String FA_SLAVE_CONNECTION_ERROR = "messages.auditLog.slaveConnectionError";

    public static final String OP_DELETED_CONTROL_HISTORY = "messages.auditLog.deletedControlHistory";

    /**
     * Every value above starts with the same prefix and none repeats. A new entry that breaks
     * either rule would stand apart from the rest.
     */
    public static final String OP_DELETED_ALL_CONTROL_HISTORY = "messages.auditLog.deletedAllControlHistory";

}
