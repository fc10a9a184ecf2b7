/*
 * Holds one reseller record: a composite key PK, plus a numeric id, a decryptor name and a
 * description, each read and written through plain accessors. PK extends PrimaryKey and carries a
 * reseller code and an institution code. Its equals and hashCode combine the PrimaryKey part with
 * the reseller code only, so two keys that differ only in institution code compare equal and hash
 * alike. getLastUpdateTimestamp rewraps the PrimaryKey last update date as a java.sql.Date.
 */
package com.mimerel.tnac.object.mapping;

import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

public class Reseller implements Serializable {
    
    private static final long serialVersionUID = 1L;

    /**
     * The key is null until setPk is called. getPk returns the stored reference itself, so changes
     * made to the returned key show up in this record.
     */
    private PK m_pk;

    private int m_resellerId;
    
    private String m_decryptorName;
    
    private String m_description;

    public PK getPk() {
        return m_pk;
    }

    public void setPk(PK pk) {
        m_pk = pk;
    }

    public int getResellerId() {
        return m_resellerId;
    }

    public void setResellerId(int resellerId) {
        m_resellerId = resellerId;
    }
    
    public String getDecryptorName() {
        return m_decryptorName;
    }

    public void setDecryptorName(String decryptorName) {
        m_decryptorName = decryptorName;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    public static class PK extends PrimaryKey {
        private static final long serialVersionUID = 1L;

        private String m_resellerCode;
        private String m_institutionCode;

        /**
         * Leaves both codes null. equals treats a null reseller code as a value, so null matches
         * null.
         */
        public PK() {
            super();
        }

        public PK(String resellerCode, String institutionCode) {
            super();
            m_resellerCode = resellerCode;
            m_institutionCode = institutionCode;
        }

        public String getResellerCode() {
            return m_resellerCode;
        }

        public void setResellerCode(String resellerCode) {
            m_resellerCode = resellerCode;
        }

        /**
         * Starts from PrimaryKey's hash and mixes in the reseller code with multiplier 31,
         * counting null as 0. For example, a super hash of 7 with a null code gives 31*7+0 = 217.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result
                    + ((m_resellerCode == null) ? 0 : m_resellerCode.hashCode());
            return result;
        }

        /**
         * Identity returns true at once. Otherwise PrimaryKey's equality must hold, then the type
         * check, then a null-safe reseller code comparison. The institution code is not compared,
         * which matches hashCode.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!super.equals(obj)) {
                return false;
            }
            if (!(obj instanceof PK)) {
                return false;
            }
            final PK other = (PK) obj;
            if (m_resellerCode == null) {
                if (other.m_resellerCode != null) {
                    return false;
                }
            } else if (!m_resellerCode.equals(other.m_resellerCode)) {
                return false;
            }
            return true;
        }

        /**
         * Throws NullPointerException if PrimaryKey's last update date is null. The result keeps
         * the same millisecond value in java.sql.Date form.
         */
        public Date getLastUpdateTimestamp() {
            return new java.sql.Date(super.getLastUpdateDate().getTime());
        }

        public String getInstitutionCode() {
            return m_institutionCode;
        }

        public void setInstitutionCode(String institutionCode) {
            m_institutionCode = institutionCode;
        }

    }
}
