/*
 * Stores and reads reseller-to-product mapping rows through named statements of a SQL map
 * template. Most methods scope their work to the organizer and institution codes that
 * LoggingHelper gives for the current context. Write methods stamp those codes onto the mapping's
 * key before running the statement, so any codes the caller set are overwritten. An update that
 * affects no rows is reported as a concurrent update, and the list insert falls back to an update
 * when an insert hits a data integrity violation. The event lookups take their codes as arguments
 * rather than from the context.
 */
package com.mimerel.tnac.access.mapping;

import com.mimerel.tnac.object.mapping.ResellerProductMapping;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

public class ResellerMappingProductDAOBean extends GenericSqlMapDao implements ResellerMappingProductDAO {
	private static Log LOGGER = LogFactory.getLog(ResellerMappingProductDAOBean.class);
	
	/** (non-Javadoc)
	 * @see com.mimerel.tnac.access.mapping.ResellerMappingProductDAO#delete(ResellerProductMapping.PK)
	 */
	public int delete(ResellerProductMapping.PK primaryKey) {
		// A null key deletes nothing and returns 0 without running any statement.
		if(primaryKey != null){
			// Only the organizer code is overwritten here, so the institution code stays as the
			// caller set it.
			primaryKey.setOrganizerCode(LoggingHelper.getCurrentOrgCode());
			return getConvenienceSqlMapClientTemplate().delete("reseller_mapping_product.delete", primaryKey);
		}
		return 0;
	}

	/** (non-Javadoc)
	 * @see com.mimerel.tnac.access.mapping.ResellerMappingProductDAO#deleteAll()
	 */
	public int deleteAll() {
		// The parameter map is scoped to both current codes, unlike deleteAllFromTable, which
		// passes only the organizer code.
		Map map = new HashMap(2);
		map.put("organizerCode", LoggingHelper.getCurrentOrgCode());
		map.put("institutionCode", LoggingHelper.getCurrentInstCode());
		// Returns the number of rows the delete removed.
		return getConvenienceSqlMapClientTemplate().delete("reseller_mapping_product.deleteAll",map);
	}
	
	/** (non-Javadoc)
	 * @see com.mimerel.tnac.access.mapping.ResellerMappingProductDAO#deleteAllFromTable()
	 */
	public void deleteAllFromTable() {
		// The parameter is the bare organizer code string, not a map, and the statement's row
		// count is discarded.
		getConvenienceSqlMapClientTemplate().delete("reseller_mapping_product.deleteAllFromTable", LoggingHelper.getCurrentOrgCode());
	}

	/** (non-Javadoc)
	 * @see com.mimerel.tnac.access.mapping.ResellerMappingProductDAO#insert(ResellerProductMapping)
	 */
	public void insert(ResellerProductMapping mapping) throws DuplicatedObjectException {
		try {
			// This changes the caller's mapping object, so its key carries the context codes after
			// the call, even if the insert fails.
			mapping.getPk().setOrganizerCode(LoggingHelper.getCurrentOrgCode());
			mapping.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
			getConvenienceSqlMapClientTemplate().insert("reseller_mapping_product.insert", mapping);
		} catch (DataIntegrityViolationException e) {
			// The duplicate is identified only by the reseller code, not the full key.
			throw new DuplicatedObjectException(mapping.getPk().getResellerCode(), e);
		}
	}

	/** (non-Javadoc)
	 * @see com.mimerel.tnac.access.mapping.ResellerMappingProductDAO#findByResellerEvent(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public List<ResellerProductMapping> findByResellerEvent(String eventCode, String resellerCode, String organizerCode, String institutionCode) {
		// The codes come from the arguments rather than the context, so the result is not limited
		// to the current organizer or institution.
		Map map = new HashMap(4);
		map.put("organizerCode", organizerCode);
		map.put("institutionCode", institutionCode);
		map.put("eventCode", eventCode);
		map.put("resellerCode", resellerCode);
		
		return getConvenienceSqlMapClientTemplate().queryForList("reseller_mapping_product.findByResellerEvent", map);
	}

	/** (non-Javadoc)
	 * @see com.mimerel.tnac.access.mapping.ResellerMappingProductDAO#update(ResellerProductMapping)
	 */
	public int update(ResellerProductMapping toUpdate) {
		toUpdate.getPk().setOrganizerCode(LoggingHelper.getCurrentOrgCode());
		toUpdate.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
		// The row count is the number of rows whose key, with the stamped codes, matched.
		int n = getConvenienceSqlMapClientTemplate().update("reseller_mapping_product.update", toUpdate);
		
		// Zero matched rows is passed to ExceptionHelper as a concurrent update on this key.
		if (n == 0)	{
			ExceptionHelper.throwConcurrentUpdateException(this, toUpdate.getPk());
		}
		return n;
	}

	/** (non-Javadoc)
	 * @see com.mimerel.tnac.access.mapping.ResellerMappingProductDAO#findAll()
	 */
	public List<ResellerProductMapping> findAll() {
		Map map = new HashMap(2);
		map.put("organizerCode", LoggingHelper.getCurrentOrgCode());
		map.put("institutionCode", LoggingHelper.getCurrentInstCode());
		
		return getConvenienceSqlMapClientTemplate().queryForList("reseller_mapping_product.findAll", map);
	}

	/** (non-Javadoc)
	 * @see com.mimerel.tnac.access.mapping.ResellerMappingProductDAO#findByPK(ResellerProductMapping.PK)
	 */
	public ResellerProductMapping findByPK(ResellerProductMapping.PK primaryKey) throws ObjectDoesNotExistException {
		// The caller's key is changed in place before the query.
		primaryKey.setOrganizerCode(LoggingHelper.getCurrentOrgCode());
		primaryKey.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		ResellerProductMapping to = (ResellerProductMapping) getConvenienceSqlMapClientTemplate().queryForObject("reseller_mapping_product.findByPK", primaryKey);
		
		// A missing row becomes an exception, so callers never receive null.
		if(to == null) 
			throw new ObjectDoesNotExistException("reseller_mapping_product.PK");
		
		return to;
	}


	/** (non-Javadoc)
	 * @see com.mimerel.tnac.access.mapping.ResellerMappingProductDAO#getAllTable()
	 */
	public List<ResellerProductMapping> getAllTable() {
		// No parameter is passed, so rows from every organizer and institution are returned.
		return getConvenienceSqlMapClientTemplate().queryForList("reseller_mapping_product.getAllTable");
	}

	/** (non-Javadoc)
	 * @see com.mimerel.tnac.access.mapping.ResellerMappingProductDAO#insert(java.util.List)
	 */
	public void insert(List list) {
		insert(list, false);
	}

	/**
	 * When isBackupInsert is true, each key keeps the codes it arrived with. When it is false, the
	 * current context codes replace them. Items are handled one at a time in list order. For
	 * example, in a two-item list where the second item already exists, the first is inserted and
	 * the second goes through the update path.
	 */
	private void insert(List list, boolean isBackupInsert){
		Iterator iter = list.iterator();
		while(iter.hasNext()){
			// Every element must be a ResellerProductMapping, or the cast fails.
			ResellerProductMapping toInsert = (ResellerProductMapping)iter.next();
			if(!isBackupInsert){
				toInsert.getPk().setOrganizerCode(LoggingHelper.getCurrentOrgCode());
				toInsert.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
			}
			try {
				getConvenienceSqlMapClientTemplate().insert("reseller_mapping_product.insert", toInsert);
			} catch (DataIntegrityViolationException e) {
				// On a data integrity violation the row is updated instead. A backup item is
				// updated under the codes already on its key. Otherwise update() stamps the
				// current context codes onto the key; if no row then matches, update() raises its
				// concurrent update error and the loop stops.
				if(isBackupInsert){
					getConvenienceSqlMapClientTemplate().update("reseller_mapping_product.update", toInsert);
				} else {
					update(toInsert);
				}
			}
		}
	}

	/** (non-Javadoc)
	 * @see com.mimerel.tnac.access.mapping.ResellerMappingProductDAO#insertBackup(java.util.List)
	 */
	public void insertBackup(List list) {
		// Backup rows keep their own organizer and institution codes.
		insert(list, true);
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.mimerel.tnac.access.mapping.ResellerMappingProductDAO#findByEvent(java.lang.String, java.lang.String, java.lang.String)
	 */
	public List<ResellerProductMapping> findByEvent(String eventCode, String organizerCode, String institutionCode) {
		// As in findByResellerEvent, the codes come from the arguments and not from the context.
		Map map = new HashMap(3);
		map.put("organizerCode", organizerCode);
		map.put("institutionCode", institutionCode);
		map.put("eventCode", eventCode);
		
		return getConvenienceSqlMapClientTemplate().queryForList("reseller_mapping_product.findByEvent", map);
	}
}
