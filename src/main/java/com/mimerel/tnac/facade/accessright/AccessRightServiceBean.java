package com.mimerel.tnac.facade.accessright;

import com.mimerel.tnac.access.accessright.AccessRightDAO;
import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.service.accessright.AccessRightService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of a service managing AccessRight.
 * 
 * 
 */
public class AccessRightServiceBean implements AccessRightService {

	/**
	 * The log.
	 */
	private static final Log LOGGER = LogFactory.getLog(AccessRightServiceBean.class);

	/**
	 * Interface to access AccessRight object in the database.
	 */
	private AccessRightDAO m_accessRightDAO;

	public AccessRightDAO getAccessRightDAO() {
		return m_accessRightDAO;
	}

	public void setAccessRightDAO(AccessRightDAO accessRightDAO) {
		m_accessRightDAO = accessRightDAO;
	}

	/**
	 * Insert a new accessRight in the database.
	 * 
	 * @param accessRight the new accessRight to insert
	 * @throws DuplicatedObjectException in case the accessRight already exist
	 */
	public void save(AccessRight accessRight) throws DuplicatedObjectException {
		// The log lines name only the step, not the access right being saved.
		LOGGER.info(LoggingHelper.log("SAVE_ACCESS_RIGHT", "AccessRight service start: save"));
		m_accessRightDAO.insert(accessRight);
		LOGGER.info(LoggingHelper.log("SAVE_ACCESS_RIGHT", "AccessRight service done: saved"));
	}

	/**
	 * Return every access right from database.
	 * 
	 * @return a list of every AccessRight from the database
	 */
	public List<AccessRight> findAll() {
		return m_accessRightDAO.findAll();
	}

	/**
	 * Looks up by product key and may return several access rights.
	 */
	public List<AccessRight> findAllByPK(Product.PK pk) {
		return m_accessRightDAO.findAllByPK(pk);
	}

	/**{@inheritDoc} */
	public void delete(List<AccessRight.PK> pk) throws ObjectDoesNotExistException {
		// Keys are deleted one at a time in list order. The first key that throws stops the loop,
		// and the keys before it have already gone to the DAO. An empty list does nothing.
		for (AccessRight.PK accessRightPK : pk) {
			m_accessRightDAO.delete(accessRightPK);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void deleteByProduct(Product.PK pk) throws ObjectDoesNotExistException {
		m_accessRightDAO.deleteByProduct(pk);
	}

	/**
	 * {@inheritDoc}
	 */
	public AccessRight findByPK(Product.PK pk) throws ObjectDoesNotExistException {
		// Takes a product key but returns a single access right.
		return m_accessRightDAO.findByPK(pk);
	}

	@Override
	public void update(AccessRight accessRight) throws DuplicatedObjectException {
		// The log text reads the primary key fields, so the access right and its key must not be
		// null.
		LOGGER.info(LoggingHelper.log("UPDATE_ACCESS_RIGHT", accessRight.getPk().getFkEventCode() + " "
				+ accessRight.getPk().getFkOrganizerCode() + " " + accessRight.getPk().getFkProductCode()
				+ "accessRight updated started"));
		m_accessRightDAO.update(accessRight);
		LOGGER.info(LoggingHelper.log("UPDATE_ACCESS_RIGHT", accessRight.getPk().getFkEventCode() + " "
				+ accessRight.getPk().getFkOrganizerCode() + " " + accessRight.getPk().getFkProductCode()
				+ "accessRight updated successfully"));
	}

}
