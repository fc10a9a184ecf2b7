package com.mimerel.tnac.access.externalInterface;

import com.mimerel.tnac.object.externalInterface.ExternalInterface;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.logging.LoggingTool;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * Maps external interface rows through the SQL map statements under the external_interface
 * namespace.
 */
public class ExternalInterfaceDAOBean extends GenericSqlMapDao implements
		ExternalInterfaceDAO {

	private static Log LOGGER = LogFactory
			.getLog(ExternalInterfaceDAOBean.class);

	/**
	 * Inserts an external interface in the datasource
	 * 
	 * @param ei
	 */
	public void insert(ExternalInterface ei) throws DuplicatedObjectException {
		try {
			// Only a null user is replaced; an empty string is kept as given, unlike the codes
			// below.
			if (ei.getPk().getLastUpdateUser() == null) {
				ei.getPk().setLastUpdateUser(
						LoggingHelper.getCurrentUserName());
			}
			// A null or empty organizer code falls back to the current session's organizer, and
			// the same goes for the institution code below.
			if (ei.getPk().getOrganizerCode() == null
					|| ei.getPk().getOrganizerCode().length() == 0) {
				ei.getPk().setOrganizerCode(LoggingHelper.getCurrentOrgCode());
			}
			if (ei.getPk().getInstitCode() == null
					|| ei.getPk().getInstitCode().length() == 0) {
				ei.getPk().setInstitCode(LoggingHelper.getCurrentInstCode());
			}
			getConvenienceSqlMapClientTemplate().insert(
					"external_interface.insert", ei);
		} catch (DataIntegrityViolationException e) {
			// Every integrity violation is reported as a duplicate, whatever constraint was hit.
			DuplicatedObjectException e1 = new DuplicatedObjectException(ei
					.getPk().toString(), e);
			LOGGER.warn(LoggingTool.log("CREATE_EXTERNAL_INTERFACE", ei
					.getPk().toString(),
					"This external interface already exists", ei, e1));
			throw e1;
		}
	}

	/**
	 * Delete an external interface
	 * 
	 * @param ei
	 */
	public int delete(ExternalInterface ei) {
		return delete(ei.getPk());
	}

	/**
	 * Delete an external interface by its pk
	 * 
	 * @param pk
	 */
	public int delete(ExternalInterface.PK pk) {
		return getConvenienceSqlMapClientTemplate().delete(
				"external_interface.delete", pk);
	}

	/**
	 * Find all external interfaces of an organizer / institution from the
	 * datasource
	 * 
	 * @param institCode
	 * @param organizerCode
	 * @param query
	 */
	public List<ExternalInterface> findAll(String institCode,
			String organizerCode, NavigationQuery query) {
		Map map = new HashMap(5);
		Integer indexFrom = null;
		Integer indexTo = null;
		Integer nbrRows = null;
		if (query != null) {
			indexFrom = query.getIndexFrom();
			indexTo = query.getIndexTo();
			// Pages by row count, so a query from 10 to 30 asks for 20 rows. Without a query all
			// three values stay null.
			nbrRows = indexTo - indexFrom;
		}
		map.put("organizerCode", organizerCode);
		map.put("institCode", institCode);
		map.put("indexFrom", indexFrom);
		map.put("indexTo", indexTo);
		map.put("nbrRows", nbrRows);
		return getConvenienceSqlMapClientTemplate().queryForList(
				"external_interface.findAll", map);
	}

	/**
	 * Find all external interfaces of a type from the datasource
	 * 
	 * @param institCode
	 * @param organizerCode
	 * @param interfaceType
	 */
	public List<ExternalInterface> findAllType(String institCode,
			String organizerCode, String interfaceType) {
		Map map = new HashMap(5);
		map.put("organizerCode", organizerCode);
		map.put("institCode", institCode);
		map.put("interfaceType", interfaceType);
		return getConvenienceSqlMapClientTemplate().queryForList(
				"external_interface.findAllType", map);
	}

	/**
	 * Delete a list of external interfaces from the datasource
	 * 
	 * @param externalInterfaces
	 */
	public int delete(List<ExternalInterface.PK> externalInterfaces) {
		// Sums the per-key counts, so an empty list returns 0 and keys with no row add nothing.
		int i = 0;
		for (ExternalInterface.PK pk : externalInterfaces) {
			i += delete(pk);
		}
		return i;
	}

	/**
	 * Get the external interface specified by this PK from the datasource
	 * 
	 * @param pk
	 * @throws ObjectDoesNotExistException
	 */
	public ExternalInterface findByPK(ExternalInterface.PK pk)
			throws ObjectDoesNotExistException {
		ExternalInterface ei = (ExternalInterface) getConvenienceSqlMapClientTemplate()
				.queryForObject("external_interface.findByPK", pk);
		// A missing row becomes an exception, never a null return.
		if (ei == null) {
			ObjectDoesNotExistException e = new ObjectDoesNotExistException(
					"externalInterface.PK");
			ExternalInterfaceDAOBean.LOGGER.warn(LoggingTool.log(
					"FIND_EXTERNAL_INTERFACE_BY_PK", pk.toString(),
					"findByPK throws ObjectDoesNotExistException", pk, e));
			throw e;
		}
		return ei;
	}

	/**
	 * Updates an external interface in the datasource
	 * 
	 * @param ei
	 */
	public int update(ExternalInterface ei) {
		// Always overwrites the last update user with the current user, even if one was set.
		ei.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
		return getConvenienceSqlMapClientTemplate().update(
				"external_interface.update", ei);
	}

}
