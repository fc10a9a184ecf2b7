/*
 * Reads and writes single string values in a key/value parameter table through named SQL map
 * statements, wrapping the key and value in a TnacParameter as the statement argument.
 */
package com.mimerel.resa.util.misc;

import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DAO which manages TnacParameter in the database.
 * 
 */
public class TnacParameterDAOBean extends GenericSqlMapDao implements TnacParameterDAO {

	private static Log LOGGER = LogFactory.getLog(TnacParameterDAOBean.class);

	/**
	 *
	 * Default Constructor.
	 * 
	 */
	public TnacParameterDAOBean() {
	}

	/**
	 * @see com.mimerel.resa.util.misc.TnacParameterDAO#getValueParam(java.lang.String)
	 */
	public String getValueParam(String keyParam) {
		TnacParameter param = new TnacParameter();
		param.setKeyParam(keyParam);

		List list = getConvenienceSqlMapClientTemplate()
				.queryForList("tnac_parameter.findByKey", param);
		// A key with no row yields null rather than an exception; if several rows match, only the
		// first is returned.
		if (list.isEmpty()) {
			return null;
		} else {
			return (String) list.get(0);
		}
	}

	/**
	 * @see com.mimerel.resa.util.misc.TnacParameterDAO#updateValueParam(java.lang.String, java.lang.String)
	 */
	public void updateValueParam(String keyParam, String valueParams) {
		TnacParameter param = new TnacParameter();
		param.setKeyParam(keyParam);
		param.setValueParam(valueParams);

		int result = getConvenienceSqlMapClientTemplate().update("tnac_parameter.update", param);
		// Zero updated rows means the key is absent; this is only logged, no row is inserted and
		// the caller is not told.
		if (result == 0) {
			LOGGER.error("Can not find parameter. Key : " + keyParam);
		}
	}
}
