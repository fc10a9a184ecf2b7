package com.mimerel.tnac.object.event;

import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Event object.
 */
public class Event implements Serializable
{
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /** The event name. */
    private String m_name;

    /** The primary key. */
    private Event.PK m_pk;

    /** Status of the last cron job for this event. */
    private String m_cronStatus;

    /** Status of the last cron blacklist job for this event. */
    private String m_blackListCronStatus;

    /** Status of the last cron Fnac job for this event. */
    private String m_fnacCronStatus;

    /** Status of the last cron Digitick job for this event. */
    private String m_digitickCronStatus;

    /** Status of the last cron Visitor job for this event. */
    private String m_visitorCronStatus;

    /** Ticketing provider */
    private String m_ticketingProvider;

    /** The timestamp of the latest update done for this event. */
    private Timestamp m_tnceLastUpdateTimestamp;

    /** The timestamp of the latest whitelist update done for this event. */
    private Timestamp m_tnceLastUpdateWhiteListTimestamp;

    /** The timestamp of the latest blacklist update done for this event. */
    private Timestamp m_tnceLastUpdateBlackListTimestamp;

    /**
     * A primitive field, so it reads 0 until set. No range is enforced here.
     */
    private int m_dayTimeEndOffset;

    /**
     * Not part of equals or hashCode, and 0 until set. Two events with different ids but equal
     * keys are still equal.
     */
    private int m_eventId;

    /**
     * The timestamp of the latest control's synchronization with the TNCI.
     */
    private Integer m_lastCtrlSynchroTnci;

    /**
     * The timestamp of the latest output control's synchronization with slave
     * the TNCI.
     */
    private Integer m_lastCtrlSynchroTnciSlave;

    /**
     * Get the calendar end of day offset.
     * 
     * @return the day time end offset
     */
    public int getDayTimeEndOffset()
    {
        return m_dayTimeEndOffset;
    }

    /**
     * Set the day time end offset.
     * 
     * @param dayTimeEndOffset
     *            the day time end offset to set
     */
    public void setDayTimeEndOffset(int dayTimeEndOffset)
    {
        m_dayTimeEndOffset = dayTimeEndOffset;
    }

    /**
     * Get the event name.
     * 
     * @return The event name
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Set the event name.
     * 
     * @param name
     *            The event name to set
     */
    public void setName(String name)
    {
        m_name = name;
    }

    /**
     * Get the event primary key.
     * 
     * @return The event primary key
     */
    public Event.PK getPk()
    {
        return m_pk;
    }

    /**
     * Set the primary key.
     * 
     * @param pk
     *            the primary key to set
     */
    public void setPk(Event.PK pk)
    {
        this.m_pk = pk;
    }

    /**
     * @return value of eventId.
     */
    public int getEventId()
    {
        return m_eventId;
    }

    /**
     * @param id
     *            value to assign to eventId.
     */
    public void setEventId(int id)
    {
        m_eventId = id;
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode()
    {
        // Equality and hashing use only the primary key, so name, statuses and timestamps never
        // affect them. With a null key the hash is 31 * 1 + 0 = 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((m_pk == null) ? 0 : m_pk.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object obj)
    {
        // Two events are equal exactly when their keys are equal, and two events whose keys are
        // both null count as equal. Because the check is instanceof, a subclass instance can equal
        // an Event.
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (!(obj instanceof Event))
        {
            return false;
        }
        final Event other = (Event) obj;
        if (m_pk == null)
        {
            if (other.m_pk != null)
            {
                return false;
            }
        }
        else if (!m_pk.equals(other.m_pk))
        {
            return false;
        }
        return true;
    }

    /**
     * @return value of tnceLastUpdateTimestamp.
     */
    public Timestamp getTnceLastUpdateTimestamp()
    {
        return m_tnceLastUpdateTimestamp;
    }

    /**
     * @param timestamp
     *            value to assign to tnceLastUpdateTimestamp.
     */
    public void setTnceLastUpdateTimestamp(Timestamp timestamp)
    {
        m_tnceLastUpdateTimestamp = timestamp;
    }

    /**
     * @return value of cronStatus.
     */
    public String getCronStatus()
    {
        return m_cronStatus;
    }

    /**
     * @param status
     *            value to assign to cronStatus.
     */
    public void setCronStatus(String status)
    {
        m_cronStatus = status;
    }

    /**
     * @return value of blackListCronStatus.
     */
    public String getBlackListCronStatus()
    {
        return m_blackListCronStatus;
    }

    /**
     * @param statusCronBlackList
     *            value to assign to blackListCronStatus.
     */
    public void setBlackListCronStatus(String statusCronBlackList)
    {
        this.m_blackListCronStatus = statusCronBlackList;
    }

    /**
     * @return value of FnacCronStatus.
     */
    public String getFnacCronStatus()
    {
        return m_fnacCronStatus;
    }

    /**
     * @param statusFnac
     *            value to assign to FnacCronStatus.
     */
    public void setFnacCronStatus(String statusFnac)
    {
        this.m_fnacCronStatus = statusFnac;
    }

    /**
     * @return value of digitickCronStatus.
     */
    public String getDigitickCronStatus()
    {
        return m_digitickCronStatus;
    }

    /**
     * @param statusDigitick
     *            value to assign to digitickCronStatus.
     */
    public void setDigitickCronStatus(String statusDigitick)
    {
        this.m_digitickCronStatus = statusDigitick;
    }

    /**
     * Sets the timestamp of the latest control's synchronization with the TNCI.
     * 
     * @param lastCtrlSynchroTnci
     *            Timestamp to set
     */
    public void setLastCtrlSynchroTnci(Integer lastCtrlSynchroTnci)
    {
        m_lastCtrlSynchroTnci = lastCtrlSynchroTnci;
    }

    /**
     * Gets the timestamp of the latest control's synchronization with the TNCI.
     * 
     * @return Timestamp
     */
    public Integer getLastCtrlSynchroTnci()
    {
        return m_lastCtrlSynchroTnci;
    }

    /**
     * Sets the timestamp of the latest output control's synchronization with
     * slave the TNCI.
     * 
     * @param lastCtrlSynchroTnciSlave
     *            Timestamp to set
     */
    public void setLastCtrlSynchroTnciSlave(Integer lastCtrlSynchroTnciSlave)
    {
        m_lastCtrlSynchroTnciSlave = lastCtrlSynchroTnciSlave;
    }

    /**
     * Gets the timestamp of the latest output control's synchronization with
     * slave the TNCI.
     * 
     * @return Timestamp
     */
    public Integer getLastCtrlSynchroTnciSlave()
    {
        return m_lastCtrlSynchroTnciSlave;
    }

    /**
     * @param tnceLastUpdateWhiteListTimestamp
     *            the tnceLastUpdateWhiteListTimestamp to set
     */
    public void setTnceLastUpdateWhiteListTimestamp(Timestamp tnceLastUpdateWhiteListTimestamp)
    {
        this.m_tnceLastUpdateWhiteListTimestamp = tnceLastUpdateWhiteListTimestamp;
    }

    /**
     * @return the tnceLastUpdateWhiteListTimestamp
     */
    public Timestamp getTnceLastUpdateWhiteListTimestamp()
    {
        return m_tnceLastUpdateWhiteListTimestamp;
    }

    /**
     * @param tnceLastUpdateBlackListTimestamp
     *            the tnceLastUpdateBlackListTimestamp to set
     */
    public void setTnceLastUpdateBlackListTimestamp(Timestamp tnceLastUpdateBlackListTimestamp)
    {
        this.m_tnceLastUpdateBlackListTimestamp = tnceLastUpdateBlackListTimestamp;
    }

    /**
     * @return the tnceLastUpdateBlackListTimestamp
     */
    public Timestamp getTnceLastUpdateBlackListTimestamp()
    {
        return m_tnceLastUpdateBlackListTimestamp;
    }

    /**
     * @param statusCronVisitor
     *            the state of event on Visitor import job
     */
    public void setVisitorCronStatus(String statusCronVisitor)
    {
        this.m_visitorCronStatus = statusCronVisitor;
    }

    /**
     * @return the state of event on Visitor import job
     */
    public String getVisitorCronStatus()
    {
        return m_visitorCronStatus;
    }

    /**
     * @param ticketingProvider
     *            the ticketing provider of the event
     */
    public void setTicketingProvider(String ticketingProvider)
    {
        this.m_ticketingProvider = ticketingProvider;
    }

    /**
     * @return the ticketing provider
     */
    public String getTicketingProvider()
    {
        return m_ticketingProvider;
    }

    /**
     * Primary Key object.
     */
    public static class PK extends PrimaryKey
    {

        /**
         * serial ver.
         */
        private static final long serialVersionUID = 1L;

        /** The organizer code. */
        private String m_fkOrganizerCode;

        /** The event code. */
        private String m_eventCode;

        /** The institution code. */
        private String m_institutionCode;

        /**
         * The season code.
         */
        private String seasonCode;
        
        /**
         * Empty constructor.
         */
        public PK()
        {
        }

        /**
         * Constructor.
         * 
         * @param fkOrganizerCode
         *            the organizer code
         * @param eventCode
         *            the event code
         */
        public PK(String fkOrganizerCode, String eventCode)
        {

            m_fkOrganizerCode = fkOrganizerCode;
            m_eventCode = eventCode;
        }

        /**
         * Constructor.
         * 
         * @param fkOrganizerCode
         *            the organizer code
         * @param eventCode
         *            the event code
         * @param institutionCode
         *            the institution code
         */
        public PK(String fkOrganizerCode, String eventCode, String institutionCode)
        {
            // Delegates to the two-code constructor first, so all three codes are set in one step.
            this(fkOrganizerCode, eventCode);
            m_institutionCode = institutionCode;
        }

        /**
         * Get the event code.
         * 
         * @return The event code
         */
        public String getEventCode()
        {
            return m_eventCode;
        }

        /**
         * Set the event code.
         * 
         * @param eventCode
         *            The event code to set
         */
        public void setEventCode(String eventCode)
        {
            m_eventCode = eventCode;
        }

        /**
         * Get the organizer code.
         * 
         * @return The organizer code
         */
        public String getFkOrganizerCode()
        {
            return m_fkOrganizerCode;
        }

        /**
         * Set the organizer code.
         * 
         * @param fkOrganizerCode
         *            organizer code to set
         */
        public void setFkOrganizerCode(String fkOrganizerCode)
        {
            m_fkOrganizerCode = fkOrganizerCode;
        }

        /**
         * @return the seasonCode
         */
        public String getSeasonCode()
        {
            return seasonCode;
        }

        /**
         * @param seasonCode
         *            the seasonCode to set
         */
        public void setSeasonCode(String seasonCode)
        {
            this.seasonCode = seasonCode;
        }

        /**
         * 
         * {@inheritDoc}
         */
        public int hashCode()
        {
            // Mixes the superclass hash with the three codes in order: event, organizer, then
            // institution. The season code is left out, so it never changes the hash. With every
            // code null the result is super.hashCode() * 29791, which is 31 cubed.
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result + ((m_eventCode == null) ? 0 : m_eventCode.hashCode());
            result = prime * result
                    + ((m_fkOrganizerCode == null) ? 0 : m_fkOrganizerCode.hashCode());
            result = prime * result
                    + ((m_institutionCode == null) ? 0 : m_institutionCode.hashCode());
            return result;
        }

        /**
         * 
         * {@inheritDoc}
         */
        public boolean equals(Object obj)
        {
            // The superclass check runs before the type check, so the parent's rules decide first.
            // Only after both pass are the codes compared.
            if (this == obj)
            {
                return true;
            }
            if (!super.equals(obj))
            {
                return false;
            }
            if (!(obj instanceof Event.PK))
            {
                return false;
            }
            return isCodeEqual(obj);
        }

        /**
         * Allows you to check the equality of business keys.
         * 
         * @param obj
         *            the object to check equality
         * @return Return true if the two identifiers are identical.
         */
        protected boolean isCodeEqual(Object obj)
        {

            // The cast is unchecked here. The caller must pass an Event.PK, or a
            // ClassCastException is thrown.
            Event.PK other = (Event.PK) obj;
            // Event code, organizer code and institution code must all match, with null equal only
            // to null. The season code is not compared, so keys differing only in season are
            // equal.
            if (m_eventCode == null)
            {
                if (other.m_eventCode != null)
                {
                    return false;
                }
            }
            else if (!m_eventCode.equals(other.m_eventCode))
            {
                return false;
            }
            if (m_fkOrganizerCode == null)
            {
                if (other.m_fkOrganizerCode != null)
                {
                    return false;
                }
            }
            else if (!m_fkOrganizerCode.equals(other.m_fkOrganizerCode))
            {
                return false;
            }
            if (m_institutionCode == null)
            {
                if (other.m_institutionCode != null)
                {
                    return false;
                }
            }
            else if (!m_institutionCode.equals(other.m_institutionCode))
            {
                return false;
            }
            return true;
        }

        /**
         * Checks equality, optionally including the super class check.
         * 
         * @param obj
         *            the object to check equality
         * @param isSuper
         *            whether the super class equality and type are checked too
         * @return true if the two keys are equal
         */
        public boolean equals(Object obj, boolean isSuper)
        {
            if (this == obj)
            {
                return true;
            }
            // With isSuper false, both the superclass check and the type check are skipped. Then
            // obj must be an Event.PK.
            if (isSuper)
            {
                if (!super.equals(obj))
                {
                    return false;
                }
                if (!(obj instanceof Event.PK))
                {
                    return false;
                }
            }
            // A true result with isSuper false does not imply equal hash codes. This is because
            // hashCode also mixes in the superclass hash.
            return isCodeEqual(obj);
        }

        /**
         * @return Returns the last update timestamp.
         */
        public Date getLastUpdateTimestamp()
        {
            // Builds a new java.sql.Date from the stored time, so changing the returned value
            // leaves the key untouched. Throws NullPointerException if the superclass date is
            // null.
            return new java.sql.Date(super.getLastUpdateDate().getTime());
        }

        /**
         * @return the institutionCode
         */
        public String getInstitutionCode()
        {
            return m_institutionCode;
        }

        /**
         * @param institutionCode
         *            the institutionCode to set
         */
        public void setInstitutionCode(String institutionCode)
        {
            m_institutionCode = institutionCode;
        }

    }
}
