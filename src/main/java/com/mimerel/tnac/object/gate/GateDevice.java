package com.mimerel.tnac.object.gate;

import com.mimerel.tnac.object.device.Device;

import java.io.Serializable;
import java.util.List;

/**
 * GateDevice object.
 */
public class GateDevice implements Serializable
{

    /** The serial ver. */
    private static final long serialVersionUID = 1L;

    /** The primary key. */
    private Gate.PK m_pk = new Gate.PK();

    /** The associated devices. */
    private List<Device> m_devices;

    /** The "entrance" gate barcode-id. Optional. */
    private Integer entranceBarcodeId;

    /**
     * May be null because the entrance barcode id is optional.
     */
    public Integer getEntranceBarcodeId()
    {
        return entranceBarcodeId;
    }

    public void setEntranceBarcodeId(Integer entranceBarcodeId)
    {
        this.entranceBarcodeId = entranceBarcodeId;
    }

    /**************************************************************************
     * Constructor.
     **************************************************************************/

    /**
     * Constructor.
     */
    public GateDevice()
    {
    }

    /**************************************************************************
     * Primary Key accessors.
     **************************************************************************/

    /**
     * @return Returns the primary key object.
     */
    public Gate.PK getPk()
    {
        return m_pk;
    }

    /**
     * Sets the primary key.
     * 
     * @param pk
     *            The primary key object.
     */
    public void setPk(Gate.PK pk)
    {
        m_pk = pk;
    }

    /**************************************************************************
     * Devices Collection accessors.
     **************************************************************************/

    /**
     * Gets the devices of the gate.
     * 
     * @return The devices
     */
    public List<Device> getDevices()
    {
        return m_devices;
    }

    /**
     * Sets the devices collection.
     * 
     * @param devices
     *            The devices
     */
    public void setDevices(List<Device> devices)
    {
        m_devices = devices;
    }
}
