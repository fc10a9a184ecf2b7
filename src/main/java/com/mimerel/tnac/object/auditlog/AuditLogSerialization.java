package com.mimerel.tnac.object.auditlog;

import java.sql.Timestamp;

/**
 * Audit log entry with details held as bytes.
 */
public class AuditLogSerialization
{
   /** The m_pk. */
   private AuditLog.PK m_pk;

   /** The m_criticity. */
   private Criticity m_criticity;

   /** The m_issue type. */
   private IssueType m_issueType;

   /** The m_message. */
   private String m_message;

   /** The m_acknowledge. */
   private String m_acknowledge;

   /** The m_date insert. */
   private Timestamp m_dateInsert;

   /** The m_user insert. */
   private String m_userInsert;

   /** The details. */
   private byte[] details;

   /**
    * Sets the pk.
    * 
    * @param pk the pk to set
    */
   public void setPk(AuditLog.PK pk)
   {
      // This uses AuditLog.PK, so keys can be used with AuditLog entries and print as
      // organizer-id.
      m_pk = pk;
   }

   /**
    * Gets the pk.
    * 
    * @return the pk
    */
   public AuditLog.PK getPk()
   {
      return m_pk;
   }

   /**
    * Sets the criticity.
    * 
    * @param criticity the criticity to set
    */
   public void setCriticity(Criticity criticity)
   {
      m_criticity = criticity;
   }

   /**
    * Gets the criticity.
    * 
    * @return the criticity
    */
   public Criticity getCriticity()
   {
      return m_criticity;
   }

   /**
    * Sets the issue type.
    * 
    * @param issueType the issueType to set
    */
   public void setIssueType(IssueType issueType)
   {
      m_issueType = issueType;
   }

   /**
    * Gets the issue type.
    * 
    * @return the issueType
    */
   public IssueType getIssueType()
   {
      return m_issueType;
   }

   /**
    * Sets the message.
    * 
    * @param message the message to set
    */
   public void setMessage(String message)
   {
      m_message = message;
   }

   /**
    * Gets the message.
    * 
    * @return the message
    */
   public String getMessage()
   {
      return m_message;
   }

   /**
    * Sets the acknowledge.
    * 
    * @param acknowledge the acknowledge to set
    */
   public void setAcknowledge(String acknowledge)
   {
      // By AuditLog's constants, T or F is expected, but no check is made.
      m_acknowledge = acknowledge;
   }

   /**
    * Gets the acknowledge.
    * 
    * @return the acknowledge
    */
   public String getAcknowledge()
   {
      return m_acknowledge;
   }

   /**
    * Sets the date insert.
    * 
    * @param dateInsert the dateInsert to set
    */
   public void setDateInsert(Timestamp dateInsert)
   {
      m_dateInsert = dateInsert;
   }

   /**
    * Gets the date insert.
    * 
    * @return the dateInsert
    */
   public Timestamp getDateInsert()
   {
      return m_dateInsert;
   }

   /**
    * Sets the user insert.
    * 
    * @param userInsert the userInsert to set
    */
   public void setUserInsert(String userInsert)
   {
      m_userInsert = userInsert;
   }

   /**
    * Gets the user insert.
    * 
    * @return the userInsert
    */
   public String getUserInsert()
   {
      return m_userInsert;
   }

   /**
    * Sets the details.
    * 
    * @param details the new details
    */
   public void setDetails(byte[] details)
   {
      // The array is stored by reference, not copied, so later changes to the caller's array show
      // up here.
      this.details = details;
   }

   /**
    * Gets the details.
    * 
    * @return the details
    */
   public byte[] getDetails()
   {
      // The internal array is returned directly, so writing into it changes this entry.
      return details;
   }

}
