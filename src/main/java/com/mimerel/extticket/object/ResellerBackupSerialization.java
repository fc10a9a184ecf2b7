/*
 * Serializable holder for one reseller backup row: a reseller code, a status flag, a creation time
 * and a raw byte payload, which the DAO insert takes as its statement parameter.
 */
package com.mimerel.extticket.object;

import java.io.Serializable;
import java.sql.Timestamp;

public class ResellerBackupSerialization implements Serializable {

    private String m_resellerCode;

    /**
     * Primitive, so it reads false until setStatus is called.
     */
    private boolean m_status;

    private Timestamp m_creationTimestamp;

    /**
     * The array is stored and returned by reference, so a caller that changes it after setEntry
     * also changes what getEntry returns.
     */
    private byte[] m_entry;

    public String getResellerCode() {
        return m_resellerCode;
    }

    public void setResellerCode(String resellerCode) {
        m_resellerCode = resellerCode;
    }

    public boolean isStatus() {
        return m_status;
    }

    public void setStatus(boolean status) {
        m_status = status;
    }

    public Timestamp getCreationTimestamp() {
        return m_creationTimestamp;
    }

    public void setCreationTimestamp(Timestamp creationTimestamp) {
        m_creationTimestamp = creationTimestamp;
    }

    public byte[] getEntry() {
        return m_entry;
    }

    public void setEntry(byte[] entry) {
        m_entry = entry;
    }

}
