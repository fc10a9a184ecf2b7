package com.mimerel.tnac.remote.handheld;

/**
 * The answer to saveOfflineChecks: whether the server took the device's call (liveness probe) or
 * all of its offline checks, and how many checks it saved.
 */
public class OfflineChecksResult {

    /**
     * True when the device is known and every check was saved.
     */
    private boolean m_alive;

    /**
     * The number of offline checks saved.
     */
    private int m_numberSuccessBarcodes;

    /**
     * @return the alive
     */
    public boolean getAlive() {
        return m_alive;
    }

    /**
     * @param p_alive the alive to set
     */
    public void setAlive(boolean p_alive) {
        m_alive = p_alive;
    }

    /**
     * @return the numberSuccessBarcodes
     */
    public int getNumberSuccessBarcodes() {
        return m_numberSuccessBarcodes;
    }

    /**
     * @param p_numberSuccessBarcodes the numberSuccessBarcodes to set
     */
    public void setNumberSuccessBarcodes(int p_numberSuccessBarcodes) {
        m_numberSuccessBarcodes = p_numberSuccessBarcodes;
    }
}
