package com.mimerel.tnac.exception;

import com.mimerel.tnac.object.list.ResellerMapping;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;

/**
 * Exception thrown when a reseller configuration is missing.
 *
 */
public class MissingResellerConfigException extends ObjectDoesNotExistException {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * @param message
	 *            message String.
	 */
	public MissingResellerConfigException(String message) {
		// The reseller list stays null until setListReseller is called.
		super(message);
		
	}
	
	/** The list of missing config. */
	private List<ResellerMapping.PK> m_listReseller;
	
	/**
	 * @param listInst
	 *                the list of missing config to set
	 */
	public void setListReseller(List<ResellerMapping.PK> listInst) {
		// The list is stored as passed, so later changes by the caller are visible through the
		// getter.
		m_listReseller = listInst;
	}
	
	/**
	 * @return the list of missing config
	 */
	public List<ResellerMapping.PK> getListReseller() {
		return m_listReseller;
	}
}
