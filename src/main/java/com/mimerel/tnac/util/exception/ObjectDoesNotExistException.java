package com.mimerel.tnac.util.exception;

import ch.elca.el4j.core.exceptions.BaseException;

/**
 * Thrown when the object looked up does not exist.
 */
public class ObjectDoesNotExistException extends BaseException {

    private static final long serialVersionUID = 1L;

    /**
     * @param objectName the object, or the key, that was not found.
     */
    public ObjectDoesNotExistException(String objectName) {
        super(objectName);
    }
}
