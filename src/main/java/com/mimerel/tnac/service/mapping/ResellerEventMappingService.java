/*
 * Declares storage operations for ResellerEventMapping records: single and bulk insert, update,
 * delete by PK, delete all, and lookups by key, reseller code, event or an existing mapping. The
 * writing methods carry a RollbackConstraint naming Spring data-access exceptions; the lookups do
 * not. ResellerEventMappingServiceBean implements each method by forwarding it to a DAO.
 */
package com.mimerel.tnac.service.mapping;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.mapping.ResellerEventMapping;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

public interface ResellerEventMappingService {
    
    /**
     * delete and update return an int from the implementation; the bean returns the DAO's int
     * unchanged.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    public int delete(ResellerEventMapping.PK pk);
    
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    public int update(ResellerEventMapping obj);

    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    public void insert(ResellerEventMapping obj) throws DuplicatedObjectException; 
    
    /**
     * findAll and getAllTable both take no arguments and return lists, but in the bean they reach
     * different DAO methods, so their results need not match.
     */
    public List<ResellerEventMapping> findAll();
    
    /**
     * Reports a missing key by ObjectDoesNotExistException, as findByResellerCode and
     * findByMapping do; findByEvent declares no exception.
     */
    public ResellerEventMapping findByPK(ResellerEventMapping.PK pk) throws ObjectDoesNotExistException;

    public List<ResellerEventMapping> findByResellerCode(String resellerCode) throws ObjectDoesNotExistException;
       
    public List<ResellerEventMapping> getAllTable();
    
    /**
     * Takes a raw List and, unlike the single insert, declares no DuplicatedObjectException.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    public void insert(List obj);
    
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    public int deleteAll();

    /**
     * Returned the relations between two objects already saved.
     * @param resellerEventMapping the object
     * @return the relations contained in the database.
     * @throws ObjectDoesNotExistException 
     */
    public ResellerEventMapping findByMapping(ResellerEventMapping resellerEventMapping) throws ObjectDoesNotExistException;

    /**
     * Returned the relations between two objects already saved.
     * @param organizerCode
     * @param eventCode 
     * @param resellerCode 
     * @return the relations contained in the database.
     */
    public List<ResellerEventMapping> findByEvent(String organizerCode, String eventCode, String resellerCode);
   
}
