/*
 * Models a calendar as a composite key, a constraint flag and an array of validity periods, and
 * takes its identity from that key alone. Calendar.equals and hashCode delegate to the nested PK.
 * PK first applies the PrimaryKey superclass checks and hash, then compares its four codes,
 * treating two nulls as equal. Both classes compute identity from mutable fields, so a calendar or
 * key must not have those fields changed while it sits in a hash-based set or map.
 */
package com.mimerel.tnac.object.calendar;

import com.mimerel.tnac.util.misc.ToStringHelper;
import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;

public class Calendar  implements Serializable {

    /** serialVersionUID **/
    private static final long    serialVersionUID = 1L;

    /** primary key **/
    private Calendar.PK          m_pk;

    /** has constraint flag **/
    private boolean              m_hasConstraint;

    /** array of validity periods **/
    private ValidityPeriod[]     m_validityPeriods;

    /**
     * Default constructor.
     */
    public Calendar() {
        super();
    }

    /**
     * @return Returns the pk.
     */
    public Calendar.PK getPk() {
        return m_pk;
    }

    /**
     * @param pk
     *            The pk to set.
     */
    public void setPk(Calendar.PK pk) {
        m_pk = pk;
    }

    /**
     * @return Returns the validityPeriods.
     */
    public ValidityPeriod[] getValidityPeriods() {
        // Returns the stored array itself, not a copy, so changes to its elements show through
        // this calendar. It is null until setValidityPeriods is called.
        return m_validityPeriods;
    }

    /**
     * @param validityPeriods
     *            The validityPeriods to set.
     */
    public void setValidityPeriods(ValidityPeriod[] validityPeriods) {
        // Keeps the caller's array reference, so later edits the caller makes to that array change
        // this calendar.
        m_validityPeriods = validityPeriods;
    }

    /**
     * @return Returns the hasConstraint.
     */
    public boolean isHasConstraint() {
        return m_hasConstraint;
    }

    /**
     * @param hasConstraint
     *            The hasConstraint to set.
     */
    public void setHasConstraint(boolean hasConstraint) {
        m_hasConstraint = hasConstraint;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the key feeds the hash, matching equals. A null key gives 1 * 31 + 0 = 31, so every
        // keyless calendar shares that value.
        result = prime * result + ((m_pk == null) ? 0 : m_pk.hashCode());
        return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Calendar)) {
            return false;
        }
        Calendar other = (Calendar) obj;
        // Two calendars with null keys are equal whatever their periods or flag hold. Otherwise
        // the keys decide through PK.equals.
        if (m_pk == null) {
            if (other.m_pk != null) {
                return false;
            }
        } else if (!m_pk.equals(other.m_pk)) {
            return false;
        }
        return true;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return ToStringHelper.toString(this);
    }

    /**
     * Primary key inner class.
     */
    public static class PK extends PrimaryKey {

        /** serialVersionUID **/
        private static final long serialVersionUID = 1L;

        /** organizer code **/
        private String            m_organizerCode;

        /** calendar code **/
        private String            m_calendarCode;

        /** event code **/
        private String            m_eventCode;
        
        /** institution code **/
        private String            institutionCode;

        /**
         * Default constructor.
         */
        public PK() {
            super();
        }

        /**
         * @param organizerCode
         * @param calendarCode
         * @param eventCode
         */
        public PK(String organizerCode, String calendarCode, String eventCode) {
            // Leaves institutionCode null, so this key equals a four-argument key only if that one
            // was also given a null institution code.
            super();
            m_organizerCode = organizerCode;
            m_calendarCode = calendarCode;
            m_eventCode = eventCode;
        }
        
        /**
         * @param organizerCode
         * @param calendarCode
         * @param eventCode
         * @param institutionCode
         */
        public PK(String organizerCode, String calendarCode, String eventCode, String institutionCode) {
            super();
            m_organizerCode = organizerCode;
            m_calendarCode = calendarCode;
            m_eventCode = eventCode;
            this.institutionCode = institutionCode;
        }

        /**
         * @return Returns the calendarCode.
         */
        public String getCalendarCode() {
            return m_calendarCode;
        }

        /**
         * @param calendarCode
         *            The calendarCode to set.
         */
        public void setCalendarCode(String calendarCode) {
            m_calendarCode = calendarCode;
        }

        /**
         * @return Returns the organizerCode.
         */
        public String getOrganizerCode() {
            return m_organizerCode;
        }

        /**
         * @see java.lang.Object#hashCode()
         */
        public int hashCode() {
            final int prime = 31;
            // Seeds from the PrimaryKey hash so superclass state takes part, then folds in each
            // code as 31 * result + code hash, with int overflow wrapping. With all four codes
            // null, the result is the seed times 31^4 = 923521.
            int result = super.hashCode();
            result = prime * result + ((m_calendarCode == null) ? 0 : m_calendarCode.hashCode());
            result = prime * result + ((m_organizerCode == null) ? 0 : m_organizerCode.hashCode());
            result = prime * result + ((institutionCode == null) ? 0 : institutionCode.hashCode());
            result = prime * result + ((m_eventCode != null) ? m_eventCode.hashCode() : 0);
            return result;
        }

        /**
         * @see java.lang.Object#equals(java.lang.Object)
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // A false from PrimaryKey.equals ends the comparison before any code is looked at,
            // which keeps equals in step with the seeded hash.
            if (!super.equals(obj)) {
                return false;
            }
            // instanceof is false for null, so the cast below only ever sees a Calendar.PK or a
            // subclass of it.
            if (!(obj instanceof Calendar.PK)) {
                return false;
            }
            Calendar.PK other = (Calendar.PK) obj;
            // Each code is compared the same null-safe way: null matches only null, and otherwise
            // String.equals decides, case-sensitively, so "A1" and "a1" differ.
            if (m_calendarCode == null) {
                if (other.m_calendarCode != null) {
                    return false;
                }
            } else if (!m_calendarCode.equals(other.m_calendarCode)) {
                return false;
            }
            if (m_organizerCode == null) {
                if (other.m_organizerCode != null) {
                    return false;
                }
            } else if (!m_organizerCode.equals(other.m_organizerCode)) {
                return false;
            }
            if (institutionCode == null) {
                if (other.institutionCode != null) {
                    return false;
                }
            } else if (!institutionCode.equals(other.institutionCode)) {
                return false;
            }
            if (m_eventCode == null) {
                if (other.m_eventCode != null) {
                    return false;
                }
            } else if (!m_eventCode.equals(other.m_eventCode)) {
                return false;
            }
            return true;
        }

        /**
         * @param organizerCode
         *            The organizerCode to set.
         */
        public void setOrganizerCode(String organizerCode) {
            // The organizer, calendar, event and institution codes all feed equals and hashCode.
            // Setting any of them on a key already stored in a hash set or map, directly or inside
            // a Calendar, leaves it in the wrong bucket.
            m_organizerCode = organizerCode;
        }

        /**
         * @see java.lang.Object#toString()
         */
        public String toString() {
            return ToStringHelper.toString(this);
        }

        /**
         * @return Returns the m_eventCode.
         */
        public String getEventCode() {
            return m_eventCode;
        }

        /**
         * @param eventCode
         *            The m_eventCode to set.
         */
        public void setEventCode(String eventCode) {
            m_eventCode = eventCode;
        }

        public String getInstitutionCode() {
            return institutionCode;
        }

        /**
         * The three-argument constructor sets every code except this one, yet it still counts in
         * equals and hashCode like the others.
         */
        public void setInstitutionCode(final String institutionCode) {
            this.institutionCode = institutionCode;
        }
    }
}
