package com.mimerel.tnac.access.device;

import com.mimerel.tnac.object.device.Device;

import java.util.List;

/**
 * DeviceUpdateQuery DB
 * the list of @see Device to update
 */
public class DeviceUpdateQuery {

    private String m_organizerCode;

    private List<Device> deviceList;

    private String m_institutionCode;

    /**
     * Getter for the list of @see Device
     *
     * @return the deviceList
     */
    public List<Device> getDeviceList() {
        // Returns the stored list itself, so changes made by the caller are visible to the query.
        return deviceList;
    }

    /**
     * @param deviceList the deviceList to set
     */
    public void setDeviceList(List<Device> deviceList) {
        // Keeps the caller's list reference; a null list is stored as null.
        this.deviceList = deviceList;
    }

    /**
     * Get the organizerCode filter of the query
     *
     * @return the organizer's code
     */
    public String getOrganizerCode() {
        return m_organizerCode;
    }

    /**
     * @param m_organizerCode organizer code
     */
    public void setOrganizerCode(final String m_organizerCode) {
        this.m_organizerCode = m_organizerCode;
    }

    /**
     * Get the Institutioncode of the query
     *
     * @return the Institution's Code
     */
    public String getInstitutionCode() {
        return m_institutionCode;
    }

    /**
     * @param m_institutionCode institution code
     */
    public void setInstitutionCode(final String m_institutionCode) {
        this.m_institutionCode = m_institutionCode;
    }

}
