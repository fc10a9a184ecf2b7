/*
 * Checked exception for a missing configuration key or a value that cannot be parsed as the
 * requested type.
 */
package com.mimerel.leafutils;

public class ConfigException extends Exception {
	public ConfigException(String s) {
		super(s);
	}

	private static final long serialVersionUID = 1L;

}
