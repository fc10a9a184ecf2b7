/*
 * Implements reseller mapping persistence with named statements in the "reseller_mapping"
 * namespace. Several methods scope rows to the current session's organizer and institution codes
 * from LoggingHelper, each in its own way. Delete and update always overwrite the key's codes, the
 * batch insert fills them only when blank, and the single insert, findByPK, findAll, getAllTable
 * and deleteAllFromTable add no scope here. findForCurrentOrganizer and deleteAll pass the two
 * current codes in a parameter map instead of a key. Integrity violations on insert become
 * DuplicatedObjectException keyed by reseller code.
 */
package com.mimerel.tnac.access.resellerMapping;

import com.mimerel.tnac.constant.ExternalResellerType;
import com.mimerel.tnac.object.list.ResellerMapping;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.logging.LoggingTool;
import com.mimerel.tnac.util.misc.CollectionUtil;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.axis.utils.StringUtils;
import org.springframework.dao.DataIntegrityViolationException;

public class ResellerMappingDAOBean extends GenericSqlMapDao implements ResellerMappingDAO {

	/** The logger. */
	private static org.apache.commons.logging.Log LOGGER = org.apache.commons.logging.LogFactory
			.getLog(ResellerMappingDAOBean.class);

	ResellerMappingDAO m_resellerMappingDAO = null;

	/**
	 * The key's organizer and institution codes are replaced in place with the current ones before
	 * the delete runs, whatever the caller set.
	 */
	public int delete(ResellerMapping.PK pk) {
		pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
		pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		return getConvenienceSqlMapClientTemplate().delete("reseller_mapping.delete", pk);
	}

	public int deleteAll() {
		final Map map = new HashMap(2);

		// The map keys organizerCode and institutionCode are the parameter names the statement
		// receives, both taken from the current session.
		map.put("organizerCode", LoggingHelper.getCurrentOrgCode());
		map.put("institutionCode", LoggingHelper.getCurrentInstCode());

		// The delete count is returned to the caller.
		return getConvenienceSqlMapClientTemplate().delete("reseller_mapping.deleteAll", map);
	}

	public void insert(ResellerMapping resellerMapping) throws DuplicatedObjectException {
		try {
			// There is no code defaulting and no logging here. The duplicate exception carries the
			// reseller code and the original cause.
			getConvenienceSqlMapClientTemplate().insert("reseller_mapping.insert", resellerMapping);
		} catch (DataIntegrityViolationException e) {
			throw new DuplicatedObjectException(resellerMapping.getPk().getResellerCode(), e);
		}

	}

	public int update(ResellerMapping resellerMapping) {
		// Organizer, institution and last-update user are all overwritten from the current session
		// before the update.
		resellerMapping.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
		resellerMapping.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
		resellerMapping.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());

		final int result = getConvenienceSqlMapClientTemplate().update("reseller_mapping.update",
				resellerMapping);

		// Does this row exist?
		if (result == 0) {
			// A zero count means no row matched the key. It is handed to
			// ExceptionHelper.throwConcurrentUpdateException together with this DAO and the key.
			ExceptionHelper.throwConcurrentUpdateException(this, resellerMapping.getPk());
		}

		return result;
	}

	public List<ResellerMapping> findForCurrentOrganizer() {
		final Map map = new HashMap(2);
		
		map.put("organizerCode", LoggingHelper.getCurrentOrgCode());
		map.put("institutionCode", LoggingHelper.getCurrentInstCode());		
		return (List<ResellerMapping>) getConvenienceSqlMapClientTemplate().queryForList(
				"reseller_mapping.findForCurrentOrganizer", map );
	}

	public List<ResellerMapping> findAll() {
		return (List<ResellerMapping>) getConvenienceSqlMapClientTemplate().queryForList(
				"reseller_mapping.findAll");
	}

	public ResellerMapping findByPK(ResellerMapping.PK pk) throws ObjectDoesNotExistException {
		final ResellerMapping resellerMapping = (ResellerMapping) getConvenienceSqlMapClientTemplate()
				.queryForObject("reseller_mapping.findByPK", pk);
		// Absence is signalled by an exception rather than a null return, and nothing is logged.
		if (resellerMapping == null) {
			throw new ObjectDoesNotExistException("reseller_mapping.PK");
		}
		return resellerMapping;
	}
	
	@SuppressWarnings("unchecked")
	public List<ResellerMapping> getAllTable() {		
		return getConvenienceSqlMapClientTemplate().queryForList("reseller_mapping.getAllTable");
	}
	
	public int deleteAllFromTable( ) {
		return getConvenienceSqlMapClientTemplate().delete("reseller_mapping.deleteAllFromTable");
	}
	
	@SuppressWarnings("unchecked")
	public void insert(List resellerMappings) throws DuplicatedObjectException {
		List<String> duplicateValues = new ArrayList<String>();
		Iterator iter = resellerMappings.iterator();
		ResellerMapping resellerMapping = null;
		while (iter.hasNext()) {
			resellerMapping = (ResellerMapping) iter.next();
			try {
				// Duplicates are detected by the database's unique constraint.
				
				if (StringUtils.isEmpty(resellerMapping.getPk().getFkOrganizerCode()))
				{
					resellerMapping.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
				}
				if (StringUtils.isEmpty(resellerMapping.getPk().getInstitutionCode()))
				{
					resellerMapping.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
				}
				
				getConvenienceSqlMapClientTemplate().insert("reseller_mapping.insert", resellerMapping);
				
			} catch (DataIntegrityViolationException e) {
				duplicateValues.add(resellerMapping.getPk().getResellerCode());
			}
		}

		if (duplicateValues.size() > 0) {
			final DuplicatedObjectException dple = new DuplicatedObjectException(
					CollectionUtil.toString(duplicateValues));
			// The mapping passed to the log is whichever element the loop handled last, not
			// necessarily a duplicate one.
			LOGGER.warn(LoggingTool.log("INSERT_RESELLERMAPPING", CollectionUtil
					.toString(duplicateValues), "These resellers mapping already exist",
					resellerMapping, dple));
			throw dple;

		}
	}

	public List<ResellerMapping> findResellerMappingByResellerType(final ExternalResellerType type) {
		// The enum constant's name is the statement parameter, so type must not be null.
		return (List<ResellerMapping>) getConvenienceSqlMapClientTemplate().queryForList(
		"reseller_mapping.getByReseller", type.name() );
	}

}
