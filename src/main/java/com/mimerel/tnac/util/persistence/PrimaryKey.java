package com.mimerel.tnac.util.persistence;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * defines the master class for all persisted object.
 */
public class PrimaryKey implements Serializable {
    
    
    /**
     * serial version.
     */
    private static final long serialVersionUID = 1L;
    
    /** The isNew flag defines if a Vo is new. */
    private boolean m_isNew;
    
    /** The version of the Vo. */
    private int m_version;
    
    /** Define the last date a Vo instance is updated by a DAO. */
    private Timestamp m_lastUpdateDate;

    /** Define the last user who updated a Vo instance. */
    private String m_lastUpdateUser;
    
    /**
     * Default constructor.
     */
    public PrimaryKey() {
    }

    /**
     * copy constructor.
     * @param pk define the copied pk.
     */
    public PrimaryKey(PrimaryKey pk) {
        m_lastUpdateDate = null;
        if (pk.m_lastUpdateDate != null) {
            m_lastUpdateDate = new Timestamp(pk.m_lastUpdateDate.getTime());
        }
        m_lastUpdateUser = pk.m_lastUpdateUser;
        m_version = pk.m_version;
        m_isNew = pk.m_isNew;
    }
    
    
    /**
     * Define last date the Vo instance is updated by a DAO.
     * @return Date last update 
     */    
    
    public Timestamp getLastUpdateDate() {
        return m_lastUpdateDate;
    }


    /**
     * Define last date the Vo instance is updated by a DAO.
     * @param lastUpdateDate lastUpdateDate field value.
     */
    public void setLastUpdateDate(Timestamp lastUpdateDate) {
        m_lastUpdateDate = lastUpdateDate;
    }

    /**
     * Define the last user who updated a Vo instance.
     * @return lastUpdateUser field.
     */
    public String getLastUpdateUser() {
        return m_lastUpdateUser;
    }

    /**
     * Define the last user who updated a Vo instance.
     * @param lastUpdateUser lastUpdateUser field value.
     */
    public void setLastUpdateUser(String lastUpdateUser) {
        m_lastUpdateUser = lastUpdateUser;
    }

    
    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean equals(Object obj) {
        boolean ok = false;
        // rem d'abord nullité obj
        if ((obj == null)) {
            return false;
        }
        // puis vérif type
        else if (!(obj instanceof PrimaryKey)) {
            return false;
        }
        final PrimaryKey c = (PrimaryKey) obj;

        ok = (objEquals(this.m_lastUpdateDate, c.getLastUpdateDate())
                && objEquals(m_lastUpdateUser, c.getLastUpdateUser())
                && m_version == c.getVersion()
                && m_isNew == c.isNew());
        return ok;
    }

    /**
     * @param f1 the first object
     * @param f2 the second object
     * @return true if the two fields are the same, even if they are null
     *         (usable for literal string ...)
     */
    private boolean objEquals(Object f1, Object f2) {
        boolean eq = false;
        if (f1 != null) {
            eq = (f2 != null) ? f1.equals(f2) : false;
        }
        else {
            eq = (f2 == null);
        }
        return eq;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((m_isNew) ? 1231 : 1237);
        result = prime * result + ((m_lastUpdateDate == null) ? 0 : m_lastUpdateDate.hashCode());
        result = prime * result + ((m_lastUpdateUser == null) ? 0 : m_lastUpdateUser.hashCode());
        result = prime * result + m_version;
        return result;
    }

    /**
     * @return version
     */
    public int getVersion() {
        return m_version;
    }

    /**
     * @param version version to set
     */
    public void setVersion(int version) {
        m_version = version;
    }

    /**
     * @return isNew
     */
    public boolean isNew() {
        return m_isNew;
    }

    /**
     * @param isNew isNew
     */
    public void setNew(boolean isNew) {
        m_isNew = isNew;
    } 



}
