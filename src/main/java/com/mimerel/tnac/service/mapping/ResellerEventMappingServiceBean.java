/*
 * Implements ResellerEventMappingService as a thin layer: each method makes one call to the
 * ResellerMappingEventDAO method of the same name, with the same arguments, and returns its
 * result, so DAO exceptions reach the caller unchanged. The DAO is set through
 * setResellerMappingEventDAO and must be set before any other call. Rollback rules come from the
 * RollbackConstraint annotations on the interface, since this class declares none.
 */
package com.mimerel.tnac.service.mapping;

import com.mimerel.tnac.access.mapping.ResellerMappingEventDAO;
import com.mimerel.tnac.object.mapping.ResellerEventMapping;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;

public class ResellerEventMappingServiceBean implements
        ResellerEventMappingService {

    /**
     * Package-private and null until the setter runs; any service call before then throws
     * NullPointerException.
     */
    ResellerMappingEventDAO m_resellerMappingEventDAO = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public int delete(ResellerEventMapping.PK pk) {
        return m_resellerMappingEventDAO.delete(pk);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int deleteAll() {
        return m_resellerMappingEventDAO.deleteAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insert(ResellerEventMapping obj) throws DuplicatedObjectException {
        m_resellerMappingEventDAO.insert(obj);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int update(ResellerEventMapping obj) {
        return m_resellerMappingEventDAO.update(obj);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ResellerEventMapping> findAll() {
        return m_resellerMappingEventDAO.findAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ResellerEventMapping findByPK(ResellerEventMapping.PK pk) throws ObjectDoesNotExistException{
        return m_resellerMappingEventDAO.findByPK(pk);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ResellerEventMapping> findByResellerCode(String resellerCode) throws ObjectDoesNotExistException {
        return m_resellerMappingEventDAO.findByResellerCode(resellerCode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ResellerEventMapping> getAllTable() {
        return m_resellerMappingEventDAO.getAllTable();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insert(List obj) {
        // Passes the raw List to the DAO without checking its element types.
        m_resellerMappingEventDAO.insert(obj);
    }

    /**
     * Sets the m_resellerMappingEventDAO.
     *
     * @param mResellerMappingEventDAO the m_resellerMappingEventDAO to set.
     */
    public void setResellerMappingEventDAO(ResellerMappingEventDAO mResellerMappingEventDAO) {
        // The setter's name, without the m_ prefix, is the property name a bean container uses to
        // inject the DAO.
        m_resellerMappingEventDAO = mResellerMappingEventDAO;
    }

    /**
     * {@inheritDoc}
     * @throws ObjectDoesNotExistException 
     */
    @Override
    public ResellerEventMapping findByMapping(ResellerEventMapping resellerEventMapping) throws ObjectDoesNotExistException {
        return m_resellerMappingEventDAO.findByMapping(resellerEventMapping);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ResellerEventMapping> findByEvent(String organizerCode,
            String eventCode, String resellerCode) {
        // Arguments reach the DAO in the caller's order, unlike findByResellerEvent in the
        // product-mapping bean, which reorders them.
        return m_resellerMappingEventDAO.findByEvent(organizerCode, eventCode, resellerCode);
    }
}
