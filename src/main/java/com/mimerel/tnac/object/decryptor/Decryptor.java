package com.mimerel.tnac.object.decryptor;

import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Record equality is carried by PK. Decryptor itself does not override equals and keeps Object
 * identity.
 */
public class Decryptor implements Serializable {

    private static final long serialVersionUID = 1L;
    private PK m_pk;
    private String m_fileName;
    private boolean m_hasConstraint;

    public Decryptor() {
        // The PK is created up front so that setLastUpdateDate and setLastUpdateUser can delegate
        // to it. After setPk(null), those setters throw NullPointerException.
        m_pk = new PK();
    }

    /**
     * @return the pk
     */
    public PK getPk() {
        return m_pk;
    }

    /**
     * @param pk the pk to set
     */
    public void setPk(final PK pk) {
        this.m_pk = pk;
    }

    /**
     * Sets the last update date.
     *
     * @param lastUpdateDate the last updated date.
     */
    public void setLastUpdateDate(final Timestamp lastUpdateDate) {
        m_pk.setLastUpdateDate(lastUpdateDate);
    }

    /**
     * Sets the last update user.
     *
     * @param lastUpdateUser the last update user.
     */
    public void setLastUpdateUser(final String lastUpdateUser) {
        m_pk.setLastUpdateUser(lastUpdateUser);
    }

    /**
     * @return the file name
     */
    public String getFileName() {
        return m_fileName;
    }

    /**
     * @param fileName the file name to set
     */
    public void setFileName(final String fileName) {
        this.m_fileName = fileName;
    }

    /**
     * @return the hasConstraint
     */
    public boolean isHasConstraint() {
        return m_hasConstraint;
    }

    /**
     * @param setConstraint whether the decryptor has a constraint
     */
    public void setHasConstraint(final boolean setConstraint) {
        this.m_hasConstraint = setConstraint;
    }

    /**
     * Primary key of a decryptor.
     */
    public static class PK extends PrimaryKey {

        private static final long serialVersionUID = 1L;
        /**
         * decryptor name
         */
        private String m_name;

        /**
         * Construct a PK.
         *
         * @param name the decryptor name
         */
        public PK(final String name) {
            this.m_name = name;
        }

        /**
         * Construct the PK.
         */
        public PK() {
            // Do nothing here.
        }

        /**
         * @return the name
         */
        public String getName() {
            return m_name;
        }

        /**
         * @param name the name to set
         */
        public void setName(final String name) {
            this.m_name = name;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }

            // PrimaryKey.equals is checked first, so the fields held by the base class must also
            // match before the name is compared.
            if (!super.equals(obj)) {
                return false;
            }

            if (!(obj instanceof PK)) {
                return false;
            }
            final PK other = (PK) obj;

            // Two null names count as equal.
            if (m_name == null) {
                if (other.m_name != null) {
                    return false;
                }
            } else if (!m_name.equals(other.m_name)) {
                return false;
            }

            return true;
        }

        public Date getLastUpdateTimestamp() {
            // Copies the millisecond value into a java.sql.Timestamp, which keeps the time of day.
            return new Timestamp(super.getLastUpdateDate().getTime());
        }

        @Override
        public int hashCode() {
            final int prime = 31;

            int result = super.hashCode();
            // Combines the base class hash with the name, matching the fields used by equals. A
            // null name contributes 0.
            result = prime * result + ((m_name == null) ? 0 : m_name.hashCode());

            return result;
        }
    }
}
