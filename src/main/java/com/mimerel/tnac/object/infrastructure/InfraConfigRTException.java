package com.mimerel.tnac.object.infrastructure;

import ch.elca.el4j.core.exceptions.BaseRTException;

/**
 * An exception class
 */
public class InfraConfigRTException extends BaseRTException {


    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;


    /**
     * Constructor.
     * 
     * @param cause
     *            The underlying cause
     */
    public InfraConfigRTException(Throwable cause) {
        // Unchecked, so callers need not declare it. Both constructors require a cause; there is
        // no message-only form.
        super(cause);
    }

    /**
     * Constructor.
     * 
     * @param message
     *            An informative message
     * @param cause
     *            The underlying cause
     */
    public InfraConfigRTException(String message, Throwable cause) {
        super(message, cause);
    }


}
