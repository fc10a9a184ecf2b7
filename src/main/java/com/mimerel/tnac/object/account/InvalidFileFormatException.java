package com.mimerel.tnac.object.account;

import ch.elca.el4j.core.exceptions.BaseException;

/**
 * The Class InvalidFileFormatException.
 */
public class InvalidFileFormatException extends BaseException
{

   /** The Constant serialVersionUID. */
   private static final long serialVersionUID = 1L;

   /**
    * Instantiates a new invalid file format exception.
    * 
    * @param msg the msg
    */
   public InvalidFileFormatException(final String msg)
   {
      // Only the message is kept; no cause or file detail is attached.
      super(msg);
   }

}
