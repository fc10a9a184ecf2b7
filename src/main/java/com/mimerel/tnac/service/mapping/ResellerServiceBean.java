/*
 * Implements ResellerService by forwarding every method to the ResellerDAO method of the same
 * name, with unchanged arguments, and returning its result. The DAO must be set through
 * setResellerDAO first.
 */
package com.mimerel.tnac.service.mapping;

import com.mimerel.tnac.access.mapping.ResellerDAO;
import com.mimerel.tnac.object.mapping.Reseller;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;

import java.util.List;

/**
 * Business object for resellers. Persistence tasks are delegated to the DAO.
 */

public class ResellerServiceBean implements ResellerService {

    /**
     * Package-private and null until setResellerDAO runs; every method dereferences it.
     */
    ResellerDAO m_resellerDAO = null;
    /**
     * {@inheritDoc}
     */
    @Override
    public void insert(List obj) {
        m_resellerDAO.insert(obj);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Reseller> findAll(String pkOrganizer) {
        // pkOrganizer is a plain String passed straight to the DAO; this is the only list finder
        // here, and it is scoped by that organizer alone.
        return m_resellerDAO.findAll(pkOrganizer);
    }

    /**
     * @see com.mimerel.tnac.service.mapping.ResellerService#update(com.mimerel.tnac.object.mapping.Reseller)
     */
    @Override
    public int update(Reseller obj) {
        return m_resellerDAO.update(obj);
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void insert(Reseller obj) throws DuplicatedObjectException {
        // DuplicatedObjectException from the DAO passes through; the raw-List insert declares
        // none.
        m_resellerDAO.insert(obj);
        
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int deleteAll() {
        return m_resellerDAO.deleteAll();
    }
    
    
    
    /**
     * @see com.mimerel.tnac.service.mapping.ResellerService#delete(com.mimerel.tnac.object.mapping.Reseller.PK)
     */
    @Override
    public int delete(
            com.mimerel.tnac.object.mapping.Reseller.PK pk) {
        return m_resellerDAO.delete(pk);
       }
    
    
    
    /**
     * Sets the m_resellerDAO.
     *
     * @param resellerDAO the m_resellerDAO to set.
     */
    public void setResellerDAO(ResellerDAO resellerDAO) {
        this.m_resellerDAO = resellerDAO;
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Reseller findByDecryptor(String organizerTnCECode, String resellerDecryptor) {
        // Passes the organizer TnCE code and the reseller decryptor to the DAO in the same order.
        return m_resellerDAO.findByDecryptor(organizerTnCECode, resellerDecryptor);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Reseller findByPk(Reseller.PK pk) {
        // Declares no ObjectDoesNotExistException, so a missing key surfaces however the DAO
        // reports it.
        return m_resellerDAO.findByPk(pk);
    }

}
