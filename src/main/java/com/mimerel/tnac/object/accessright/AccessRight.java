package com.mimerel.tnac.object.accessright;

import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

/**
 * The Class AccessRight.
 */
public class AccessRight implements Serializable
{
   /** The Constant serialVersionUID. */
   private static final long serialVersionUID = 1L;
   
   /** The m_pk. */
   private PK m_pk;   
   
   /** The m_calendar code. */
   private String m_calendarCode;   
   
   /** The m_is illimitted access. */
   private boolean m_isIllimittedAccess;      
   
   /** The m_is checkout allowed. */
   private boolean m_isCheckoutAllowed;   
   
   /** The m_checkout period. */
   private int m_checkoutPeriod;
   
   /** The m_is illimitted period. */
   private boolean m_isIllimittedPeriod;
   
   /** invalidity delay property. */
   private int m_invalidityDelay;
   
   /** The number of access. */
   private int m_nbAccess;
   
   /**
    * Gets the invalidity delay.
    * 
    * @return the invalidityDelay
    */
   public int getInvalidityDelay()
   {
      return m_invalidityDelay;
   }

   /**
    * Sets the invalidity delay.
    * 
    * @param invalidityDelay the invalidityDelay to set
    */
   public void setInvalidityDelay(int invalidityDelay)
   {
      m_invalidityDelay = invalidityDelay;
   }

   
   /**
    * Gets the Number of access.
    * 
    * @return the Number of access
    */
   public int getNbAccess()
   {
      return m_nbAccess;
   }

   /**
    * Sets the number of access.
    * 
    * @param nbAccess the Number of access to set
    */
   public void setNbAccess(int nbAccess)
   {
      // Any int is accepted; nothing rejects zero or negative counts.
      m_nbAccess = nbAccess;
   }

   /**
    * The Class PK.
    */
   public static class PK extends PrimaryKey
   {
      
      /** The Constant serialVersionUID. */
      private static final long serialVersionUID = 1L;
   
      /** The m_fk event code. */
      private String m_fkEventCode;
      
      /** The m_fk organizer code. */
      private String m_fkOrganizerCode;
      
      /** The m_fk product code. */
      private String m_fkProductCode;
      
      /** The m_fk sector code. */
      private String m_fkSectorCode;
      
      /** The m_institution code. */
      private String m_institutionCode;
      
      /**
       * Instantiates a new pK.
       */
      public PK()
      {
         //Do nothing
      }
      
      /**
       * Instantiates a new pK.
       * 
       * @param organizerCode the organizer code
       * @param eventCode the event code
       * @param productCode the product code
       * @param sectorCode the sector code
       */
      public PK(String organizerCode, String eventCode, String productCode, String sectorCode)
      {
         // The institution code stays null with this constructor.
         m_fkOrganizerCode = organizerCode;
         m_fkEventCode     = eventCode;
         m_fkProductCode   = productCode;
         m_fkSectorCode    = sectorCode;         
      }
      
      /**
       * Instantiates a new pK.
       * 
       * @param organizerCode the organizer code
       * @param eventCode the event code
       * @param productCode the product code
       * @param sectorCode the sector code
       * @param institutionCode the institution code
       */
      public PK(String organizerCode, String eventCode, String productCode, String sectorCode, String institutionCode)
      {
         // The institution code is stored, but equals and hashCode ignore it. Two keys that differ
         // only in institution code are equal.
         m_fkOrganizerCode = organizerCode;
         m_fkEventCode     = eventCode;
         m_fkProductCode   = productCode;
         m_fkSectorCode    = sectorCode;   
         m_institutionCode = institutionCode;
      }

      
      /**
       * Gets the fk event code.
       * 
       * @return the fkEventCode
       */
      public String getFkEventCode()
      {
         return m_fkEventCode;
      }

      
      /**
       * Sets the fk event code.
       * 
       * @param fkEventCode the fkEventCode to set
       */
      public void setFkEventCode(final String fkEventCode)
      {
         // This field is used by equals and hashCode. Changing it while the key sits in a hashed
         // collection makes the entry unreachable.
         m_fkEventCode = fkEventCode;
      }

      
      /**
       * Gets the fk organizer code.
       * 
       * @return the fkOrganizerCode
       */
      public String getFkOrganizerCode()
      {
         return m_fkOrganizerCode;
      }

      
      /**
       * Sets the fk organizer code.
       * 
       * @param fkOrganizerCode the fkOrganizerCode to set
       */
      public void setFkOrganizerCode(final String fkOrganizerCode)
      {
         m_fkOrganizerCode = fkOrganizerCode;
      }

      
      /**
       * Gets the fk product code.
       * 
       * @return the fkProductCode
       */
      public String getFkProductCode()
      {
         return m_fkProductCode;
      }

      
      /**
       * Sets the fk product code.
       * 
       * @param fkProductCode the fkProductCode to set
       */
      public void setFkProductCode(final String fkProductCode)
      {
         m_fkProductCode = fkProductCode;
      }

      
      /**
       * Gets the fk sector code.
       * 
       * @return the fkSectorCode
       */
      public String getFkSectorCode()
      {
         return m_fkSectorCode;
      }

      
      /**
       * Sets the fk sector code.
       * 
       * @param fkSectorCode the fkSectorCode to set
       */
      public void setFkSectorCode(final String fkSectorCode)
      {
         m_fkSectorCode = fkSectorCode;
      }
      
      /**
       * Gets the last update timestamp.
       * 
       * @return the last update timestamp
       */
      public Date getLastUpdateTimestamp() {
         // A new java.sql.Date is built from the inherited timestamp's milliseconds, so callers
         // get a separate object. A null last update date throws NullPointerException here.
         return new java.sql.Date(super.getLastUpdateDate().getTime());
      }

      
      /* (non-Javadoc)
       * @see java.lang.Object#hashCode()
       */
      @Override
      public int hashCode()
      {
         final int prime = 31;
         // The hash starts from the PrimaryKey hash, so inherited key state counts as well as the
         // four codes below.
         int result = super.hashCode();
         // A null code hashes as 0, which matches equals treating two null codes as equal.
         result = prime * result + ((m_fkEventCode == null) ? 0 : m_fkEventCode.hashCode());
         result = prime * result + ((m_fkOrganizerCode == null) ? 0 : m_fkOrganizerCode.hashCode());
         result = prime * result + ((m_fkProductCode == null) ? 0 : m_fkProductCode.hashCode());
         result = prime * result + ((m_fkSectorCode == null) ? 0 : m_fkSectorCode.hashCode());
         return result;
      }

      
      /* (non-Javadoc)
       * @see java.lang.Object#equals(java.lang.Object)
       */
      @Override
      public boolean equals(Object obj)
      {
         if (this == obj)
         {
            return true;
         }
         // PrimaryKey's own comparison must pass before the codes are checked, so both levels have
         // to agree for keys to be equal.
         if (!super.equals(obj))
         {
            return false;
         }
         // The instanceof test lets subclasses of PK compare equal to a plain PK with the same
         // codes.
         if (!(obj instanceof PK))
         {
            return false;
         }
         PK other = (PK)obj;
         // Each code is compared null-safely: two nulls are equal, but null and a value are not.
         if (m_fkEventCode == null)
         {
            if (other.m_fkEventCode != null)
            {
               return false;
            }
         }
         else if (!m_fkEventCode.equals(other.m_fkEventCode))
         {
            return false;
         }
         if (m_fkOrganizerCode == null)
         {
            if (other.m_fkOrganizerCode != null)
            {
               return false;
            }
         }
         else if (!m_fkOrganizerCode.equals(other.m_fkOrganizerCode))
         {
            return false;
         }
         if (m_fkProductCode == null)
         {
            if (other.m_fkProductCode != null)
            {
               return false;
            }
         }
         else if (!m_fkProductCode.equals(other.m_fkProductCode))
         {
            return false;
         }
         if (m_fkSectorCode == null)
         {
            if (other.m_fkSectorCode != null)
            {
               return false;
            }
         }
         else if (!m_fkSectorCode.equals(other.m_fkSectorCode))
         {
            return false;
         }
         return true;
      }

      /**
       * Gets the institution code.
       * 
       * @return the institutionCode
       */
      public String getInstitutionCode()
      {
         return m_institutionCode;
      }

      /**
       * Sets the institution code.
       * 
       * @param institutionCode new value of the institution code
       */
      public void setInstitutionCode(String institutionCode)
      {
         // Changing the institution code does not change equality or the hash.
         m_institutionCode = institutionCode;
      }
   }

   /**
    * Gets the calendar code.
    * 
    * @return the calendarCode
    */
   public String getCalendarCode()
   {
      return m_calendarCode;
   }

   
   /**
    * Sets the calendar code.
    * 
    * @param calendarCode the calendarCode to set
    */
   public void setCalendarCode(final String calendarCode)
   {
      m_calendarCode = calendarCode;
   }

   
   /**
    * Checks if is illimitted access.
    * 
    * @return the isIllimittedAccess
    */
   public boolean isIllimittedAccess()
   {
      // Nothing here links this flag to getNbAccess; both are stored independently.
      return m_isIllimittedAccess;
   }

   
   /**
    * Sets the illimitted access.
    * 
    * @param isIllimittedAccess the isIllimittedAccess to set
    */
   public void setIllimittedAccess(final boolean isIllimittedAccess)
   {
      m_isIllimittedAccess = isIllimittedAccess;
   }

   
   /**
    * Gets the checks if is checkout allowed.
    * 
    * @return the isCheckoutAllowed
    */
   public boolean getIsCheckoutAllowed()
   {
      // By JavaBeans naming, this getter exposes a property called isCheckoutAllowed. Renaming it
      // renames that property.
      return m_isCheckoutAllowed;
   }

   
   /**
    * Sets the checks if is checkout allowed.
    * 
    * @param isCheckoutAllowed the isCheckoutAllowed to set
    */
   public void setIsCheckoutAllowed(final boolean isCheckoutAllowed)
   {
      m_isCheckoutAllowed = isCheckoutAllowed;
   }

   
   /**
    * Gets the checkout period.
    * 
    * @return the checkoutPeriod
    */
   public int getCheckoutPeriod()
   {
      return m_checkoutPeriod;
   }

   
   /**
    * Sets the checkout period.
    * 
    * @param checkoutPeriod the checkoutPeriod to set
    */
   public void setCheckoutPeriod(final int checkoutPeriod)
   {
      // No range check is done; zero or negative values are stored as given.
      m_checkoutPeriod = checkoutPeriod;
   }

   
   /**
    * Checks if is illimitted period.
    * 
    * @return the isIllimittedPeriod
    */
   public boolean isIllimittedPeriod()
   {
      // Nothing here links this flag to getCheckoutPeriod or getInvalidityDelay.
      return m_isIllimittedPeriod;
   }

   
   /**
    * Sets the illimitted period.
    * 
    * @param isIllimittedPeriod the isIllimittedPeriod to set
    */
   public void setIllimittedPeriod(final boolean isIllimittedPeriod)
   {
      m_isIllimittedPeriod = isIllimittedPeriod;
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

   
   /**
    * Sets the pk.
    * 
    * @param pk the pk to set
    */
   public void setPk(final PK pk)
   {
      // The key is kept by reference, so later changes to its codes also change this object's key.
      m_pk = pk;
   }   

}
