package com.mimerel.tnac.service.mapping;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.mapping.ResellerProductMapping;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * Mapping between resellers and products. Watch the argument order. findByResellerEvent takes
 * reseller, organizer, event, product, while findByEvent takes organizer, event, reseller. All are
 * Strings, so swapped arguments still compile.
 */
public interface ResellerProductMappingService {
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    public int delete(ResellerProductMapping.PK pk);

    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    public int update(ResellerProductMapping obj);

    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    public void insert(ResellerProductMapping obj) throws DuplicatedObjectException;

    public List<ResellerProductMapping> findAll();

    public ResellerProductMapping findByPK(ResellerProductMapping.PK pk)
            throws ObjectDoesNotExistException;

    public List<ResellerProductMapping> getAllTable();

    /**
     * This list insert declares DuplicatedObjectException but, unlike the other write methods,
     * carries no RollbackConstraint.
     */
    public void insert(List obj) throws DuplicatedObjectException;

    /**
     * deleteAll returns an int, like delete and update.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    public int deleteAll();

    /**
     * Find by pk reseller and pk event.
     *
     * @param resellerCode the reseller code.
     * @param organizerCode the organizer code.
     * @param eventCode the event code.
     * @param productCode the product code
     * @return list of resellerProductMapping
     */
    public List<ResellerProductMapping> findByResellerEvent(String resellerCode,
            String organizerCode, String eventCode, String productCode);
    
    /**
     * Returned the relations between two objects already saved.
     * @param organizerCode
     * @param eventCode 
     * @param resellerCode 
     * @return the relations contained in the database.
     */
    public List<ResellerProductMapping> findByEvent(String organizerCode, String eventCode, String resellerCode);
  
}
