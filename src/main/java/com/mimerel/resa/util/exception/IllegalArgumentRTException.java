/*
 * Runtime exception for rejected arguments that keeps the offending values in args and passes a
 * message template with its parameter array to the base class.
 */
package com.mimerel.resa.util.exception;

import ch.elca.el4j.core.exceptions.BaseRTException;

public class IllegalArgumentRTException extends BaseRTException {
	private static final long serialVersionUID = 1L;

	private String[] args;

	public String[] getArgs() {
		return args;
	}

	public void setArgs(String[] args) {
		this.args = args;
	}

	public IllegalArgumentRTException(String arg) {
		super("The argument {0} is invalid", new Object[] { arg });
		this.args = new String[] { arg };
	}

	public IllegalArgumentRTException(String[] arg) {
		// The array form passes no message parameters, so the offending values are reachable only
		// through getArgs.
		super("The arguments are invalid", new Object[] {});
		this.args = arg;
	}

	public IllegalArgumentRTException(String arg, String detail) {
		super("The argument {0} is invalid. {1}",
				new Object[] { arg, detail });
		this.args = new String[] { arg };
	}
}
