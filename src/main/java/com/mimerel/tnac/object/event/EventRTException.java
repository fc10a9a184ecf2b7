package com.mimerel.tnac.object.event;

import ch.elca.el4j.core.exceptions.BaseRTException;

/**
 * The Class EventRTException.
 */
public class EventRTException extends BaseRTException
{

    /**
     * serial ver.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * 
     * @param exc
     *            The cause.
     */
    public EventRTException(Throwable exc)
    {
        // Unchecked, so callers need not declare it. Wraps the cause so the original stack is
        // kept.
        super(exc);
    }

    /**
     * Constructor.
     * 
     * @param message
     *            The message to display.
     * @param exc
     *            The cause.
     */
    public EventRTException(String message, Throwable exc)
    {
        super(message, exc);
    }
}
