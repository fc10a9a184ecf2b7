package com.mimerel.tnac.process.engine;

/**
 * Retrieves event codes and product codes.
 *
 */
public interface EventAndProductProvider {
	/**
	 * getCode passes the organizer code as resellerUnitId.
	 */
	public String getEventCode(String resellerUnitId, int eventId, String locale);
	public String getProductCode(String resellerUnitId, String productCode, int entityId, String locale);
}
