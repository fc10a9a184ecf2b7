/*
 * Service layer for key/value parameters that forwards each read and update unchanged to the
 * injected TnacParameterDAO.
 */
package com.mimerel.resa.util.misc;

public class TnacParameterServiceBean implements TnacParameterService {

	/**
	 * Assigned through setTnacParameterDAO; it must be set before getValueParam or
	 * updateValueParam is called, since both dereference it.
	 */
	private TnacParameterDAO m_tnacParameterDAO;

	/**
	 * Default Constructor.
	 */
	public TnacParameterServiceBean() {
	}

	/**
	 * @see com.mimerel.resa.util.misc.TnacParameterService#getValueParam(String)
	 */
	public String getValueParam(String keyParam) {
		// Goes through the getter rather than the field, so an override of getTnacParameterDAO
		// changes where calls are sent.
		return getTnacParameterDAO().getValueParam(keyParam);
	}

	/**
	 * @see com.mimerel.resa.util.misc.TnacParameterService#updateValueParam(java.lang.String, java.lang.String)
	 */
	public void updateValueParam(String keyParam, String valueParams) {
		getTnacParameterDAO().updateValueParam(keyParam, valueParams);
	}

	/**
	 * @param tnacParameterDAO the tnacParameterDAO to set
	 */
	public void setTnacParameterDAO(TnacParameterDAO tnacParameterDAO) {
		m_tnacParameterDAO = tnacParameterDAO;
	}

	/**
	 * @return the tnacParameterDAO
	 */
	public TnacParameterDAO getTnacParameterDAO() {
		return m_tnacParameterDAO;
	}

}
