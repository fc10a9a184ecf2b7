package com.mimerel.tnac.service.mapping;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.mapping.Reseller;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * Resellers scoped by organizer. Write methods roll back on the listed Spring exceptions.
 * findByDecryptor and findByPk declare neither a rollback constraint nor a checked not-found
 * exception.
 */
public interface ResellerService {
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    public int delete(Reseller.PK pk);
    
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    public int update(Reseller obj);

    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    public void insert(Reseller obj) throws DuplicatedObjectException;
    
    /**
     * The organizer key arrives as a plain String, not as a PK object.
     */
    public List<Reseller> findAll(String pkOrganizer);
  
    /**
     * Unlike insert(Reseller), the list insert declares no DuplicatedObjectException, so a
     * duplicate in a batch cannot arrive as that checked exception.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    public void insert(List obj);
    
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    public int deleteAll();
    
    /**
     * Find a reseller from the tncecode of the organizer his decryptor and the tnce code
     * of the given reseller.
     * @param organizerTnCECode the tnce code of the organizer.
     * @param resellerDecryptor the decryptor of the reseller.
     * @return the reseller.
     */
    public Reseller findByDecryptor(String organizerTnCECode, String resellerDecryptor);
    
    /**
     * Find a reseller from its PK.
     * @param pk the pk.
     * @return the reseller.
     */
    public Reseller findByPk(Reseller.PK pk);
    
}
