/*
 * Passes a reseller backup straight to the injected DAO, so the transaction declared on the
 * service interface wraps exactly one DAO insert.
 */
package com.mimerel.extticket.service;

import com.mimerel.extticket.access.ResellerBackupDAO;
import com.mimerel.extticket.object.ResellerBackupSerialization;

public class ResellerBackupServiceBean implements ResellerBackupService {

    private ResellerBackupDAO m_resellerBackupDAO;

    /**
     * Must be called before insert, which otherwise fails with NullPointerException.
     */
    public void setResellerBackupDAO(ResellerBackupDAO resellerBackupDAO) {
        this.m_resellerBackupDAO = resellerBackupDAO;
    }

    @Override
    public void insert(ResellerBackupSerialization serialize) {
        m_resellerBackupDAO.insert(serialize);
    }

}
