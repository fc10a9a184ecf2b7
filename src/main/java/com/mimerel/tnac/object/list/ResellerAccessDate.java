package com.mimerel.tnac.object.list;

import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * ResellerAccessDate contains, for a reseller code and reseller event code pair, the last access
 * date.
 */
public class ResellerAccessDate implements Serializable {

    /**
     * Sets the last access date.
     * @param lastAccessDate the last access date to set
     */
    public void setLastAccessDate(final Timestamp lastAccessDate) {
        // Stores the caller's Timestamp without copying, so later changes to it alter this record.
        mLastAccessDate = lastAccessDate;
    }

    /**
     * Gets the lastAccessDate.
     * @return the lastAccessDate
     */
    public Timestamp getLastAccessDate() {
        // Returns the stored Timestamp itself; it is null until set.
        return mLastAccessDate;
    }

    /** A 2 fields primary key, reseller code and event code. */
    public static class PK extends PrimaryKey {
		
		private static final long serialVersionUID = 1L;

        /** The reseller code. */
        private String m_resellerCode;

        /** The reseller event code. */
        private String m_resellerEventCode;

		/**
		 * Get the reseller code.
		 *
		 * @return reseller code
		 */
		public String getResellerCode() {
			return m_resellerCode;
		}

		/**
		 * Setter for the reseller code.
		 *
		 * @param resellerCode
		 *            code to set
		 */
		public void setResellerCode(final String resellerCode) {
			m_resellerCode = resellerCode;
		}

		/**
		 * Get the reseller event code.
		 *
		 * @return reseller event code
		 */
		public String getResellerEventCode() {
			return m_resellerEventCode;
		}

		/**
		 * @param eventCode
		 *            event code
		 */
		public void setResellerEventCode(final String eventCode) {
			m_resellerEventCode = eventCode;
		}

        /**
         * Adds both reseller codes on top of the PrimaryKey hash. With base 1 and both codes null:
         * 31*1+0=31, then 31*31+0=961.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result
                + (m_resellerCode == null ? 0 : m_resellerCode.hashCode());
            result = prime * result
                + (m_resellerEventCode != null ? m_resellerEventCode.hashCode() : 0);
            return result;
        }

        /**
         * Must compare the same two codes as hashCode, so equal keys always give equal hashes.
         */
        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            // The PrimaryKey comparison runs first; when it fails the codes are never compared.
            if (!super.equals(obj)) {
                return false;
            }
            if (!(obj instanceof PK)) {
                return false;
            }
            final PK other = (PK) obj;
            // Null equals null; a null on only one side makes the keys differ.
            if (m_resellerCode == null) {
                if (other.m_resellerCode != null) {
                    return false;
                }
            } else if (!m_resellerCode.equals(other.m_resellerCode)) {
                return false;
            }
            if (m_resellerEventCode == null) {
                if (other.m_resellerEventCode != null) {
                    return false;
                }
            } else if (!m_resellerEventCode.equals(other.m_resellerEventCode)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Gets the pK. This field is of type
     * com.mimerel.tnac.object.list.ResellerAccessDate.PK
     * @return the pK
     */
    public PK getPk() {
        // Null until setPk runs; the key is not created with the object.
        return mPk;
    }

    /**
     * Sets the pK.
     * @param pk the pK to be set
     */
    public void setPk(final PK pk) {
        // Stores the given key itself, so the caller and this record share it.
        mPk = pk;
    }

    /** Access Date attribute. */
    Timestamp mLastAccessDate;

    /** the primaryKey. */
    PK mPk;
}
