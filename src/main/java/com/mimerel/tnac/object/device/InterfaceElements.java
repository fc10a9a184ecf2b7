package com.mimerel.tnac.object.device;

/**
 * Appending keeps existing ordinals; inserting or reordering changes ordinal() of later constants.
 */
public enum InterfaceElements {
    EVENT,
    PICTOGRAM,
    REDUCED_PRICE,
    REASON,
    HISTORY,
    HISTORY_SENTENCE,
    BARCODE,
    BARCODE_FORCE,
    DEVICE_MODE,    // the PDA's Mode
    NB_OK_CHECKED,
    HELPDESK,
    GATE,
    SEAT,
    OPERATOR,
    DEVICE_NAME,    //  the PDA's Name, to be displayed
    BATTERY_LEVEL,  //  the PDA's Battery Level
    CAPACITY_MONITORING,
    VISITOR_INFOR,
    CHANGE_CHECKFLOW,
    ACCEPT_INVALID_BARCODE,
    ADD_TO_BLACK_LIST,
}
