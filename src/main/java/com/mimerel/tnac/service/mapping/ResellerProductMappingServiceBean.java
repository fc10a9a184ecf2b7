/*
 * Implements ResellerProductMappingService by forwarding each call to a ResellerMappingProductDAO.
 * The DAO is set through setResellerMappingProductDAO, which must run before any other method.
 * Apart from findByResellerEvent, each method calls the DAO method of the same name with its own
 * arguments in order, returns the result and lets DAO exceptions pass through. findByResellerEvent
 * instead passes the caller's event code first, then the reseller and organizer codes.
 */
package com.mimerel.tnac.service.mapping;

import com.mimerel.tnac.access.mapping.ResellerMappingProductDAO;
import com.mimerel.tnac.object.mapping.ResellerProductMapping;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;

import java.util.List;

 public class ResellerProductMappingServiceBean implements
         ResellerProductMappingService {

     /**
      * Package-private and null until the setter runs, so any earlier call throws
      * NullPointerException.
      */
     ResellerMappingProductDAO m_resellerMappingProductDAO = null;

     /**
      * {@inheritDoc}
      */
     @Override
     public void insert(List obj) throws DuplicatedObjectException {
         // Unlike the event-mapping bean's list insert, this one declares
         // DuplicatedObjectException and passes it on from the DAO.
         m_resellerMappingProductDAO.insert(obj);
     }
 
     /**
      * {@inheritDoc}
      */
     @Override
     public int deleteAll() {
         return m_resellerMappingProductDAO.deleteAll();
     }
     
     /**
      * {@inheritDoc}
      */
     @Override
     public List<ResellerProductMapping> getAllTable() {
         return m_resellerMappingProductDAO.getAllTable();
     }
     
     /**
      * {@inheritDoc}
      */
     @Override
     public ResellerProductMapping findByPK(ResellerProductMapping.PK pk) throws ObjectDoesNotExistException {
         // Passes on the DAO's ObjectDoesNotExistException to the caller.
         return m_resellerMappingProductDAO.findByPK(pk);
     }

     /**
      * {@inheritDoc}
      */
     @Override
     public List<ResellerProductMapping> findAll() {
         return m_resellerMappingProductDAO.findAll();
     }

     /**
      * {@inheritDoc}
      */
     @Override
     public int update(ResellerProductMapping obj) {
         return m_resellerMappingProductDAO.update(obj);
     }

     /**
      * {@inheritDoc}
      */
     @Override
     public void insert(ResellerProductMapping obj) throws DuplicatedObjectException {
         m_resellerMappingProductDAO.insert(obj);
     }

     /**
      * {@inheritDoc}
      */
     @Override
     public int delete(ResellerProductMapping.PK pk) {
         return m_resellerMappingProductDAO.delete(pk);
     }

     /**
      * Sets the m_resellerMappingProductDAO.
      *
      * @param mResellerMappingProductDAO the m_resellerMappingProductDAO to set.
      */
     public void setResellerMappingProductDAO(ResellerMappingProductDAO mResellerMappingProductDAO) {
         // Replaces the DAO on each call; a null argument is stored as is.
         m_resellerMappingProductDAO = mResellerMappingProductDAO;
     }

     /**
      * {@inheritDoc}
      */
     @Override
     public List<ResellerProductMapping> findByResellerEvent(
             String resellerCode, String organizerCode, String eventCode, String productCode) {
         // The DAO reads event, reseller, organizer and the institution of the current context; its
         // query has no product.
         return m_resellerMappingProductDAO.findByResellerEvent(eventCode, resellerCode, organizerCode, LoggingHelper.getCurrentInstCode());
     }
     
     /**
      * {@inheritDoc}
      */
     @Override
     public List<ResellerProductMapping> findByEvent(String organizerCode, String eventCode,
             String resellerCode) {
         // Forwards organizer, event and reseller codes in the caller's order, without the current
         // institution code that findByResellerEvent adds.
         return m_resellerMappingProductDAO.findByEvent(organizerCode, eventCode, resellerCode);
     }
}
