package com.mimerel.tnac.process.engine;

import com.mimerel.tnac.object.engine.ControlHistoryQuery;

public class ControlHistoryQueryRequest {
    /**
     * Plain holder. offlineOk and ok are kept as strings, stored and returned unparsed, so null,
     * empty or any text passes through unchanged.
     */
    private ControlHistoryQuery m_controlHistoryQuery;
    private String m_offlineOk;
    private String m_ok;

    /**
     * @return the controlHistoryQuery
     */
    public ControlHistoryQuery getControlHistoryQuery() {
        return m_controlHistoryQuery;
    }

    /**
     * @param controlHistoryQuery the controlHistoryQuery to set
     */
    public void setControlHistoryQuery(ControlHistoryQuery controlHistoryQuery) {
        m_controlHistoryQuery = controlHistoryQuery;
    }

    /**
     * @return the offlineOk
     */
    public String getOfflineOk() {
        return m_offlineOk;
    }

    /**
     * @param offlineOk the offlineOk to set
     */
    public void setOfflineOk(String offlineOk) {
        m_offlineOk = offlineOk;
    }

    /**
     * @return the ok
     */
    public String getOk() {
        return m_ok;
    }

    /**
     * @param ok the ok to set
     */
    public void setOk(String ok) {
        m_ok = ok;
    }


}
