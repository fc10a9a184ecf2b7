package com.mimerel.tnac.log.engine;

import com.mimerel.tnac.util.logging.LogID;

/**
 * The EngineLogID class.
 */
public interface EngineLogID extends LogID {

    /** FIELD : the ref date OBO code. */
    String REF_DATE_OBO = "REF_DATE_OBO";
    
}
