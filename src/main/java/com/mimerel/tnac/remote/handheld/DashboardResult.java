package com.mimerel.tnac.remote.handheld;

import com.mimerel.tnac.object.counter.Counter;

/**
 * The answer to getDashboard: the control counters of the institution by device, gate and product.
 * The first gate counter is the total (its counter id is empty).
 */
public class DashboardResult {

    /**
     * The counters of the devices.
     */
    private Counter[] m_byDevice;

    /**
     * The counters of the gates, the total first.
     */
    private Counter[] m_byGate;

    /**
     * The counters of the products.
     */
    private Counter[] m_byProduct;

    /**
     * @return the byDevice
     */
    public Counter[] getByDevice() {
        return m_byDevice;
    }

    /**
     * @param p_byDevice the byDevice to set
     */
    public void setByDevice(Counter[] p_byDevice) {
        m_byDevice = p_byDevice;
    }

    /**
     * @return the byGate
     */
    public Counter[] getByGate() {
        return m_byGate;
    }

    /**
     * @param p_byGate the byGate to set
     */
    public void setByGate(Counter[] p_byGate) {
        m_byGate = p_byGate;
    }

    /**
     * @return the byProduct
     */
    public Counter[] getByProduct() {
        return m_byProduct;
    }

    /**
     * @param p_byProduct the byProduct to set
     */
    public void setByProduct(Counter[] p_byProduct) {
        m_byProduct = p_byProduct;
    }
}
