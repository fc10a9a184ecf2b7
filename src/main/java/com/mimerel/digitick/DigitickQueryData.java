package com.mimerel.digitick;

import com.digitick.ssl.wssoap.SOAPDACdigitickTicket;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for one query: organisation and institution codes, a reseller event code, a
 * dated flag and a ticket list.
 */
public class DigitickQueryData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String m_orgCode = null;
    private String m_institutionCode = null;
    /**
     * -1 stands until setResellerEventCode is called.
     */
    private int m_resellerEventCode = -1;
    private boolean dated = false;
    private List<SOAPDACdigitickTicket> m_tickets = null;

    /**
     * @return the orgCode
     */
    public String getOrgCode() {
        return m_orgCode;
    }

    /**
     * @param orgCode the orgCode to set
     */
    public void setOrgCode(String orgCode) {
        m_orgCode = orgCode;
    }

    /**
     * @return the resellerEventCode
     */
    public int getResellerEventCode() {
        return m_resellerEventCode;
    }

    /**
     * @param resellerEventCode the resellerEventCode to set
     */
    public void setResellerEventCode(int resellerEventCode) {
        m_resellerEventCode = resellerEventCode;
    }

    /**
     * @return the tickets
     */
    public List<SOAPDACdigitickTicket> getTickets() {
        // This returns the stored list itself, not a copy, so changes made through either
        // reference are seen by both.
        return m_tickets;
    }

    /**
     * @param tickets the tickets to set
     */
    public void setTickets(List<SOAPDACdigitickTicket> tickets) {
        m_tickets = tickets;
    }

    /**
     * @param b the dated flag to set
     */
    public void setDated(boolean b) {
        dated = b;
    }

    /**
     * @return the dated
     */
    public boolean isDated() {
        return dated;
    }

    /**
     * @return the m_institutionCode
     */
    public String getInstitutionCode() {
        return m_institutionCode;
    }

    /**
     * @param institutionCode the m_institutionCode to set
     */
    public void setInstitutionCode(String institutionCode) {
        m_institutionCode = institutionCode;
    }

}
