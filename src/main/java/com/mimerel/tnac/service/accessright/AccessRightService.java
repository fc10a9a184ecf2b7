package com.mimerel.tnac.service.accessright;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * Service to manage access right.
 * 
 * 
 */
public interface AccessRightService {

   /**
    * Find all Access Right.
    * 
    * @return {@link AccessRight}s found
    */
   List<AccessRight> findAll();

   /**
    * Find all Access Right by Product primary key.
    * 
    * @param productPK
    *           product primary key
    * 
    * @return {@link AccessRight}s found
    */
   List<AccessRight> findAllByPK(Product.PK productPK);

   /**
    * Find one Access Right by Product primary key.
    * 
    * @param productPK
    *           product primary key
    * 
    * @return {@link AccessRight} found
    * 
    * @throws ObjectDoesNotExistException
    *            exception thrown if the access right does not exist
    */
   AccessRight findByPK(Product.PK productPK) throws ObjectDoesNotExistException;

   /**
    * Save an access right.
    * 
    * @param accessRight
    *           access right to save
    * 
    * @throws DuplicatedObjectException
    *            exception thrown if the access right already exists
    */
   @RollbackConstraint(rollbackFor = { DataAccessException.class,
      DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
   void save(AccessRight accessRight) throws DuplicatedObjectException;

   /**
    * Updates an access right.
    * 
    * @param accessRight
    *           access right to update
    * 
    * @throws DuplicatedObjectException
    *            exception thrown if the access right already exists
    */
   @RollbackConstraint(rollbackFor = { DataAccessException.class,
      DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
   void update(AccessRight accessRight) throws DuplicatedObjectException;

   /**
    * Delete access right(s).
    * 
    * @param accessRightPKs
    *           access rights to delete
    * 
    * @throws ObjectDoesNotExistException
    *            exception thrown if one of the access right does not exist
    */
   @RollbackConstraint(rollbackFor = { DataAccessException.class,
      DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
   void delete(List<AccessRight.PK> accessRightPKs) throws ObjectDoesNotExistException;

   /**
    * Delete all access rights linked to Product primary key.
    * 
    * @param productPK
    *           product primary key linked to the access rights to delete
    * 
    * @throws ObjectDoesNotExistException
    *            exception thrown if one of the access right does not exist
    */
   @RollbackConstraint(rollbackFor = { DataAccessException.class,
      DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
   void deleteByProduct(Product.PK productPK) throws ObjectDoesNotExistException;
}
