package com.mimerel.tnac.util.exception;

import ch.elca.el4j.core.exceptions.BaseException;

/**
 * A version of exception used when a modification/deletion is asked on an object
 * currently used.
 * 
 *  
 */
public class ObjectInUseException extends BaseException {

    /** UID */
    private static final long serialVersionUID = 1L;
    
    /**
     * Compliant with the inherited constructor.
     * 
     * @param errorCode error code.
     * @param additionnalParams additionnal parameters for the exception.
     */
    public ObjectInUseException(String errorCode, Object[] additionnalParams) {
        // Arguments go unchanged to the parent. This class adds no state, so only its type sets it
        // apart, which lets callers catch an in-use conflict separately from other BaseException
        // failures.
        super(errorCode, additionnalParams);
    }

    /**
     * Compliant with the inherited constructor.
     * 
     * @param errorCode error code.
     * @param additionnalParams additionnal parameters for the exception.
     * @param cause initial exception.
     */
    public ObjectInUseException(String errorCode, Object[] additionnalParams,
        Throwable cause) {
        super(errorCode, additionnalParams, cause);
    }

    /**
     * Compliant with the inherited constructor.
     * 
     * @param errorCode error code.
     * @param cause initial exception.
     */
    public ObjectInUseException(String errorCode, Throwable cause) {
        super(errorCode, cause);
    }

    /**
     * Compliant with the inherited constructor.
     * 
     * @param cause initial exception.
     */
    public ObjectInUseException(Throwable cause) {
        super(cause);
    }
}
