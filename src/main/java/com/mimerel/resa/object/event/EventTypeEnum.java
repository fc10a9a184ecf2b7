package com.mimerel.resa.object.event;

import ch.elca.el4j.util.codingsupport.AbstractDefaultEnum;

import com.mimerel.resa.util.exception.IllegalArgumentRTException;

import java.io.Serializable;

/**
 * Enumeration of event types built on AbstractDefaultEnum. Each constant is found by its name
 * through get, or by its code through fromInt.
 */
public class EventTypeEnum extends AbstractDefaultEnum implements
		Serializable {

	private static final long serialVersionUID = 1L;

	public static final EventTypeEnum SIMPLE_EVENT = new EventTypeEnum("SIMPLE_EVENT", 0);
	public static final EventTypeEnum COMPOSITE_EVENT = new EventTypeEnum("COMPOSITE_EVENT", 1);

	/**
	 * Create an event type with the specified name and code.
	 * 
	 * @param name
	 *            the name of this event type
	 * @param code
	 *            the code of this event type
	 */
	protected EventTypeEnum(String name, int code) {
		super(name, code);
	}

	/**
	 * Return the event type with the specified name.
	 * 
	 * @param name
	 *            the name of the event type to return
	 * @return the event type with the specified name
	 */
	public static EventTypeEnum get(String name) {
		return (EventTypeEnum) get(EventTypeEnum.class, name);
	}

	/**
	 * Return the event type with the specified code.
	 * 
	 * @param code
	 *            the code of the event type to return
	 * @return the event type with the specified code
	 * 
	 * @exception IllegalArgumentRTException
	 *                if there is not an event type with the specified code
	 */
	public static EventTypeEnum fromInt(int code) {
		// Codes are matched one by one, so a new constant also needs a branch here. Otherwise
		// fromInt throws for its code.
		if (code == SIMPLE_EVENT.toInt()) {
			return SIMPLE_EVENT;
		}
		else if (code == COMPOSITE_EVENT.toInt()) {
			return COMPOSITE_EVENT;
		}
		else {
			throw new IllegalArgumentRTException("event type with code "
					+ code);
		}
	}

}
