package com.mimerel.tnac.remote.handheld;

/**
 * The answer to updateConfig: the parts of the configuration that change while the device works
 * (both null for an unknown device).
 */
public class UpdateConfigResult {

    /**
     * The timings of the device.
     */
    private String m_mimerelConfig;

    /**
     * The gate, sectors, check flow and operator of the device.
     */
    private String m_infrastructure;

    /**
     * @return the mimerelConfig
     */
    public String getMimerelConfig() {
        return m_mimerelConfig;
    }

    /**
     * @param p_mimerelConfig the mimerelConfig to set
     */
    public void setMimerelConfig(String p_mimerelConfig) {
        m_mimerelConfig = p_mimerelConfig;
    }

    /**
     * @return the infrastructure
     */
    public String getInfrastructure() {
        return m_infrastructure;
    }

    /**
     * @param p_infrastructure the infrastructure to set
     */
    public void setInfrastructure(String p_infrastructure) {
        m_infrastructure = p_infrastructure;
    }
}
