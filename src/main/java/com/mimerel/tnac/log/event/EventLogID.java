package com.mimerel.tnac.log.event;

import com.mimerel.tnac.util.logging.LogID;

/**
 * The EventLogID class.
 */
public interface EventLogID extends LogID {

    /** FIELD : the save event code. */
    String SAVE_EVENT = "SAVE_EVENT";
    /** FIELD : the delete event code. */
    String DELETE_EVENT = "DELETE_EVENT";
    /** FIELD : the find event by PK code. */
    String FIND_EVENT_BY_PK = "FIND_EVENT_BY_PK";
    /** FIELD : the create event code. */
    String CREATE_EVENT = "CREATE_EVENT";
    /** FIELD : the export event code. */
    String EXPORT_EVENT = "EXPORT_EVENT";
    /** FIELD : the update event code. */
    String UPDATE_EVENT = "UPDATE_EVENT";
    /** FIELD : the import event code. */
    String IMPORT_EVENT = "IMPORT_EVENT";
    /** FIELD : the import event list code. */
    String IMPORT_EVENT_LIST = "IMPORT_EVENT_LIST";
    
}
