package com.mimerel.resa.util.misc;

/**
 * Tnac Parameter Service.
 *
 */
public interface TnacParameterService {

	/**
	 * Get the value of a parameter\ String parameter
	 * @param keyParam
	 * @return
	 */
	String getValueParam(String keyParam);

	/**
	 * Update value of parameter
	 * @param keyParam
	 * @param valueParams
	 */
	void updateValueParam(String keyParam, String valueParams);

}
