/*
 * Unchecked exception that only wraps another throwable as its cause.
 */
package com.mimerel.leafutils;

public class LeafRTException extends RuntimeException {
	public LeafRTException(Throwable cause) {
		super(cause);
	}

	private static final long serialVersionUID = 1L;
}
