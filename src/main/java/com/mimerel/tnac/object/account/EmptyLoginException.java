package com.mimerel.tnac.object.account;

import ch.elca.el4j.core.exceptions.BaseException;

/**
 * The Class EmptyLoginException.
 */
public class EmptyLoginException extends BaseException
{

   /** The Constant serialVersionUID. */
   private static final long serialVersionUID = 1L;

   /**
    * Instantiates a new empty login exception.
    * 
    * @param msg the msg
    */
   public EmptyLoginException(String msg)
   {
      // Only the message is kept, so any context must go into msg.
      super(msg);
   }

}
