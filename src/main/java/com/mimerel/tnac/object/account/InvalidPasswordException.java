package com.mimerel.tnac.object.account;

import ch.elca.el4j.core.exceptions.BaseException;

/**
 * The Class InvalidPasswordException.
 */
public class InvalidPasswordException extends BaseException
{

   /** The Constant serialVersionUID. */
   private static final long serialVersionUID = 1L;

   /**
    * Instantiates a new invalid password exception.
    * 
    * @param msg the msg
    */
   public InvalidPasswordException(String msg)
   {
      // Only the message is kept; no cause or password value is attached.
      super(msg);
   }

}
