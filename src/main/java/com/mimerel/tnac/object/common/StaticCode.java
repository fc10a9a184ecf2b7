package com.mimerel.tnac.object.common;

/**
 * Does not override equals or hashCode, so instances compare by identity.
 */
public class StaticCode {

    /**
     * false if this value is disabled otherwise true if it is enabled
     */
    private boolean              m_active;

    /**
     * code
     */
    private String               m_code           = null;

    /**
     * description
     */
    private String               m_description    = null;

    /**
     * Default constructor
     */
    public StaticCode() {
        // m_active keeps its default false, so a code built this way starts disabled, unlike the
        // two-argument constructor.
        m_code = null;
        m_description = null;
    }

    /**
     * Constructor
     * 
     * @param p_code
     * @param p_description
     * @param p_active
     */
    public StaticCode(String p_code, String p_description, boolean p_active) {
        // Goes through the setters, so any override of them in a subclass runs during
        // construction.
        super();
        this.setCode(p_code);
        this.setDescription(p_description);
        this.setActive(p_active);
    }

    /**
     * Constructor with enabled field set to true
     * 
     * @param p_code
     * @param p_description
     */
    public StaticCode(String p_code, String p_description) {
        // Codes built without a flag are active.
        this(p_code, p_description, true);
    }

    /**
     * @return Returns the active.
     */
    public boolean isActive() {
        return m_active;
    }

    /**
     * @param p_active The active to set.
     */
    public void setActive(boolean p_active) {
        m_active = p_active;
    }

    /**
     * @return Returns the code.
     */
    public String getCode() {
        return m_code;
    }

    /**
     * @param p_code The code to set.
     */
    public void setCode(String p_code) {
        m_code = p_code;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return m_description;
    }

    /**
     * @param p_description The description to set.
     */
    public void setDescription(String p_description) {
        m_description = p_description;
    }

}
