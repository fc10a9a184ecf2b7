package com.mimerel.tnac.object.event;

import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.gateSector.GateSector;

import java.io.Serializable;
import java.util.List;

/**
 * Event Config object.
 */
public class EventConfig implements Serializable
{
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /** The event Calendars. */
    private List<Calendar> m_calendars;

    /** The event Products. */
    private List<EventProduct> m_eventProducts;

    /** The event Sectors. */
    private List<GateSector> m_sectors;

    /** The event AccessRights. */
    private List<AccessRight> m_accessRights;

    /**
     * Get the Calendars.
     * 
     * @return The Calendars
     */
    public List<Calendar> getCalendars()
    {
        // Returns the stored list itself, so caller changes show up here. It is null until set.
        return m_calendars;
    }

    /**
     * Set the Calendars.
     * 
     * @param calendars
     *            The Calendars to set
     */
    public void setCalendars(List<Calendar> calendars)
    {
        // Keeps the given reference without copying, and null is accepted.
        m_calendars = calendars;
    }

    /**
     * Get the Products.
     * 
     * @return The Products
     */
    public List<EventProduct> getEventProducts()
    {
        return m_eventProducts;
    }

    /**
     * Set the Products.
     * 
     * @param eventProducts
     *            The Products to set
     */
    public void setEventProducts(List<EventProduct> eventProducts)
    {
        m_eventProducts = eventProducts;
    }

    /**
     * Get the Sectors.
     * 
     * @return The Sectors
     */
    public List<GateSector> getSectors()
    {
        return m_sectors;
    }

    /**
     * Set the Sectors.
     * 
     * @param sectors
     *            The Sectors to set
     */
    public void setSectors(List<GateSector> sectors)
    {
        m_sectors = sectors;
    }

    /**
     * @return the accessRights
     */
    public List<AccessRight> getAccessRights()
    {
        // Like the other lists, this is null until set and shared with the caller.
        return m_accessRights;
    }

    /**
     * @param accessRights
     *            the accessRights to set
     */
    public void setAccessRights(List<AccessRight> accessRights)
    {
        m_accessRights = accessRights;
    }

}
