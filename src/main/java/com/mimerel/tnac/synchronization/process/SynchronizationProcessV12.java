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

/**
 * 
 * Synchronization Process methods
 * 
 */
public interface SynchronizationProcessV12 {

	/**
	 * Generate the axis configuration with service key, password, host, port, scheme,
	 * institution
	 * 
	 * @param serviceKey
	 *            the service key, also used as the login
	 * @param password
	 *            The password
	 * @param host
	 *            the host
	 * @param port
	 *            the port
	 * @param scheme
	 *            the scheme
	 * @param institutionCode
	 *            the institution code
	 */
	void generateAxisConfiguration(String serviceKey, String password, String host, String port, String scheme, String institutionCode);

	/**
	 * This method allows to get the pagination end.
	 * 
	 * @return the pagination end
	 */
	String getPaginationEnd();

	/**
	 * This method allows to find productData with the specific Number
	 * 
	 * @param filterCode
	 *            the filterCode
	 * @param seasonCode
	 *            the season code
	 * @param productCode
	 *            the product code
	 * @param axisConfiguration
	 *            the AxisConfiguration
	 * @param institutionCode
	 *            the institution code
	 * @return the {@link ProductData}
	 * @throws RemoteException
	 *             the {@link RemoteException}
	 */
	ProductData getProductInformation(String filterCode, String seasonCode,
			String productCode, AxisConfiguration axisConfiguration,
			String institutionCode) throws RemoteException;

	/**
	 * This method allows to synchronized a List of {@link ListEntry}.
	 * 
	 * @param listType
	 *            the ListTyte
	 * @param ticketType
	 *            the TicketType
	 * @param eventNumber
	 *            the event number
	 * @param productNumbers
	 *            the produt numbers
	 * @param axisPaginationEnd
	 *            the paginationEnd
	 * @param maxTicketCount
	 *            the maximum number of tickets per page
	 * @param axisConfiguration
	 *            the axis configuration
	 * @param filterCode
	 *            the filter code
	 * @param institutionCode
	 *            the institution code
	 * @return The list of {@link ListEntry}
	 * @throws RemoteException
	 *             the {@link RemoteException}
	 */
	List<ListEntry> importListsFromMimerel(ListType listType,
			TicketType ticketType, String eventNumber,
			List<String> productNumbers, String axisPaginationEnd,
			Long maxTicketCount, AxisConfiguration axisConfiguration,
			String filterCode, String institutionCode) throws RemoteException;

	/**
	 * This method allows to synchronize the Company Catalog from the server
	 * name in parameter
	 * 
	 * @param filterCode
	 *            the filterCode
	 * @param seasonCode
	 *            the season code
	 * @param eventCode
	 *            the event code
	 * @param start
	 *            the start date
	 * @param end
	 *            the end date
	 * @param performanceMode
	 *            true if perfmance mode
	 * @param axisConfiguration
	 *            the Axis configuration
	 * @return the {@link CatalogExportResult}
	 * @throws RemoteException
	 *             the {@link RemoteException}
	 */
	CatalogExportResult synchronizeCatalog(String filterCode,
			String seasonCode, String eventCode, Date start, Date end,
			Boolean performanceMode, AxisConfiguration axisConfiguration)
			throws RemoteException;

	/**
	 * This method is in charge to synchronize a list of {@link ControlEntry}.
	 * 
	 * @param controllEntries
	 *            the list of {@link ControlEntry}
	 * @param aAxisConfiguration
	 *            the {@link AxisConfiguration}
	 * @return the {@link ControlledTicketsResult}
	 */
	ControlledTicketsResult synchronizeControlledTickets(
			List<ControlEntry> controllEntries,
			AxisConfiguration aAxisConfiguration);

	/**
	 * This method is in charge to use the main configuration.
	 * 
	 * @param organizerCode
	 *            The organizer code.
	 * @param institutionCode
	 *            The institution code.
	 */
	void useMainConfiguration(String organizerCode, String institutionCode);

}
