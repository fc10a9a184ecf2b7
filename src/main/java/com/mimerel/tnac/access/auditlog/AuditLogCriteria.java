package com.mimerel.tnac.access.auditlog;

import com.mimerel.model.type.STDate;
import com.mimerel.tnac.object.auditlog.Criticity;
import com.mimerel.tnac.object.auditlog.IssueType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * Search criteria for audit logs
 *
 */
public class AuditLogCriteria implements Serializable {


    // SVUID
    private static final long serialVersionUID = 1L;

    // criticity list
    private List<String>      m_criticity;
    // issuer
    private String            m_issuer;
    // issue type
    private String            m_issueType;
    // ack status (T=true | F=false)
    private String            m_ackStatus;
    // date d'insertion de l'issue
    private STDate            date;


    /**
     * Returns the list of criticities
     * @return the list of criticities or null if none is defined
     */
    public List<String> getCriticity() {
        return m_criticity;
    }


    /**
     * Sets a criticity to the search criteria
     * @param criticity the criticity to set or null if none is defined
     */
    public void setCriticity(String criticity) {
        // A blank value (null, empty or whitespace) clears the filter instead of storing a
        // one-element list holding a blank string. Arrays.asList returns a fixed-size list, so
        // callers cannot add to the result of getCriticity.
        if (StringUtils.isBlank(criticity)) {
            m_criticity = null;
        } else {
            m_criticity = Arrays.asList(criticity);
        }
    }


    /**
     * Sets a list of criticities to the search criteria
     * @param criticities the criticities to set, possibly null
     */
    public void setCriticity(Set<Criticity> criticities) {
        // A null or empty set clears the filter. Otherwise the enum names are stored, so the
        // filter is always a list of strings whichever overload set it. Its order follows the
        // set's iteration order.
        if (CollectionUtils.isEmpty(criticities)) {
            m_criticity = null;
        } else {
            m_criticity = new ArrayList<String>(criticities.size());
            for (Criticity crit : criticities) {
                m_criticity.add(crit.name());
            }
        }
    }


    /**
     * Returns the issuer
     * @return the issuer or null if not defined
     */
    public String getIssuer() {
        return m_issuer;
    }


    /**
     * Sets the issuer to the search criteria
     * @param issuer the issuer name
     */
    public void setIssuer(String issuer) {
        m_issuer = issuer;
    }


    /**
     * Returns the issue type
     * @return the issue type
     */
    public String getIssueType() {
        return m_issueType;
    }


    /**
     * Sets the issue type to the search criteria
     * @param issueType the issue type
     */
    public void setIssueType(String issueType) {
        m_issueType = issueType;
    }


    /**
     * Sets the issue type to the search criteria
     * @param type the issue type
     */
    public void setIssueType(IssueType type) {
        // The type must not be null, since name() is called on it. Storing the enum name keeps the
        // value the same as the String overload would hold.
        m_issueType = type.name();
    }


    /**
     * Sets the ack status
     * @param ackStatus the ack status
     */
    public void setAckStatus(String ackStatus) {
        m_ackStatus = ackStatus;
    }


    /**
     * Sets the ack status
     * @param acknowledged true if the audit log issue is acknowledged, false otherwise
     */
    public void setAckStatus(boolean acknowledged) {
        // The boolean is encoded as "T" or "F", the same codes that insert uses when it defaults
        // acknowledge to "F".
        m_ackStatus = acknowledged ? "T" : "F";
    }


    /**
     * Returns the ack status
     * @return the ack status
     */
    public String getAckStatus() {
        return m_ackStatus;
    }


    /**
     * Sets the date
     * @param date the date
     */
    public void setDate(STDate date) {
        this.date = date;
    }


    /**
     * Returns the date
     * @return the date
     */
    public STDate getDate() {
        return date;
    }

}
