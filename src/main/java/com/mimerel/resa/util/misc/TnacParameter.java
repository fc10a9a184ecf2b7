package com.mimerel.resa.util.misc;

/**
 * This class represent Generic Tnac parameter
 * 
 */
public class TnacParameter {

	/**
	 * Identifier of the parameter
	 */
	private String m_keyParam;

	/**
	 * Value of the parameter
	 */
	private String m_valueParam;

	/**
	 * Set the identification key code. 
	 * 
	 * @param keyParam
	 *            the identification key code to set
	 */
	public void setKeyParam(String keyParam) {
		// The DAO sets only the key for a lookup, and both key and value for an update, before
		// passing this object to the SQL map statement.
		m_keyParam = keyParam;
	}

	/**
	 * @return the identification key code.
	 */
	public String getKeyParam() {
		return m_keyParam;
	}

	/**
	 * Set the value of the parameter.
	 */
	public void setValueParam(String valueParam) {
		m_valueParam = valueParam;
	}

	/**
	 * @return the value of the parameter.
	 */
	public String getValueParam() {
		return m_valueParam;
	}
}
