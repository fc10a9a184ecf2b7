package com.mimerel.tnac.log.access;

/**
 * The ControlHistoryLogID class
 */
public class ControlHistoryLogID {

    /** FIELD : the create control history code. */
    public static final String CREATE_CONTROL_HISTORY = "CREATE_CONTROL_HISTORY";
    /** FIELD : the update control history code. */
    public static final String UPDATE_CONTROL_HISTORY = "UPDATE_CONTROL_HISTORY";
    /** FIELD : the delete control history code. */
    public static final String DELETE_CONTROL_HISTORY = "DELETE_CONTROL_HISTORY";
    /** FIELD : the find by pk code. */
    public static final String FIND_BY_PK = "FIND_BY_PK";
    /** FIELD : the list code. */
    public static final String LIST_CONTROL_HISTORY = "LIST_CONTROL_HISTORY";
    /** FIELD : the export control history code. */
    public static final String EXPORT_CONTROL_HISTORY = "EXPORT_CONTROL_HISTORY";
    /** FIELD : the export checked barcodes code. */
    public static final String EXPORT_CHECKED_BARCODES = "EXPORT_CHECKED_BARCODES";
    /** FIELD : the import control history code. */
    public static final String IMPORT_CONTROL_HISTORY = "IMPORT_CONTROL_HISTORY";
}
