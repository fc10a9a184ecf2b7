package com.mimerel.resa.service.barcode;

import com.mimerel.resa.object.barcode.ACResult;
import com.mimerel.resa.object.barcode.FilterTypeEnum;
import com.mimerel.resa.object.core.CatalogQuery;

/**
 * Exchange of access data with an external access control system. The export methods return XML
 * documents as strings, filtered by the CatalogQuery; exportWhiteList is further narrowed by the
 * FilterTypeEnum. importCheckedTicket takes an XML list of checked tickets and reports the outcome
 * as an ACResult.
 */
public interface ExternalAccessControlService {
	/**
	 * Exports all base data plus access rights for a given access points. Plus a custom barcode parameters
	 * 
	 * @param catalogQuery Specifies which is the concerned organizer and which access points we want to export
	 * @return XML document returned for external use
	 */
	public String exportCatalogConfiguration(CatalogQuery catalogQuery);
	
	/**
	 * Exports all valid access rights products (by default for an access point) available in the system with their identification
	 * 
	 * @param query parameter which indicates the exported products filtering context
	 * @return XML document returned for external use
	 */
	public String exportWhiteList(CatalogQuery query, FilterTypeEnum filterType);

	/**
	 * Exports ticket identifications of unused access rights with forbidden navigation
	 * 
	 * @param query parameter which indicates the exported ticket filtering context
	 * @return XML document returned for external use
	 */
	public String exportBlackList(CatalogQuery query);
	
	/**
	 * Exports ticket identifications of unused access rights without any product access right
	 * 
	 * @param query parameter which indicates the exported ticket filtering context
	 * @return XML document returned for external use
	 */
	public String exportBlackListWithoutProduct(CatalogQuery query);

	/**
	 * Imports ticket identifications of checked tickets
	 * @param xmlTicketList XML with the list of checked tickets to import
	 * @return ACResult object with the import result 
	 */
	public ACResult importCheckedTicket(String xmlTicketList);

}
