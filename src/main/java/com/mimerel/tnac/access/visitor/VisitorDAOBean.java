/*
 * Implements visitor persistence by running named SQL map statements through the inherited
 * convenience template. Queries with several inputs pack them into a HashMap whose keys must match
 * the statement's parameter names. findByStxId reuses findVisitorByObject with a probe Visitor and
 * keeps only the first hit.
 */
package com.mimerel.tnac.access.visitor;

import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.visitor.Visitor;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * <p>
 * Class VisitorDAOBean<br />
 * </p>
 */
public class VisitorDAOBean extends GenericSqlMapDao implements VisitorDAO {

	private String m_dbName;

	public String getDbName() {
		return m_dbName;
	}

	public void setDbName(String dbName) {
		m_dbName = dbName;
	}

	@Override
	public void insertVisitor(Visitor visitor) {
		getConvenienceSqlMapClientTemplate().insert("visitor.insert",
				visitor);
	}

	/**
	 * @see com.mimerel.tnac.access.visitor.VisitorDAO#updateVisitor(com.mimerel.tnac.object.visitor.Visitor)
	 */
	@Override
	public int updateVisitor(Visitor visitor) {
		
		// Returns the number of rows the update statement changed, leaving it to the caller to
		// decide what zero means.
		return getConvenienceSqlMapClientTemplate().update("visitor.update", visitor);
	}

	/**
	 * @see com.mimerel.tnac.access.visitor.VisitorDAO#getVisitorInfor(java.lang.String)
	 */
	@Override
	public Visitor getVisitorInfor(String barcode) {
		Map<String, String> params = new HashMap<String, String>();
		// The organizer code is not a parameter: it comes from LoggingHelper's current organizer,
		// so the result depends on who is calling.
		params.put("orgCode", LoggingHelper.getCurrentOrgCode());
		params.put("barcode", barcode);
		return (Visitor) getConvenienceSqlMapClientTemplate().queryForObject(
				"visitor.findVistorInforByBarcode", params);
	}

	/**
	 * @see com.mimerel.tnac.access.visitor.VisitorDAO#getListVisitorStxIdForUpdate(com.mimerel.tnac.object.organizer.Organizer,
	 *      java.lang.Integer, java.lang.Integer, java.lang.Integer, boolean)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Visitor> getListVisitorStxIdForUpdate(
			Organizer organizer, Integer maxRows, Integer lastStxId, Integer olVersion, boolean checkConfigStatus) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The organizer must have a non-null key, since its code is read from getPk(); maxRows,
		// lastStxId, olVersion and checkConfigStatus are passed as given, nulls included.
		params.put("orgCode", organizer.getPk().getCode());
		params.put("institCode", organizer.getInstitutionCode());
		params.put("maxRows", maxRows);
		params.put("lastStxId", lastStxId);
		params.put("checkConfigStatus", checkConfigStatus);
		params.put("olVersion", olVersion);
		return getConvenienceSqlMapClientTemplate().queryForList(
				"visitor.findVisitorTnS2IdInforForUpdate", params);
	}

	/**
	 * @see com.mimerel.tnac.access.visitor.VisitorDAO#findById(java.lang.Integer)
	 */
	@Override
	public Visitor findById(Integer id) {
		return (Visitor) getConvenienceSqlMapClientTemplate().queryForObject(
				"visitor.findVistorById", id);
	}

	/**
	 * @see com.mimerel.tnac.access.visitor.VisitorDAO#findVisitorByObject(com.mimerel.tnac.object.visitor.Visitor)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Visitor> findVisitorByObject(
			Visitor visitor) {
		return getConvenienceSqlMapClientTemplate().queryForList(
				"visitor.findVisitor",
				visitor);
	}

	/**
	 * @see com.mimerel.tnac.access.visitor.VisitorDAO#findByStxId(java.lang.Integer, java.lang.String)
	 */
	@Override
	public Visitor findByStxId(Integer stxId, String institutionCode) {
		// Only stxId and the institution code are set on the probe before it is handed to
		// findVisitorByObject.
		Visitor visitor = new Visitor();
		visitor.setStxId(stxId);
		visitor.setStxInstitCode(institutionCode);
		List<Visitor> result = findVisitorByObject(visitor);
		// A null or empty list gives null; with several matches only the first in query order is
		// returned.
		if (CollectionUtils.isEmpty(result)){
			return null;
		}
		return result.get(0);
	}
}
