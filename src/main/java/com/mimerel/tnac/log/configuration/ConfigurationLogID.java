package com.mimerel.tnac.log.configuration;

import com.mimerel.tnac.util.logging.LogID;

/**
 * The ConfigurationLogID class.
 */
public interface ConfigurationLogID extends LogID {

    /** FIELD : the export configuration code. */
    String EXPORT_CONFIGURATION = "EXPORT_CONFIGURATION";
    /** FIELD : the import configuration code. */
    String IMPORT_CONFIGURATION = "IMPORT_CONFIGURATION";
    
}
