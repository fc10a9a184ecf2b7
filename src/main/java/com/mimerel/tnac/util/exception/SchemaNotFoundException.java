/*
 * Defines an unchecked data access failure that extends Spring's DataAccessException and carries a
 * message, plus the underlying cause when one is given.
 */
package com.mimerel.tnac.util.exception;

import org.springframework.dao.DataAccessException;

/**
 * See {@link DataAccessException} for more informations
 */
public class SchemaNotFoundException extends DataAccessException {

	// Attributes --------------------------------------------------------------
	
    private static final long serialVersionUID = 1L;
    
	// ----------------------------------------------------------- End Attributes
	
    // Constructors ------------------------------------------------------------

	public SchemaNotFoundException(String msg) {
		super(msg);
	}
    
	/**
	 * Keeps the original exception as the cause, so its stack trace is printed with this one.
	 */
	public SchemaNotFoundException(String msg, Throwable e) {
		super(msg, e);
	}

	// ------------------------------------------------------ End Constructors

}
