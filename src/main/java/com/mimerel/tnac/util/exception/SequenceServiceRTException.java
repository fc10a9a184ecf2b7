package com.mimerel.tnac.util.exception;

import ch.elca.el4j.core.exceptions.BaseRTException;

/**
 * A version of exception used when the sequence service fails.
 *
 */

public class SequenceServiceRTException extends BaseRTException {

    /** UID */
    private static final long serialVersionUID = 1L;

    /**
     * Compliant with the inherited constructor.
     *
     * @param errorCode error code.
     * @param cause initial exception.
     */
    public SequenceServiceRTException(String errorCode, Throwable cause) {
        // Adds no state; the distinct type lets callers catch sequence failures apart from other
        // runtime errors.
        super(errorCode, cause);
    }
}
