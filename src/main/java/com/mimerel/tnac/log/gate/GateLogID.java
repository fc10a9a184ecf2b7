package com.mimerel.tnac.log.gate;

import com.mimerel.tnac.util.logging.LogID;

/**
 * The GateLogID class.
 */
public interface GateLogID extends LogID {

    /** FIELD : the save gate code. */
    String SAVE_GATE = "SAVE_GATE";
    /** FIELD : the update gate code. */
    String UPDATE_GATE = "UPDATE_GATE";
    /** FIELD : the find gate by pk code. */
    String FIND_GATE_BY_PK = "FIND_GATE_BY_PK";
    /** FIELD : the create gate code. */
    String CREATE_GATE = "CREATE_GATE";
    /** FIELD : the delete gate code. */
    String DELETE_GATE = "DELETE_GATE";
    /** FIELD : the find all gates code. */
    String FIND_ALL_GATE = "FIND_ALL_GATE";
}
