/*
 * Log identifiers for reseller mapping insert, save, update, delete and lookups. Most values equal
 * their constant names.
 */
package com.mimerel.tnac.log.resellerMapping;

import com.mimerel.tnac.util.logging.LogID;

public interface ResellerMappingID extends LogID {

    String INSERT_RESELLERMAPPING = "INSERT_RESELLERMAPPING";

    String SAVE_RESELLERMAPPING = "SAVE_RESELLERMAPPING";

    String UPDATE_RESELLERMAPPING = "UPDATE_RESELLERMAPPING";

    String DELETE_RESELLERMAPPING = "DELETE_RESELLERMAPPING";

    /**
     * The logged value is FIND_SAVE_RESELLERMAPPING_BY_PK, so log searches must use that text
     * rather than the constant name.
     */
    String FIND_RESELLERMAPPING_BY_PK = "FIND_SAVE_RESELLERMAPPING_BY_PK";

    String FIND_ALL_RESELLERMAPPING = "FIND_ALL_RESELLERMAPPING";

}
