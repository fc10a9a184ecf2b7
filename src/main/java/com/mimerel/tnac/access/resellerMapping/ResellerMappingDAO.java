/*
 * Declares reseller mapping persistence: single and batch inserts that report duplicates through
 * DuplicatedObjectException, update and delete by key, organizer-scoped and unscoped lookups,
 * whole-table read and delete, and lookup by external reseller type.
 */
package com.mimerel.tnac.access.resellerMapping;

import com.mimerel.tnac.constant.ExternalResellerType;
import com.mimerel.tnac.object.list.ResellerMapping;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;

public interface ResellerMappingDAO {
	void insert(ResellerMapping resellerMapping) throws DuplicatedObjectException;

	void insert(List<ResellerMapping> resellerMappings) throws DuplicatedObjectException;

	int update(ResellerMapping resellerMapping);

	int delete(ResellerMapping.PK pk);

	int deleteAll();
	
	List<ResellerMapping> findForCurrentOrganizer();

	List<ResellerMapping> findAll();

	/**
	 * In the shown implementation a missing key raises ObjectDoesNotExistException rather than
	 * returning null.
	 */
	ResellerMapping findByPK(ResellerMapping.PK pk)
			throws ObjectDoesNotExistException;

	List<ResellerMapping> getAllTable();

	int deleteAllFromTable();
	
	List<ResellerMapping> findResellerMappingByResellerType(ExternalResellerType type);

}
