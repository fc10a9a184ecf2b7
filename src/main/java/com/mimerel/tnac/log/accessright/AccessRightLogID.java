package com.mimerel.tnac.log.accessright;

import com.mimerel.tnac.util.logging.LogID;

/**
 * The access right log ID.
 */
public interface AccessRightLogID extends LogID {

    /** FIELD : the create access right code. */
    String CREATE_ACCESS_RIGHT = "CREATE_ACCESS_RIGHT";
    /** FIELD : the delete access right code. */
    String DELETE_ACCESS_RIGHT = "DELETE_ACCESS_RIGHT";
    /** FIELD : the update access right code. */
    String UPDATE_ACCESS_RIGHT = "UPDATE_ACCESS_RIGHT";
    /** FIELD : the save access right code. */
    String SAVE_ACCESS_RIGHT = "SAVE_ACCESS_RIGHT";
    /** FIELD : the find all access right code. */
    String FIND_ALL = "FIND_ALL_ACCESS_RIGHT";
    /** FIELD : the find by pk access right code. */
    String FIND_ACCESS_RIGHT_BY_PK = "FIND_ACCESS_RIGHT_BY_PK";
    /** FIELD : the import access right code. */
    String IMPORT_ACCESS_RIGHT = "IMPORT_ACCESS_RIGHT";
    
}
