package com.mimerel.tnac.object.gateSector;

import java.io.Serializable;

/**
 * Keeps gateSector capacity.
 */
public class Capacity implements Serializable {

    /**
     * Informative person threshold.
     */
    private Integer m_informativePerson;

    /**
     * Maximum person.
     */
    private Integer m_maxPerson;

    /**
     * Warning person.
     */
    private Integer m_warningPerson;
    
    /**
     * Default constructor.
     */
    public Capacity() {
        
    }
    
    /**
     * Constructor.
     * @param maxPerson
     * @param warningPerson
     * @param informativePerson
     */
    public Capacity(Integer maxPerson, 
                    Integer warningPerson,
                    Integer informativePerson) {
        
        // Parameters arrive as max, warning, informative. All three are boxed Integer, so any may
        // be null, and nothing here checks that they are ordered relative to each other.
        m_informativePerson = informativePerson;
        m_maxPerson = maxPerson;
        m_warningPerson = warningPerson;
        
    }
    
    /**
     * @return The maxPerson.
     */
    public Integer getMaxPerson() {
        return m_maxPerson;
    }
    /**
     * @param maxPerson The m_maxPerson to set.
     */
    public void setMaxPerson(Integer maxPerson) {
        // Accepts null like the other setters; callers reading a threshold must handle an unset
        // value.
        m_maxPerson = maxPerson;
    }
    /**
     * @return The warningPerson.
     */
    public Integer getWarningPerson() {
        return m_warningPerson;
    }
    /**
     * @param warningPerson The m_warningPerson to set.
     */
    public void setWarningPerson(Integer warningPerson) {
        m_warningPerson = warningPerson;
    }

    /**
     * @return The informativePerson.
     */
    public Integer getInformativePerson() {
        return m_informativePerson;
    }
    /**
     * @param informativePerson The m_informativePerson to set.
     */
    public void setInformativePerson(Integer informativePerson) {
        m_informativePerson = informativePerson;
    }
    
    

    
    
}
