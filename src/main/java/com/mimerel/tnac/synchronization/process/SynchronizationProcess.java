/*
 * Declares the calls made through an AxisConfiguration: building a configuration from credentials
 * and an address, or switching to the main one, then fetching product data, importing list entries
 * with pagination parameters, exporting a catalog and sending control entries. Three of the calls
 * declare java.rmi.RemoteException, while synchronizeControlledTickets instead reports its outcome
 * as a boolean.
 */
package com.mimerel.tnac.synchronization.process;

import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.ListType;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.TicketType;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.service.dto.CatalogExportResult;
import com.mimerel.tnac.service.dto.ProductData;
import com.mimerel.tnac.utils.AxisConfiguration;

import java.util.Date;
import java.util.List;

public interface SynchronizationProcess {
	/**
	 * The service key is also the login user name.
	 */
	public void generateAxisConfiguration(String serviceKey, String password,
			String host, String port, String scheme);

	public String getPaginationEnd();

	public ProductData getProductInformation(String organizerCode,
			String seasonCode, String productCode, AxisConfiguration axisConfig)
			throws java.rmi.RemoteException;

	/**
	 * Paging is controlled by axisPaginationEnd and listPageSize; axisPaginationEnd has the same
	 * String type that getPaginationEnd returns.
	 */
	public List<ListEntry> importListsFromMimerel(ListType listType,
			TicketType ticketType, String eventNumber, List<String> productNumbers,
			String axisPaginationEnd, Long listPageSize, AxisConfiguration axisConfig,
			String filterCode)
			throws java.rmi.RemoteException;

	/**
	 * performanceMode is a Boolean object, so null is a possible value besides true and false.
	 */
	public CatalogExportResult synchronizeCatalog(String organizerCode,
			String seasonCode, String eventCode, Date fromDate,
			Date toDate, Boolean performanceMode,
			AxisConfiguration axisConfig) throws java.rmi.RemoteException;

	public boolean synchronizeControlledTickets(List<ControlEntry> control,
			AxisConfiguration axisConfigSimpleRequest);

	/**
	 * Takes no argument, unlike generateAxisConfiguration, which builds a configuration from
	 * credentials, host, port and scheme.
	 */
	public void useMainConfiguration();
}
