package com.mimerel.tnac.object.institution;

import com.mimerel.tnac.util.encryption.KeySet;
import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

/**
 * Object {@link Institution}.
 */
public class Institution implements Serializable {

    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * The institution primary key.
     */
    private PK pk;

   /**
    * The institution's host
    */
   private String host;

   /**
    * The institution's port
    */
   private String port;

   /**
    * The institution's scheme
    */
   private String scheme;
   
   /**
    * The institution's encryption keys with key version.
    */
   private KeySet[] keySets;
   
   /**
    * The institution's cas service
    */
   private String casService;

   /**
    * The institution's cas login
    */
   private String casLogin;

   /**
    * The tnac host
    */
   private String tnacHost;
   
   /**
    * Redirect URL
    */
   private String redirectUrl;

   
   /**
    * Both flags are primitive booleans and default to false when never set.
    */
   private boolean keepAuditLogAlsoInDb;

   private boolean disableTheaterModeNewSync;
   
  /**
   * @return the host
   */
public String getHost() {
	return host;
}

  /**
   * @param host the host to set
   */
public void setHost(String host) {
	this.host = host;
}

  /**
   * @return the port
   */
public String getPort() {
	return port;
}

  /**
   * @param port the port to set
   */
public void setPort(String port) {
	// The port is kept as text, and nothing here checks that it is numeric.
	this.port = port;
}

  /**
   * @return the scheme
   */
public String getScheme() {
	return scheme;
}

  /**
   * @param scheme the scheme to set
   */
public void setScheme(String scheme) {
	this.scheme = scheme;
}

public PK getPk() {
		return pk;
	}

	public void setPk(PK pk) {
		this.pk = pk;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this institution's key sets.
	 */
	public KeySet[] getKeySets() {
		return keySets;
	}

	/**
	 * Stores the caller's array reference, null included.
	 */
	public void setKeySets(KeySet[] keySets) {
		this.keySets = keySets;
	}

	/**
   * @return the casService
   */
public String getCasService() {
	return casService;
}



  /**
   * @param casService the casService to set
   */
public void setCasService(String casService) {
	this.casService = casService;
}



  /**
   * @return the casLogin
   */
public String getCasLogin() {
	return casLogin;
}



  /**
   * @param casLogin the casLogin to set
   */
public void setCasLogin(String casLogin) {
	this.casLogin = casLogin;
}



/**
   * @return the tnacHost
   */
public String getTnacHost() {
	return tnacHost;
}



  /**
   * @param tnacHost the tnacHost to set
   */
public void setTnacHost(String tnacHost) {
	this.tnacHost = tnacHost;
}



public String getRedirectUrl() {
    return redirectUrl;
}



public void setRedirectUrl(String redirectUrl) {
    this.redirectUrl = redirectUrl;
}



  /**
   * @return the keepAuditLogAlsoInDb
   */
  public boolean getKeepAuditLogAlsoInDb()
  {
    return this.keepAuditLogAlsoInDb;
  }



  /**
   * @param keepAuditLogAlsoInDb the keepAuditLogAlsoInDb to set
   */
  public void setKeepAuditLogAlsoInDb(boolean keepAuditLogAlsoInDb)
  {
    this.keepAuditLogAlsoInDb = keepAuditLogAlsoInDb;
  }



  /**
   * @return the disableTheaterModeNewSync
   */
  public boolean getDisableTheaterModeNewSync()
  {
    return this.disableTheaterModeNewSync;
  }



  /**
   * @param disableTheaterModeNewSync the disableTheaterModeNewSync to set
   */
  public void setDisableTheaterModeNewSync(boolean disableTheaterModeNewSync)
  {
    this.disableTheaterModeNewSync = disableTheaterModeNewSync;
  }



/**
     * Primary key of the object.
     * 
     */
    public static class PK extends PrimaryKey {

        /** Serial version UID. */
        private static final long serialVersionUID = 1L;

        /**
         * The institution's code.
         */
        private String m_code;

        /**
         * Constructor.
         * 
         * @param code
         *            The institution's code
         */
        public PK(String code) {
            m_code = code;
        }

        /**
         * Constructor.
         */
        public PK() {
        }

        /**
         * Accessor of the Institution's code.
         * 
         * @return the Institution's code
         */
        public String getCode() {
            return m_code;
        }

        /**
         * Mutator of the Institution's code.
         * 
         * @param code
         *            The new Institution's code
         */
        public void setCode(String code) {
            this.m_code = code;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = super.hashCode();
            // Built from the superclass hash plus the code, which matches the fields that equals
            // compares.
            result = prime * result + ((m_code == null) ? 0 : m_code.hashCode());
            return result;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (!super.equals(obj))
                return false;
            if (!(obj instanceof PK))
                return false;
            final PK other = (PK) obj;
            // Two keys with null codes are equal if the superclass agrees.
            if (m_code == null) {
                if (other.m_code != null)
                    return false;
            } else if (!m_code.equals(other.m_code))
                return false;
            return true;
        }

        /**
         * @return the last update date as a SQL timestamp
         */
        public Date getLastUpdateTimestamp() {
            // Throws NullPointerException when no last update date is set, and returns a
            // java.sql.Timestamp that keeps the time of day.
            return new java.sql.Timestamp(super.getLastUpdateDate().getTime());
        }

    }


}
