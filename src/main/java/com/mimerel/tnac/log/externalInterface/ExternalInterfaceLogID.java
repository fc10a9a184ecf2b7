package com.mimerel.tnac.log.externalInterface;

/**
 * The ExternalInterfaceLogID class.
 */
public interface ExternalInterfaceLogID {

    /** FIELD : the create external interface code. */
    String CREATE_EXTERNAL_INTERFACE = "CREATE_EXTERNAL_INTERFACE";
    /** FIELD : the update external interface code. */
    String UPDATE_EXTERNAL_INTERFACE = "UPDATE_EXTERNAL_INTERFACE";
    /** FIELD : the delete external interface code. */
    String DELETE_EXTERNAL_INTERFACE = "DELETE_EXTERNAL_INTERFACE";
    /** FIELD : the find external interface by pk code. */
    String FIND_EXTERNAL_INTERFACE_BY_PK = "FIND_EXTERNAL_INTERFACE_BY_PK";

}
