package com.mimerel.tnac.remote.handheld;

/**
 * The answer to initConfigByDeviceCode: the configuration of the device, or a single error code
 * (DEVICE_DOES_NOT_EXIST, NO_ORGANIZER).
 */
public class ConfigurationResult {

    /**
     * The parts of the configuration, see HandheldConfiguration.
     */
    private String[] m_configuration;

    /**
     * @return the configuration
     */
    public String[] getConfiguration() {
        return m_configuration;
    }

    /**
     * @param p_configuration the configuration to set
     */
    public void setConfiguration(String[] p_configuration) {
        m_configuration = p_configuration;
    }
}
