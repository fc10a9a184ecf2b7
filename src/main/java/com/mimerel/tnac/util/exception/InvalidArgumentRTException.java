package com.mimerel.tnac.util.exception;

import ch.elca.el4j.core.exceptions.BaseRTException;

/**
 * Thrown when an argument, such as a line of an imported list, is not valid.
 */
public class InvalidArgumentRTException extends BaseRTException {

    private static final long serialVersionUID = 1L;

    /**
     * @param errorCode the message key.
     * @param parameters the values that the message shows, or null.
     */
    public InvalidArgumentRTException(String errorCode, Object[] parameters) {
        super(errorCode, parameters);
    }

    /**
     * @param errorCode the message key.
     * @param detail what is wrong.
     */
    public InvalidArgumentRTException(String errorCode, String detail) {
        super(errorCode + ": " + detail);
    }
}
