package com.mimerel.tnac.access.device;

import com.mimerel.tnac.util.exception.DuplicatedObjectException;

/**
 * Duplicated IP exception thrown when trying to add/modify an IP address already
 * used by another device in the organizer.
 * 
 */
public class DuplicatedIpException extends DuplicatedObjectException {
    /**
     * Serial Version Universal ID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * the device code with the same address.
     */
    private final String m_duplicatedDeviceCode;

    /**
     * the device code that we are inserting/modifying.
     */
    private final String m_checkingDeviceCode;

    /**
     * the same address.
     */
    private final String m_ipAddress;

    /**
     * Constructor.
     * 
     * @param ipAddress
     *            the IP address.
     * @param checkingDeviceCode
     *            {@link DuplicatedIpException#m_checkingDeviceCode}.
     * @param duplicatedDeviceCode
     *            {@link DuplicatedIpException#m_duplicatedDeviceCode}.
     */
    public DuplicatedIpException(String ipAddress,
            String checkingDeviceCode, String duplicatedDeviceCode) {
        // No message or cause is passed up. The IP address and both device codes are held only in
        // the fields below, so handlers must read them through the getters.
        super();
        // The constructor takes the IP first, then the code being saved, then the code that
        // already uses the address.
        m_duplicatedDeviceCode = duplicatedDeviceCode;
        m_checkingDeviceCode = checkingDeviceCode;
        m_ipAddress = ipAddress;
    }

    /**
     * Get duplicatedDeviceCode.
     * 
     * @return duplicatedDeviceCode.
     */
    public String getDuplicatedDeviceCode() {
        return m_duplicatedDeviceCode;
    }

    /**
     * Get checkingDeviceCode.
     * 
     * @return checkingDeviceCode.
     */
    public String getCheckingDeviceCode() {
        return m_checkingDeviceCode;
    }

    /**
     * Get ipAddress.
     * 
     * @return ipAddress.
     */
    public String getIpAddress() {
        return m_ipAddress;
    }

}
