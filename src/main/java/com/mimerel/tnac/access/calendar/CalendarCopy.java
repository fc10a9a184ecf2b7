/*
 * Holds the destination and source calendar keys that CalendarDAOBean.copy passes together as the
 * single parameter of its copy insert statement; the destination key names the row to create.
 */
package com.mimerel.tnac.access.calendar;

import com.mimerel.tnac.object.calendar.Calendar;

public class CalendarCopy {

    private Calendar.PK m_destPK;
    private Calendar.PK m_srcPK;

    public Calendar.PK getDestPK() {
        return m_destPK;
    }
    public void setDestPK(Calendar.PK pk) {
        this.m_destPK = pk;
    }
    public Calendar.PK getSrcPK() {
        return m_srcPK;
    }
    public void setSrcPK(Calendar.PK pk) {
        this.m_srcPK = pk;
    }
}
