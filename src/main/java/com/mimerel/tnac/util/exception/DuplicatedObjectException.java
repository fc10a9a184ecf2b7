package com.mimerel.tnac.util.exception;

import ch.elca.el4j.core.exceptions.BaseException;

/**
 * Thrown when an object is inserted under a key that is already taken.
 */
public class DuplicatedObjectException extends BaseException {

    private static final long serialVersionUID = 1L;

    /** The duplicated object, or its key. */
    private final String m_objectName;

    /**
     * Without a name: subclasses hold what is duplicated.
     */
    public DuplicatedObjectException() {
        this(null, null);
    }

    public DuplicatedObjectException(String objectName) {
        this(objectName, null);
    }

    public DuplicatedObjectException(String objectName, Throwable cause) {
        super("Duplicated object: {0}", new Object[] {objectName}, cause);
        m_objectName = objectName;
    }

    /**
     * @return the duplicated object, or its key.
     */
    public String getObjectName() {
        return m_objectName;
    }
}
