package com.mimerel.tnac.access.productGroup;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.productGroup.ProductGroup;
import com.mimerel.tnac.object.productGroup.ProductGroupEntry;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * DAO interface for {@link com.mimerel.tnac.object.productGroup.ProductGroup}.
 *
 */
public interface ProductGroupDAO {

	/**
	 * Insert a ProductGroup.
	 * @throws DuplicatedObjectException
	 *             if the data contains duplicates
	 */
	@RollbackConstraint(rollbackFor = {
		DataAccessException.class, DataIntegrityViolationException.class,
		OptimisticLockingFailureException.class})
	void insert(ProductGroup productGroup) throws DuplicatedObjectException;

	/**
	 * Find a product group.
	 * @param pk
	 *            the primary key of the product group to find.
	 * @return the found product group
	 * @throws ObjectDoesNotExistException
	 *             if the product group was not found
	 */
	com.mimerel.tnac.object.productGroup.ProductGroup findByPK(ProductGroup.PK pk) throws ObjectDoesNotExistException;

	/**
	 * Find all the product groups for the current event.
	 * @param institutionCode
	 *            the current institution code.
	 * @param organizerCode
	 *            the current organizer code.
	 * @param eventCode
	 *            the current event code.
	 * @param navigationQuery
	 *            contains the query parameters to get the product groups.
	 * @return the product groups found.
	 */
	List<ProductGroup> findAll(String institutionCode, String organizerCode, String eventCode,
			NavigationQuery navigationQuery);

	/**
	 * Finds all the codes of all the product groups that exist for the given event code.
	 * @param institutionCode
	 *            the current institution code.
	 * @param organizerCode
	 *            the current organizer code.
	 * @param eventCode
	 *            the current event code.
	 * @return the codes of product groups.
	 */
	List<ProductGroup> findAllCodeByEventCode(String institutionCode, String organizerCode,
			String eventCode);

	/**
	 * Updates a product group.
	 * @return number of updated rows
	 */
	@RollbackConstraint(rollbackFor = {
		DataAccessException.class, DataIntegrityViolationException.class,
		OptimisticLockingFailureException.class})
	int update(ProductGroup productGroup);

	/**
	 * Deletes a product group.
	 * @return number of deleted rows
	 */
	@RollbackConstraint(rollbackFor = {
		DataAccessException.class, DataIntegrityViolationException.class,
		OptimisticLockingFailureException.class})
	int delete(ProductGroup productGroup);
	
	/**
	 * Deletes a product group.
	 * @return number of deleted rows
	 */
	@RollbackConstraint(rollbackFor = {
		DataAccessException.class, DataIntegrityViolationException.class,
		OptimisticLockingFailureException.class})
	int delete(ProductGroup.PK pk);
	

	/**
	 * Deletes a list of product groups.
	 * @return number of deleted rows
	 */
	@RollbackConstraint(rollbackFor = { 
			DataAccessException.class,
			DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
	int delete(List<ProductGroup.PK> listPK);

	/**
	 * Backup/restore helper that returns every product group row, with no institution, organizer
	 * or event filter.
	 */
	List<ProductGroup> getAllTable();
	
	/**
	 * Backup/restore helper that returns every product group entry row (group key plus product
	 * code), unfiltered.
	 */
	List<ProductGroupEntry> getAllTableAssociate();
	
	/**
	 * Removes every product group row, not only those of the current organizer, and returns the
	 * number of rows deleted.
	 */
	@RollbackConstraint(rollbackFor = { 
		DataAccessException.class,
		DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
	int deleteAll();
	
	/**
	 * Removes every product group entry row, for all groups, and returns the number of rows
	 * deleted.
	 */
	@RollbackConstraint(rollbackFor = { 
		DataAccessException.class,
		DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
	int deleteAllAssociate();
	
	/**
	 * Inserts each group exactly as given. A duplicate does not stop the loop: the rest are still
	 * inserted, and one DuplicatedObjectException listing every duplicate group code is thrown at
	 * the end.
	 */
	@RollbackConstraint(rollbackFor = {
			DataAccessException.class,
			DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
	void insertBackup(List<ProductGroup> listProductGroups) throws DuplicatedObjectException;
	
	/**
	 * Inserts each entry as given. Duplicates are collected by group code and reported in one
	 * DuplicatedObjectException after the whole list has been tried.
	 */
	@RollbackConstraint(rollbackFor = {
			DataAccessException.class,
			DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
	void insertAssociateBackup(List<ProductGroupEntry> listEntries) throws DuplicatedObjectException;
}
