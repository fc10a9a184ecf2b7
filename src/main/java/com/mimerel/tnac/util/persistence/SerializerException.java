package com.mimerel.tnac.util.persistence;

import ch.elca.el4j.core.exceptions.BaseException;

/**
 * Defines the exception object for {@link SerializerService}.
 */
public class SerializerException extends BaseException {
    
    /** Serial version UUID. */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor.
     * 
     * @param cause
     *            defines the internal cause of the exception thrown.
     */
    public SerializerException(Throwable cause) {
        super(cause);
    }
}
