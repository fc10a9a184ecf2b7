/*
 * Log identifiers for infrastructure configuration tasks: initialising, importing, exporting and
 * deleting a configuration, each value spelling its own name.
 */
package com.mimerel.tnac.log.infrastructure;

import com.mimerel.tnac.util.logging.LogID;

public interface InfraConfigLogID extends LogID {

    public static final String INIT_INFRA_CONFIG = "INIT_INFRA_CONFIG";

    public static final String IMPORT_INFRA_CONFIG = "IMPORT_INFRA_CONFIG";

    public static final String EXPORT_INFRA_CONFIG = "EXPORT_INFRA_CONFIG";

    public static final String DELETE_INFRA_CONFIG = "DELETE_INFRA_CONFIG";

}
