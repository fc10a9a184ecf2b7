package com.mimerel.tnac.object.calendar;

import com.mimerel.tnac.util.misc.ToStringHelper;
import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Does not override equals or hashCode, so two periods with the same key are still distinct
 * objects in collections.
 */
public class ValidityPeriod  implements Serializable {

    /** serialVersionUID **/
    private static final long    serialVersionUID = 1L;

    /** primary key **/
    private ValidityPeriod.PK    m_pk;

    /** validity begin timestamp **/
    private Timestamp            m_validityBegin;

    /** validity end timestamp **/
    private Timestamp            m_validityEnd;

    /**
     * Default constructor.
     */
    public ValidityPeriod() {
        super();
    }

    /**
     * @return Returns the pk.
     */
    public ValidityPeriod.PK getPk() {
        return m_pk;
    }

    /**
     * @param pk
     *            The pk to set.
     */
    public void setPk(ValidityPeriod.PK pk) {
        m_pk = pk;
    }

    /**
     * @return Returns the validityBegin.
     */
    public Timestamp getValidityBegin() {
        return m_validityBegin;
    }

    /**
     * @param validityBegin
     *            The validityBegin to set.
     */
    public void setValidityBegin(Timestamp validityBegin) {
        // Stored as given. Nothing here checks for null or that begin comes before end. Timestamp
        // is mutable, and the same instance is shared with the caller.
        m_validityBegin = validityBegin;
    }

    /**
     * @return Returns the validityEnd.
     */
    public Timestamp getValidityEnd() {
        return m_validityEnd;
    }

    /**
     * @param validityEnd
     *            The validityEnd to set.
     */
    public void setValidityEnd(Timestamp validityEnd) {
        m_validityEnd = validityEnd;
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
    public static class PK  extends PrimaryKey {

        /** serialVersionUID **/
        private static final long serialVersionUID = 1L;

        /** organizer code **/
        private String            m_organizerCode;

        /** calendar code **/
        private String            m_calendarCode;

        /** validity period id **/
        private Integer           m_id;

        /**
         * Default constructor.
         */
        public PK() {
            // This PK defines no equals or hashCode of its own, unlike Calendar.PK, so key
            // comparison rests on PrimaryKey.
            super();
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
         * @param organizerCode
         *            The organizerCode to set.
         */
        public void setOrganizerCode(String organizerCode) {
            m_organizerCode = organizerCode;
        }

        /**
         * @return Returns the id.
         */
        public Integer getValidityPeriodId() {
            // The bean property is validityPeriodId, not id, even though the field is m_id.
            return m_id;
        }

        /**
         * @param id
         *            The id to set.
         */
        public void setValidityPeriodId(Integer id) {
            m_id = id;
        }

        /**
         * @see java.lang.Object#toString()
         */
        public String toString() {
            return ToStringHelper.toString(this);
        }
    }
}
