package com.mimerel.tnac.util.exception;

import ch.elca.el4j.core.exceptions.BaseRTException;

/**
 * A version of exception used when updating an object fails.
 * 
 *  
 */
public class UpdateRTException extends BaseRTException {

    /** UID */
    private static final long serialVersionUID = 1L;

    /**
     * Compliant with the inherited constructor.
     * 
     * @param errorCode error code.
     * @param cause initial exception.
     */
    public UpdateRTException(String errorCode, Throwable cause) {
        // Adds no state; the distinct type lets callers catch update failures apart from other
        // runtime errors.
        super(errorCode, cause);
    }
}
