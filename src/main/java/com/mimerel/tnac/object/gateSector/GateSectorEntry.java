package com.mimerel.tnac.object.gateSector;

import java.io.Serializable;

/**
 * Object {@link GateSectorEntry}.
 */
public class GateSectorEntry implements Serializable {

    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the object.
     */
    private GateSector.PK m_pk = new GateSector.PK();

    /**
     * Refers to a gate.
     */
    private String m_gate;
    
    /**
     * Refers to an event.
     */
    private String m_event;


    /**
     * Getter for primary key.
     * 
     * @see GateSector.PK
     * @return The primary key of the object.
     */
    public GateSector.PK getPk() {
        return m_pk;
    }

    /**
     * Setter for primary key.
     * 
     * @see GateSector.PK
     * @param pk
     *            The primary key of the object.
     */
    public void setPk(GateSector.PK pk) {
        // The key type is shared with GateSector, so key equality follows GateSector.PK.equals and
        // ignores the institution code.
        this.m_pk = pk;
    }


    /**
     * @return the m_gate
     */
    public String getGate() {
        return m_gate;
    }

    
    /**
     * @param gate the m_gate to set
     */
    public void setGate(String gate) {
        // Gate and event are plain strings; nothing here ties them to the fields in the key.
        this.m_gate = gate;
    }

    
    /**
     * @return the m_event
     */
    public String getEvent() {
        return m_event;
    }

    
    /**
     * @param event the m_event to set
     */
    public void setEvent(String event) {
        this.m_event = event;
    }

}
