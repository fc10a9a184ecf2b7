package com.mimerel.tnac.exception.instituion;

import ch.elca.el4j.core.exceptions.BaseException;

/**
 * Exception about an invalid institution deletion.
 * 
 */
public class InvalidInstDeletionException
    extends BaseException {

  /**
   * generated serial version number.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * @param message
   *          String, message to set
   * @param messageFormatParameters
   *          Object[], the messageFormatParameters to set
   * @param cause
   *          Throwable, the cause to set
   */
  public InvalidInstDeletionException(String message,
      Object[] messageFormatParameters, Throwable cause) {
    // Only the cause goes to the superclass; message and format parameters are written straight to
    // the inherited fields.
    super(cause);
    m_message = message;
    m_messageFormatParameters = messageFormatParameters;
  }

  /**
   * Constructor without cause.
   * @param message
   *      String, message to set
   * @param messageFormatParameters
   *      Object[], the messageFormatParameters to set
   */
  public InvalidInstDeletionException(String message, 
      Object[] messageFormatParameters) {
    // Leaves the cause null.
    this(message, messageFormatParameters, null);
  }

  /**
   * Constructor without message parameters.
   * @param message
   *          String, the message to set
   * @param cause
   *          Throwable, the cause to set
   */
  public InvalidInstDeletionException(String message, Throwable cause) {
    // Leaves the format parameters null, so the message is used without substitution.
    this(message, null, cause);
  }

  /**
   * Constructor only with a cause.
   * @param cause
   *          Throwable, the cause to set
   */
  public InvalidInstDeletionException(Throwable cause) {
    // Only a cause is known, so a fixed default message text is used.
    this("InvalidVoucherNumber without message", null, cause);
  }

  /**
   * Constructor only with a message.
   * @param message
   *          String, the message to set
   */
  public InvalidInstDeletionException(String message) {
    // Leaves both format parameters and cause null.
    this(message, null, null);
  }
}
