/*
 * Persistence contract for access rights, keyed by organizer, institution, event and product
 * codes; an insert that clashes with an existing key reports DuplicatedObjectException.
 */
package com.mimerel.tnac.access.accessright;

import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;

/**
 * DAO which manages accessRights in the database.
 */
public interface AccessRightDAO {
	int deleteAll();

	int delete(com.mimerel.tnac.object.accessright.AccessRight.PK pk);

	int deleteByProduct(Product.PK pk);

	int deleteByEvent(Event.PK pk);

	List<AccessRight> findAll();

	List<AccessRight> findAllByEvent(String organizerCode, String eventCode, String institutionCode);

	List<AccessRight> getAllTable();

	List<AccessRight> findByCalendar(Calendar.PK pk);

	List<String> findAllAttributedSectors();

	AccessRight findByPK(com.mimerel.tnac.object.product.Product.PK pk)
			throws ObjectDoesNotExistException;

	List<AccessRight> findAllByPK(com.mimerel.tnac.object.product.Product.PK pk);

	void insert(AccessRight accessRight) throws DuplicatedObjectException;

	/**
	 * In AccessRightDAOBean the first flag decides whether device configuration is marked for
	 * update after the insert, and the second suppresses the duplicate warning; the
	 * single-argument insert passes true and false.
	 */
	void insert(AccessRight accessRight, boolean lastUpdateOildUpdateConfig, boolean byTheaterModeInsertion)
			throws DuplicatedObjectException;
	
	void insert(List<AccessRight> accessRights) throws DuplicatedObjectException;
	
	/**
	 * In AccessRightDAOBean each element is tried in turn, so a duplicate does not stop the rest;
	 * one exception listing the duplicate product codes is thrown at the end.
	 */
	void insert(List<AccessRight> accessRights, boolean lastUpdateOldUpdateConfig) throws DuplicatedObjectException;
	
	int update(AccessRight accessRight);

	public void insertWithTheaterMode(AccessRight accessRight) throws DuplicatedObjectException;

	AccessRight[] getAccessRights(String organizerCode, String eventCode, String productCode, String institutionCode);
}
