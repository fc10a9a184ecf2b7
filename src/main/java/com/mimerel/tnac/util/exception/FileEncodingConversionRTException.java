package com.mimerel.tnac.util.exception;

import ch.elca.el4j.core.exceptions.BaseRTException;

/**
 * Thrown when a file cannot be converted to another encoding.
 */
public class FileEncodingConversionRTException extends BaseRTException {

    private static final long serialVersionUID = 1L;

    public FileEncodingConversionRTException(String message, Throwable cause) {
        super(message, cause);
    }
}
