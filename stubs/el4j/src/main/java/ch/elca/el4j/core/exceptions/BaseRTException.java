/*
 * Stand-in for EL4J's BaseRTException (EL4J is served by no registry here): the unchecked twin of
 * BaseException.
 */
package ch.elca.el4j.core.exceptions;

import java.text.MessageFormat;

public class BaseRTException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** The message, a MessageFormat pattern when format parameters are set. */
	protected String m_message;

	/** The parameters of the message pattern, or null. */
	protected Object[] m_messageFormatParameters;

	public BaseRTException(String message) {
		this(message, null, null);
	}

	public BaseRTException(Throwable cause) {
		this(null, null, cause);
	}

	public BaseRTException(String message, Object[] messageFormatParameters) {
		this(message, messageFormatParameters, null);
	}

	public BaseRTException(String message, Throwable cause) {
		this(message, null, cause);
	}

	public BaseRTException(String message, Object[] messageFormatParameters, Throwable cause) {
		super(cause);
		m_message = message;
		m_messageFormatParameters = messageFormatParameters;
	}

	@Override
	public String getMessage() {
		return format(m_message, m_messageFormatParameters, getCause());
	}

	/** The message with its parameters put in; without a message, the cause's. */
	static String format(String message, Object[] parameters, Throwable cause) {
		if (message == null) {
			return cause == null ? null : cause.toString();
		}
		return parameters == null ? message : MessageFormat.format(message, parameters);
	}
}
