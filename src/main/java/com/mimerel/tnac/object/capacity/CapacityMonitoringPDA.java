/*
 * Holds the person-count thresholds and the in and out counts for one named event sector, as a
 * Serializable value object with plain getters and setters.
 */
package com.mimerel.tnac.object.capacity;

import java.io.Serializable;

public class CapacityMonitoringPDA implements Serializable {

    /** serialVersionUID **/
    private static final long serialVersionUID = 1L;

    /**
     * Thresholds are boxed and stay null until set, so unboxing one without a null check throws
     * NullPointerException.
     */
    private Integer m_maxPerson;
    private Integer m_warningPerson;
    private Integer m_informativePerson;

    private String eventName;
    private String sectorName;

    /**
     * The counts are primitives that start at 0. Nothing here derives occupancy from them or
     * compares them with the thresholds.
     */
    private int personIn;
    private int personOut;

    public Integer getMaxPerson() {
        return m_maxPerson;
    }

    public void setMaxPerson(Integer maxPerson) {
        m_maxPerson = maxPerson;
    }

    public Integer getWarningPerson() {
        return m_warningPerson;
    }

    public void setWarningPerson(Integer warningPerson) {
        m_warningPerson = warningPerson;
    }

    public Integer getInformativePerson() {
        return m_informativePerson;
    }

    public void setInformativePerson(Integer informativePerson) {
        m_informativePerson = informativePerson;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getSectorName() {
        return sectorName;
    }

    public void setSectorName(String sectorName) {
        this.sectorName = sectorName;
    }

    public int getPersonIn() {
        return personIn;
    }

    public void setPersonIn(int personIn) {
        this.personIn = personIn;
    }

    public int getPersonOut() {
        return personOut;
    }

    public void setPersonOut(int personOut) {
        this.personOut = personOut;
    }

}
