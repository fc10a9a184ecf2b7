package com.mimerel.tnac.util.exception;

import ch.elca.el4j.core.exceptions.BaseException;

/**
 * Thrown when objects refer to others that do not exist, or are still referred to.
 */
public class ForeignKeyViolationException extends BaseException {

    private static final long serialVersionUID = 1L;

    /** The offending keys, for the caller to show. */
    private Object[] m_tag;

    /**
     * @param objectTypes the kinds of object concerned, such as "Event;Product".
     */
    public ForeignKeyViolationException(String objectTypes) {
        super(objectTypes);
    }

    public Object[] getTag() {
        return m_tag;
    }

    public void setTag(Object[] tag) {
        m_tag = tag;
    }
}
