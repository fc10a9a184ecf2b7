/*
 * Log identifiers for server configuration changes: general, black list, white list, timestamp and
 * network updates, plus insert, primary key lookup and delete.
 */
package com.mimerel.tnac.log.serverconfig;

import com.mimerel.tnac.util.logging.LogID;

public interface ServerConfigLogID extends LogID {

    String UPDATE_SERVER_CONFIG = "UPDATE_SERVER_CONFIG";

    String INSERT_SERVER_CONFIG = "INSERT_SERVER_CONFIG";

    String UPDATE_BL_SERVER_CONFIG = "UPDATE_BL_SERVER_CONFIG";

    String UPDATE_WL_SERVER_CONFIG = "UPDATE_WL_SERVER_CONFIG";

    String UPDATE_SERVER_TIMESTAMP_CONFIG = "UPDATE_SERVER_TIMESTAMP_CONFIG";

    String UPDATE_SERVER_CONFIG_NETWORK = "UPDATE_SERVER_CONFIG_NETWORK";

    String FIND_SERVER_CONFIG_BY_PK = "FIND_SERVER_CONFIG_BY_PK";

    String DELETE_SERVER_CONFIG = "DELETE_SERVER_CONFIG";

}
