/*
 * Stand-in for EL4J's BaseException (EL4J is served by no registry here): a checked exception whose
 * message is a MessageFormat pattern with its parameters.
 */
package ch.elca.el4j.core.exceptions;

public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	/** The message, a MessageFormat pattern when format parameters are set. */
	protected String m_message;

	/** The parameters of the message pattern, or null. */
	protected Object[] m_messageFormatParameters;

	public BaseException(String message) {
		this(message, null, null);
	}

	public BaseException(Throwable cause) {
		this(null, null, cause);
	}

	public BaseException(String message, Object[] messageFormatParameters) {
		this(message, messageFormatParameters, null);
	}

	public BaseException(String message, Throwable cause) {
		this(message, null, cause);
	}

	public BaseException(String message, Object[] messageFormatParameters, Throwable cause) {
		super(cause);
		m_message = message;
		m_messageFormatParameters = messageFormatParameters;
	}

	@Override
	public String getMessage() {
		return BaseRTException.format(m_message, m_messageFormatParameters, getCause());
	}
}
