package com.mimerel.tnac.log.device;

import com.mimerel.tnac.util.logging.LogID;

/**
 * The ControlDeviceCabLogID class.
 */
public interface ControlDeviceCabLogID extends LogID {

    /** FIELD : the save pda cab code. */
    String SAVE_PDA_CAB = "SAVE_PDA_CAB";
    /** FIELD : the delete pda cab code. */
    String DELETE_PDA_CAB = "DELETE_PDA_CABS";
    /** FIELD : the find all pda cabs code. */
    String FIND_ALL_PDA_CAB = "FIND_ALL_PDA_CABS";
    /** FIELD : the find pda cab by pk code. */
    String FIND_PDA_CAB_BY_PK = "FIND_PDA_CAB_BY_PK";
    /** FIELD : the load pda cab code. */
    String LOAD_PDA_CAB = "LOAD_PDA_CAB";

}
