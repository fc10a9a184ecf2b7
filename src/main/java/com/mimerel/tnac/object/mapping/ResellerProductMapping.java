/*
 * Pairs a composite reseller-side key PK with a product code string. PK adds reseller,
 * institution, event and organizer codes plus two int ids to PrimaryKey. equals compares all six
 * fields after PrimaryKey's part, while hashCode leaves out the organizer code. Equal keys
 * therefore still hash alike, but keys differing only in organizer share a hash. The five-argument
 * constructor never sets the institution code, so that code stays null unless setInstitutionCode
 * is called.
 */
package com.mimerel.tnac.object.mapping;

import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class ResellerProductMapping implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both the key and the product code are null until their setters are called.
     */
    private PK m_pk;
    private String productCode;

    public PK getPk() {
        return m_pk;
    }

    public void setPk(PK pk) {
        m_pk = pk;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public static class PK extends PrimaryKey {

        private static final long serialVersionUID = 1L;

        private String m_resellerCode;

        private String m_institutionCode;

        private String m_eventCode;

        /**
         * Both int ids default to 0. An unset 0 takes part in equals and hashCode like any other
         * value, so an unset id matches another unset id.
         */
        private int mappingId;

        private int m_mappingEventId;

        private String m_organizerCode;

        public PK() {
            super();
        }

        /**
         * The parameter order (reseller, event, mapping event id, organizer, mapping id) differs
         * from the field order. Swapping the two int ids still compiles and yields a different
         * key.
         */
        public PK(String resellerCode, String eventCode, int mappingEventId,
                String organizerCode, int mappingId) {
            super();
            m_resellerCode = resellerCode;
            m_eventCode = eventCode;
            this.mappingId = mappingId;
            m_mappingEventId = mappingEventId;
            m_organizerCode = organizerCode;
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

        public int getMappingEventId() {
            return m_mappingEventId;
        }

        public void setMappingEventId(int mappingEventId) {
            m_mappingEventId = mappingEventId;
        }

        public String getInstitutionCode() {
            return m_institutionCode;
        }

        public void setInstitutionCode(String institutionCode) {
            m_institutionCode = institutionCode;
        }

        public String getOrganizerCode() {
            return m_organizerCode;
        }

        public void setOrganizerCode(String organizerCode) {
            m_organizerCode = organizerCode;
        }

        public int getMappingId() {
            return mappingId;
        }

        public void setMappingId(int mappingId) {
            this.mappingId = mappingId;
        }

        /**
         * Folds in the event code, mapping event id, mapping id, reseller code and institution
         * code with multiplier 31, with null counting as 0. For example, a super hash of 0, null
         * codes, mappingEventId 2 and mappingId 3 give 0, 2, 65, 2015 and then 62465.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result + ((m_eventCode == null) ? 0 : m_eventCode.hashCode());
            // The int ids are added as they are, so negative ids and overflow simply wrap.
            result = prime * result + m_mappingEventId;
            result = prime * result + mappingId;
            result = prime * result + ((m_resellerCode == null) ? 0 : m_resellerCode.hashCode());
            result = prime * result + ((m_institutionCode != null) ? m_institutionCode.hashCode() : 0);
            return result;
        }

        /**
         * Checks identity, then PrimaryKey's equality, then the type. It compares the two ints
         * before the strings, and then the event, reseller, organizer and institution codes
         * null-safely. The organizer code is checked here but not in hashCode.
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
            if (m_mappingEventId != other.m_mappingEventId) {
                return false;
            }
            if (mappingId != other.mappingId) {
                return false;
            }
            if (m_resellerCode == null) {
                if (other.m_resellerCode != null) {
                    return false;
                }
            } else if (!m_resellerCode.equals(other.m_resellerCode)) {
                return false;
            }
            if (m_organizerCode == null) {
                if (other.m_organizerCode != null) {
                    return false;
                }
            } else if (!m_organizerCode.equals(other.m_organizerCode)) {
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
         * Throws NullPointerException if PrimaryKey's last update date is null. The millisecond
         * value is kept unchanged.
         */
        public Date getLastUpdateTimestamp() {
            return new java.sql.Date(super.getLastUpdateDate().getTime());
        }

        /**
         * Lists the key's fields by reflection, one per line, so the output follows any field
         * added to PK.
         */
        @Override
        public String toString() {
            return ToStringBuilder.reflectionToString(this,
                    ToStringStyle.MULTI_LINE_STYLE);
        }

    }

}
