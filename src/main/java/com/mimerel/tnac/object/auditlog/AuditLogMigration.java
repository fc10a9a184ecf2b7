package com.mimerel.tnac.object.auditlog;

import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Audit log migration entry.
 */
public class AuditLogMigration implements Serializable
{

   /** The Constant serialVersionUID. */
   private static final long serialVersionUID = 1L;

   /** The m_pk. */
   private PK m_pk;
   
   /** Last update date. */
   Timestamp lastUpdateDate;
   
   /** Migrated flag. */
   String migrated;

   /** From id identifier included. */
   int idFromIncluded;
   
   /** To id identifier included. */
   int idToIncluded;
   
   /** Number of dates handled. */
   int nbDates;
   
   /**
    * Sets the pk.
    * 
    * @param pk the pk to set
    */
   public void setPk(PK pk)
   {
      m_pk = pk;
   }

   /**
    * Gets the pk.
    * 
    * @return the pk
    */
   public PK getPk()
   {
      return m_pk;
   }
   
   public String getMigrated()
   {
      return migrated;
   }

   /**
    * Stored as a string; nothing limits it to ACK_TRUE or ACK_FALSE.
    */
   public void setMigrated(String migrated)
   {
      this.migrated = migrated;
   }

   public int getIdFromIncluded()
   {
      return idFromIncluded;
   }

   /**
    * Both bounds are inclusive: from 3 to 7 covers five ids. Nothing checks that from is not above
    * to.
    */
   public void setIdFromIncluded(int idFromIncluded)
   {
      this.idFromIncluded = idFromIncluded;
   }

   public int getIdToIncluded()
   {
      return idToIncluded;
   }

   public void setIdToIncluded(int idToIncluded)
   {
      this.idToIncluded = idToIncluded;
   }

   public int getNbDates()
   {
      return nbDates;
   }

   /**
    * Any int is accepted, including zero or negative.
    */
   public void setNbDates(int nbDates)
   {
      this.nbDates = nbDates;
   }

   public Timestamp getLastUpdateDate()
   {
      return lastUpdateDate;
   }

   public void setLastUpdateDate(Timestamp lastUpdateDate)
   {
      this.lastUpdateDate = lastUpdateDate;
   }

   /**
    * The Class PK.
    */
   public static class PK extends PrimaryKey implements Serializable
   {
      /** The Constant serialVersionUID. */
      private static final long serialVersionUID = 1L;
      /** The m_id. */
      private int m_id;

      /**
       * Instantiates a new pK.
       */
      public PK()
      {
      }

      /**
       * Instantiates a new pK.
       * 
       * @param id the id
       */
      public PK(int id)
      {
    	  m_id = id;
      }

      /**
       * Gets the id.
       * 
       * @return the id
       */
      public int getId()
      {
         return m_id;
      }

      /**
       * Sets the id.
       * 
       * @param id the id to set
       */
      public void setId(int id)
      {
         m_id = id;
      }

      @Override
      public String toString()
      {
         // The empty-string prefix forces string conversion, so id 42 prints as 42.
         return "" + m_id;
      }
   }

   /** Flag value true. */
   public static final String ACK_TRUE = "T";

   /** Flag value false. */
   public static final String ACK_FALSE = "F";

}
