package com.mimerel.tnac.object.account;

import ch.elca.el4j.core.exceptions.BaseException;

/**
 * The Class InvalidLoginException.
 */
public class InvalidLoginException extends BaseException
{

   /** The Constant serialVersionUID. */
   private static final long serialVersionUID = 1L;

   /**
    * Instantiates a new invalid login exception.
    * 
    * @param msg the msg
    */
   public InvalidLoginException(String msg)
   {
      // Only the message is kept; no cause or login value is attached.
      super(msg);
   }

}
