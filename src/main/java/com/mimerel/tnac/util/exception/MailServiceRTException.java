package com.mimerel.tnac.util.exception;

import ch.elca.el4j.core.exceptions.BaseRTException;

/**
 * Thrown when a mail cannot be made or sent.
 */
public class MailServiceRTException extends BaseRTException {

    private static final long serialVersionUID = 1L;

    public MailServiceRTException(String message, Throwable cause) {
        super(message, cause);
    }
}
