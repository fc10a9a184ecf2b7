/*
 * Static logging helpers that send every call to one commons-logging Log named after this class.
 * Each message is prefixed with the caller's class name and the method name. Caught exceptions are
 * logged at error level when marked UNEXPECTED and at debug level when marked EXPECTED. Thrown
 * exceptions and debug messages go to debug, and info messages go to info. enter and leave do
 * nothing.
 */
package com.mimerel.leafutils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Trace {
	/**
	 * Callers must use these constants because the enum itself is private; catching compares them
	 * by identity.
	 */
	public static final Expectation EXPECTED = Expectation._EXPECTED;
	public static final Expectation UNEXPECTED = Expectation._UNEXPECTED;
	
	private enum Expectation {
		_EXPECTED, _UNEXPECTED
	}
	
	private static Log LOGGER = LogFactory.getLog(Trace.class);

	/**
	 * Prefers the canonical name and falls back to getName for classes that have none, such as
	 * anonymous or local classes.
	 */
	private static String getMessage(Class clazz, String method) {
		return new StringBuffer(clazz.getCanonicalName() == null ? clazz
				.getName() : clazz.getCanonicalName()).append(": ").append(
				method).toString();
	}

	/**
	 * Formats the text as "<runtime class>: (method): message".
	 */
	private static String getMessage(Object o, String method, String message) {
		return getMessage(o.getClass(), "("+method+"): " + message);
	}

	public static void catching(Class clazz, String method, Throwable t, Expectation expecting) {
		if (LOGGER != null) {
			if (expecting == EXPECTED) {
				LOGGER.debug(getMessage(clazz, method), t);
			} else {
				LOGGER.error(getMessage(clazz, method), t);
			}
		}
	}

	public static void throwing(Class clazz, String method, Throwable t) {
		if (LOGGER != null) {
			LOGGER.debug(getMessage(clazz, method), t);
		}
	}

	public static void debug(Object o, String method, String message) {
		if (LOGGER != null) {
			LOGGER.debug(getMessage(o, method, message));
		}
	}

	public static void info(Object o, String method, String message) {
		if (LOGGER != null) {
			LOGGER.info(getMessage(o, method, message));
		}
	}
	
	public static void enter(Object o, String method) {
	}

	public static void leave(Object o, String method) {
	}

	/**
	 * Delegates to the Class overload, so the logged name is the runtime class of o.
	 */
	public static void catching(Object o, String method, Throwable t, Expectation expecting) {
		catching(o.getClass(), method, t, expecting);		
	}

	public static void throwing(Object o, String method, Throwable t) {
		if (LOGGER != null) {
			LOGGER.debug(getMessage(o.getClass(), method), t);
		}
	}
}
