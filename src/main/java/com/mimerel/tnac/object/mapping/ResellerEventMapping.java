/*
 * Joins reseller, event, organizer and institution codes into one composite key PK, paired in the
 * record with a numeric mapping id. PK builds on PrimaryKey, and both equals and hashCode take all
 * four codes into account, each null-safe, after PrimaryKey's own part. A key can be built at once
 * through the four-argument constructor or field by field through the setters. toString dumps the
 * key's fields reflectively over several lines.
 */
package com.mimerel.tnac.object.mapping;

import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class ResellerEventMapping implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key is null until setPk is called, and the mapping id defaults to 0.
     */
    private PK m_pk;

    private int m_mappingId;

    public PK getPk() {
        return m_pk;
    }

    public void setPk(PK pk) {
        m_pk = pk;
    }

    public int getMappingId() {
        return m_mappingId;
    }

    public void setMappingId(int mappingId) {
        m_mappingId = mappingId;
    }

    public static class PK extends PrimaryKey {

        private static final long serialVersionUID = 1L;

        private String m_resellerCode;

        private String m_eventCode;

        private String m_organizerCode;

        private String m_institutionCode;

        public String getInstitutionCode() {
            return m_institutionCode;
        }

        public void setInstitutionCode(String institutionCode) {
            m_institutionCode = institutionCode;
        }

        /**
         * Leaves all four codes null. Two such keys with equal PrimaryKey parts compare equal.
         */
        public PK() {
            super();
        }

        /**
         * All four parameters are Strings in the order reseller, event, organizer, institution, so
         * swapped arguments still compile and silently build a different key.
         */
        public PK(String resellerCode, String eventCode,
                String organizerCode, String institutionCode) {
            super();
            m_resellerCode = resellerCode;
            m_eventCode = eventCode;
            m_organizerCode = organizerCode;
            m_institutionCode = institutionCode;
        }

        public String getEventCode() {
            return m_eventCode;
        }

        public void setEventCode(String eventCode) {
            m_eventCode = eventCode;
        }

        public String getResellerCode() {
            return m_resellerCode;
        }

        public void setResellerCode(String resellerCode) {
            m_resellerCode = resellerCode;
        }

        public String getOrganizerCode() {
            return m_organizerCode;
        }

        public void setOrganizerCode(String organizerCode) {
            m_organizerCode = organizerCode;
        }

        /**
         * Folds in the event, organizer, reseller and institution codes in that order with
         * multiplier 31, with null counting as 0. For example, a super hash of 1 with all codes
         * null gives 31, 961, 29791 and then 923521. With real strings the int arithmetic wraps on
         * overflow.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result + ((m_eventCode == null) ? 0 : m_eventCode.hashCode());
            result = prime * result + ((m_organizerCode == null) ? 0 : m_organizerCode.hashCode());
            result = prime * result + ((m_resellerCode == null) ? 0 : m_resellerCode.hashCode());
            // The ternary is written the other way round from the lines above, but it applies the
            // same rule: null counts as 0.
            result = prime * result + ((m_institutionCode != null) ? m_institutionCode.hashCode() : 0);
            return result;
        }

        /**
         * Checks identity, then PrimaryKey's equality, then the type, then four null-safe code
         * comparisons. These use the same field set as hashCode, so keys that are equal here also
         * hash alike, provided PrimaryKey's own equals and hashCode agree.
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
            if (m_eventCode == null) {
                if (other.m_eventCode != null) {
                    return false;
                }
            } else if (!m_eventCode.equals(other.m_eventCode)) {
                return false;
            }
            if (m_organizerCode == null) {
                if (other.m_organizerCode != null) {
                    return false;
                }
            } else if (!m_organizerCode.equals(other.m_organizerCode)) {
                return false;
            }
            if (m_resellerCode == null) {
                if (other.m_resellerCode != null) {
                    return false;
                }
            } else if (!m_resellerCode.equals(other.m_resellerCode)) {
                return false;
            }
            if (m_institutionCode == null) {
                if (other.m_institutionCode != null) {
                    return false;
                }
            } else if (!m_institutionCode.equals(other.m_institutionCode)) {
                return false;
            }
            return true;
        }

        /**
         * Throws NullPointerException if PrimaryKey's last update date is null. Otherwise it
         * returns the same instant as a java.sql.Date.
         */
        public Date getLastUpdateTimestamp() {
            return new java.sql.Date(super.getLastUpdateDate().getTime());
        }

        /**
         * Builds the text by reflection in MULTI_LINE_STYLE, one field per line, so fields added
         * later appear without any change here.
         */
        @Override
        public String toString() {
            return ToStringBuilder.reflectionToString(this,
                    ToStringStyle.MULTI_LINE_STYLE);
        }
    }

}
