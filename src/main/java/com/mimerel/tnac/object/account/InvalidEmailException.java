package com.mimerel.tnac.object.account;

import ch.elca.el4j.core.exceptions.BaseException;

/**
 * The Class InvalidEmailException.
 */
public class InvalidEmailException extends BaseException
{
   /** The Constant serialVersionUID. */
   private static final long serialVersionUID = 1L;

   /** The email. */
   private String email;
   
   /**
    * Instantiates a new invalid email exception.
    * 
    * @param msg the msg
    * @param email the email
    */
   public InvalidEmailException(String msg, String email)
   {
      // The rejected address is kept beside the message so handlers can report it.
      super(msg);
      setEmail(email);
   }

   /**
    * The setter is public, so the address can be replaced after construction.
    */
   public void setEmail(String email)
   {
      this.email = email;
   }

   public String getEmail()
   {
      return email;
   }
}
