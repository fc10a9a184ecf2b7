package com.mimerel.tnac.object.list;

import com.mimerel.tnac.util.persistence.PrimaryKey;
import java.io.Serializable;

/**
 * Maps a reseller's codes, held in the PK, to the event and product codes in m_fkMimerelEventCode
 * and m_fkMimerelProductCode. Equality of the mapping itself is Object identity; only the PK
 * defines equals.
 */
public class ResellerMapping implements Serializable {
	
	/** the primaryKey. */
    private PK m_pk;
    
    /** The fk event code. */
    private String m_fkMimerelEventCode;

    /** The fk product code. */
    private String m_fkMimerelProductCode;
    
    /**
     * Gets the pK. This field is of type com.mimerel.tnac.object.list.ResellerMapping.PK
     * @return the pK
     */
    public PK getPk() {
        // Null until setPk runs.
        return m_pk;
    }

    /**
     * Sets the pK.
     * @param pk the pK to be set
     */
    public void setPk(final PK pk) {
        // Stores the given key itself, so the caller and this mapping share it.
        m_pk = pk;
    }
    
    /**
     * The getter of the fk event code attribute.
     *
     * @return event code
     */
    public String getFkMimerelEventCode() {
        return m_fkMimerelEventCode;
    }

    /**
     * This is the setter of m_fkMimerelEventCode attribute.
     *
     * @param eventCode
     *            event code
     */
    public void setFkMimerelEventCode(final String eventCode) {
        // Stored as given; nothing ties it to the reseller event code in the key.
        m_fkMimerelEventCode = eventCode;
    }

    /**
     * The getter of the product code attribute.
     *
     * @return product code
     */
    public String getFkMimerelProductCode() {
        return m_fkMimerelProductCode;
    }

    /**
     * This is the setter of m_fkMimerelProductCode attribute.
     *
     * @param productCode
     *            product code
     */
    public void setFkMimerelProductCode(final String productCode) {
        // Stored as given; nothing ties it to the reseller product code in the key.
        m_fkMimerelProductCode = productCode;
    }
    
    /**
     * Key of organizer, reseller, reseller event and reseller product codes; the institution code
     * is stored but takes no part in equals or hashCode.
     */
    public static class PK extends PrimaryKey {
		
		private static final long serialVersionUID = 1L;

		/** The organizer code. */
		private String m_fkOrganizerCode;

        /** The reseller code. */
        private String m_resellerCode;

        /** The reseller event code. */
        private String m_resellerEventCode;
        
        /** The reseller product code. */
        private String m_resellerProductCode;

        /** The institution code. */
        private String m_institutionCode;
        /**
		 * Get the organizer code.
		 *
		 * @return organizer code.
		 */
		public String getFkOrganizerCode() {
			return m_fkOrganizerCode;
		}

		/**
		 * @param organizerCode
		 *            organizer code
		 */
		public void setFkOrganizerCode(
		    final String organizerCode) {
			m_fkOrganizerCode = organizerCode;
		}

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
         * Get the reseller product code.
         *
         * @return reseller product code
         */
        public String getResellerProductCode() {
            return m_resellerProductCode;
        }
        
        /**
         * Sets the reseller product code.
         *
         * @param code
         *            reseller product code
         */
        public void setResellerProductCode(final String code) {
            m_resellerProductCode = code;
        }

        /**
         * Folds four codes into the PrimaryKey hash. With base 1 and all codes null: 31, 961,
         * 29791, 923521.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result
                + (m_fkOrganizerCode == null ? 0 : m_fkOrganizerCode.hashCode());
            result = prime * result
                + (m_resellerCode == null ? 0 : m_resellerCode.hashCode());
            result = prime * result
                + (m_resellerEventCode == null ? 0 : m_resellerEventCode.hashCode());
            result = prime * result
                + (m_resellerProductCode != null ? m_resellerProductCode.hashCode() : 0);
            return result;
        }

        /**
         * Must compare the same four codes as hashCode, so keys differing only in institution code
         * are equal.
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
            // For each code, null equals null and a null on only one side makes the keys differ.
            if (m_fkOrganizerCode == null) {
                if (other.m_fkOrganizerCode != null) {
                    return false;
                }
            } else if (!m_fkOrganizerCode.equals(other.m_fkOrganizerCode)) {
                return false;
            }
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
            if (m_resellerProductCode == null) {
                if (other.m_resellerProductCode != null) {
                    return false;
                }
            } else if (!m_resellerProductCode.equals(other.m_resellerProductCode)) {
                return false;
            }
            return true;
        }

        /**
         * This is the getter of the institution code.
         *
         * @return institution code
         */
        public String getInstitutionCode() {
            return m_institutionCode;
        }

        /**
         * This is the setter of the institution code.
         *
         * @param institutionCode
         *            institution code
         */
        public void setInstitutionCode(final String institutionCode) {
            m_institutionCode = institutionCode;
        }
    }
}
