package com.mimerel.tnac.log.device;

import com.mimerel.tnac.util.logging.LogID;

/**
 * The DeviceLogID class.
 */
public interface DeviceLogID extends LogID {

    /** FIELD : the update control device code. */
    String UPDATE_CONTROL_DEVICE = "UPDATE_CONTROL_DEVICE";

    /** FIELD : the ping control device code. */
    String PING_CONTROL_DEVICE = "PING_CONTROL_DEVICE";

    /** FIELD : the update control device partner code. */
    String UPDATE_CONTROL_DEVICE_PARTNER = "UPDATE_CONTROL_DEVICE_PARTNER";

    /** FIELD : the find control device by PK code. */
    String FIND_CONTROL_DEVICE_BY_PK = "FIND_CONTROL_DEVICE_BY_PK";

    /** FIELD : the create control device code. */
    String CREATE_CONTROL_DEVICE = "CREATE_CONTROL_DEVICE";

    /** FIELD : the export control device code. */
    String EXPORT_CONTROL_DEVICE = "EXPORT_CONTROL_DEVICE";

    /** FIELD : the find devices associated to a gate code. */
    String FIND_ASSOCIATED_DEVICE_TO_GATE = "FIND_ASSOCIATED_DEVICE_TO_GATE";
    /** FIELD : the find devices not associated to a gate code. */
    String FIND_UNASSOCIATED_DEVICE_TO_GATE = "FIND_UNASSOCIATED_DEVICE_TO_GATE";
    /** FIELD : the save control device code. */
    String SAVE_CONTROL_DEVICE = "SAVE_CONTROL_DEVICE";

}
