/*
 * Read-only view of a barcode layout: one integer per field, the ordered tag/value pairs from
 * getOrder, the values listed under getNoRelevantData, and the source file name.
 */
package com.mimerel.tnac.object.engine;

import java.util.List;

public interface BarcodeFormat  {
	public int getFormatID() ;

	public int getHash();

	public int getIssuerId() ;

	public int getProductId() ;

	public int getReducedPrice() ;

	public int getSeasonId() ;

	public int getEventId() ;

	public int getSpecimenFlag() ;

	public int getUniqueId() ;

	public int getValidityStartDate() ;

	public List<String[]> getOrder() ;

	public String getFileName() ;

	public List<Integer> getNoRelevantData() ;

	public int getNbOfParticipants() ;

	public int getIssuerIdRemain() ;
	
	public int getEntranceBarcodeId() ;

}
