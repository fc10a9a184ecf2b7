/*
 * Stand-in for EL4J's MisconfigurationRTException (EL4J is served by no registry here).
 */
package ch.elca.el4j.core.exceptions;

public class MisconfigurationRTException extends BaseRTException {

	private static final long serialVersionUID = 1L;

	public MisconfigurationRTException(String message) {
		super(message);
	}
}
