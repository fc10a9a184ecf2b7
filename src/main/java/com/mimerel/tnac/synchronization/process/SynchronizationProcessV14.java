/*
 * Declares the synchronization contract: callers set up a configuration from credentials or from
 * organization and institution codes, then read catalogs and product data, send controlled
 * tickets, and import lists page by page. The four data operations each take an AxisConfiguration,
 * and three declare RemoteException.
 */
package com.mimerel.tnac.synchronization.process;

import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.ListType;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.TicketType;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.service.dto.CatalogExportResult;
import com.mimerel.tnac.service.dto.ProductData;
import com.mimerel.tnac.synchronization.process.object.ControlledTicketsResult;
import com.mimerel.tnac.utils.AxisConfiguration;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public interface SynchronizationProcessV14 {

	void generateAxisConfiguration(String userName, String password,
			String host, String port, String scheme);

	void useMainConfiguration(String orgCode, String instCode);

	/**
	 * Returned as a String, the same type as paginationStart in importListsFromMimerel.
	 */
	String getPaginationEnd();

	/**
	 * synchronizePerformances is a boxed Boolean, so the language lets callers pass null.
	 */
	CatalogExportResult synchronizeCatalog(String orgCode, String seasonCode,
			String eventCode, Date startDate,
			Date endDate, Boolean synchronizePerformances,
			AxisConfiguration axisConfiguration) throws RemoteException;

	ProductData getProductInformation(String orgCode, String seasonCode,
			String productCode, AxisConfiguration axisConfiguration, String instCode)
			throws RemoteException;

	ControlledTicketsResult synchronizeControlledTickets(
			List<ControlEntry> trackedTickets, AxisConfiguration axisConfiguration);

	/**
	 * maxResultCount is a boxed Long, so null is a legal argument.
	 */
	List<ListEntry> importListsFromMimerel(ListType listType,
			TicketType ticketType, String eventCode, List<String> productCodes,
			String paginationStart, Long maxResultCount, AxisConfiguration axisConfiguration, String orgCode, String instCode) throws RemoteException;

}
