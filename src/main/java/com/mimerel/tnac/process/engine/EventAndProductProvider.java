package com.mimerel.tnac.process.engine;

/**
 * Retrieves event codes and product codes.
 *
 */
public interface EventAndProductProvider {
	/**
	 * getCode passes the organizer code first.
	 */
	public String getEventCode(String organizerCode, int eventId, String institutionCode);
	public String getProductCode(String organizerCode, String eventCode, int productId, String institutionCode);
}
