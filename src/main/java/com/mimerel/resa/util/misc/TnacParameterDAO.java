package com.mimerel.resa.util.misc;

/**
 * DAO which manages TnacParameter in the database.
 * 
 */
public interface TnacParameterDAO {

	/**
	 * Get parameter value for a given key
	 * @param keyParam identification key
	 * @return value of the parameter
	 */
	String getValueParam(String keyParam);

	/**
	 * Update value of a parameter found with the identification key
	 * @param keyParam identification key
	 * @param valueParams value to set
	 */
	void updateValueParam(String keyParam, String valueParams);

}
