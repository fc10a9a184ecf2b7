package com.mimerel.tnac.object.gts;

import java.io.Serializable;

/**
 * Object that holds the parameters of a turnstile
 */
public class TurnstileId implements Serializable {

    /**
     * Serial Id.
     */
    private static final long serialVersionUID = 1L;

   
    /**
     * A text describing the device (the string "(<m_gate>;<m_reader>;<m_side>)")
     */
    private String m_deviceId = null;

    /**
     * A boolean that tells wether assignement has already been done for this
     * turnstile.
     */
    private boolean m_assignedToAGate = false;

    /**
     * The device name.
     */
    private String m_code = null;

    
    /**
     * The device's IP address.
     */
    private String m_ip = null;

    /**
     * The gate this turnstile works for.
     */
    private int m_gate;

    /**
     * The turnstile's reader number.
     */
    private int m_reader;

    /**
     * The turnstile's side value.
     */
    private Side m_side;

    /** The code of the institution this turnstile belongs to */
    private String m_institutionCode;
    /**
     * Default constructor
     */
    public TurnstileId() {
        // Ok
    }

    /**
     * Constructor
     * 
     * @param gate
     *            The gate the turnstile is convenient for
     * @param reader
     *            The reader number of the turnstile
     * @param side
     *            The side of the turnstile (R - L)
     * @param institutionCode The code of the institution this turnstile belongs to
     */
    public TurnstileId(int gate, int reader, Side side, String institutionCode) {
        m_gate = gate;
        m_reader = reader;
        m_side = side;
        m_institutionCode = institutionCode;
    }

    /**
     * Getter for code
     * 
     * @return the name of the device
     */
    public String getCode() {
        return m_code;
    }

    /**
     * Getter for IP
     * 
     * @return the IP address of the device
     */
    public String getIp() {
        return m_ip;
    }

    /**
     * @return Gate attribute
     */
    public int getGate() {
        return m_gate;
    }

    /**
     * @return True if the turnstile is already assigned to a gate - false
     *         otherwise
     */
    public boolean isAssignedToAGate() {
        return m_assignedToAGate;
    }

    /**
     * Setter for assignedToAGate property
     * 
     * @param assigned
     *            Value of the new property.
     */
    public void setAssignedToAGate(boolean assigned) {
        m_assignedToAGate = assigned;
    }

    /**
     * @return Reader attribute
     */
    public int getReader() {
        return m_reader;
    }

    /**
     * @return Side attribute
     */
    public Side getSide() {
        return m_side;
    }

    /**
     * @return the identifier of the device. this identifier is a unique string
     */
    public String getDeviceId() {
        // Built once and cached. Later calls to setGate, setReader or setSide do not change it
        // unless setDeviceId(null) clears the cache first. For example, gate 3, reader 1, side L
        // gives "(3;1;L)", and a default instance gives "(0;0;null)".
        if (m_deviceId == null) {
            m_deviceId = new StringBuffer().append("(").append(m_gate)
                    .append(";").append(m_reader).append(";").append(m_side)
                    .append(")").toString();
        }
        return m_deviceId;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        return "Gate " + getDeviceId();
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        // The hash comes from the cached device id text, while equals reads the current gate,
        // reader and side. Do not change any of these on an instance that sits in a hash
        // collection.
        return toString().hashCode();
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object other) {
        if (other instanceof TurnstileId) {
            return equals((TurnstileId) other);
        }
        return false;
    }

    /**
     * Hidden equals method, that avoids type castings in equals.
     * 
     * @param otherDevice
     *            Another device
     * @return true if this Id and the given otherDevice's Id represents the
     *         same device
     */
    private boolean equals(TurnstileId otherDevice) {
        // Only gate, reader and side are compared; code, IP, institution and the assignment flag
        // are ignored. Sides are compared by identity, so two null sides match.
        return otherDevice.m_gate == m_gate
                && otherDevice.m_reader == m_reader
                && otherDevice.m_side == m_side;
    }

    /**
     * Setter for code
     * 
     * @param code
     *            Thee new code
     */
    public void setCode(String code) {
        m_code = code;
    }

    /**
     * Setter for IP
     * 
     * @param ip
     *            The new IP
     */
    public void setIp(String ip) {
        m_ip = ip;
    }

    /**
     * Setter for deviceId property
     * 
     * @param deviceId
     *            New value for deviceId property.
     */
    public void setDeviceId(String deviceId) {
        // Overrides the generated text, and hashCode and toString then use it; passing null makes
        // the next getDeviceId rebuild it from the fields.
        m_deviceId = deviceId;
    }

    /**
     * Setter for gate property
     * 
     * @param gate
     *            New value for gate property.
     */
    public void setGate(int gate) {
        m_gate = gate;
    }

    /**
     * Setter for reader property
     * 
     * @param reader
     *            New value for reader property.
     */
    public void setReader(int reader) {
        m_reader = reader;
    }

    /**
     * Setter for side property
     * 
     * @param side
     *            New value for side property.
     */
    public void setSide(Side side) {
        m_side = side;
    }

    /**
     * @return the m_institutionCode
     */
    public String getInstitutionCode()
    {
      return m_institutionCode;
    }

    
    /**
     * @param institutionCode the m_institutionCode to set
     */
    public void setInstitutionCode(String institutionCode)
    {
      m_institutionCode = institutionCode;
    }


}
