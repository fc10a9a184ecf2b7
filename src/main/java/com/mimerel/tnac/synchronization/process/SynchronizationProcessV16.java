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
 * The method signatures match SynchronizationProcessV14; only some parameter names differ. One
 * class can therefore implement both, and a signature change here has to be repeated there to keep
 * that true.
 */
public interface SynchronizationProcessV16 {

	/**
	 * Generates axis client configuration needed to call TN Host web services
	 * for this particular company.
	 *
	 * @param userName username used in basic authentication.
	 * @param password the password used in basic authentication.
	 * @param host the host.
	 * @param port the port.
	 * @param scheme the scheme.
	 */
	void generateAxisConfiguration(String userName, String password,
			String host, String port, String scheme);

	/**
	 * Use main configuration for a given company.
	 *
	 * @param organizerCode the organizer code for which we would like to use the main
	 * axis configuration.
	 * @param institutionCode the institution that holds the main axis configuration.
	 */
	void useMainConfiguration(String organizerCode, String institutionCode);

	/**
	 * @return the pagination end marker
	 */
	String getPaginationEnd();

	/**
	 * Reads the products catalog for synchronisation.
	 *
	 * @param organizerCode the organizer code
	 * @param seasonCode the season code
	 * @param eventCode the event code
	 * @param fromDate the start of the date range
	 * @param toDate the end of the date range
	 * @param performanceMode true to get the events with their performances,
	 * false to get the seasons with their products.
	 * @param axisConfiguration the axis config to use in order to access the TNI
	 * or BTC service
	 *
	 * @return a CatalogExportResult object that wraps events, eventSeries, and
	 * slots dto.
	 * @throws RemoteException when an error occurs
	 *
	 */
	CatalogExportResult synchronizeCatalog(String organizerCode, String seasonCode,
			String eventCode, Date fromDate,
			Date toDate, Boolean performanceMode,
			AxisConfiguration axisConfiguration) throws RemoteException;

	/**
	 * Service use to call the TNInfo for product information.
	 *
	 * @param organizerCode the organizer code
	 * @param seasonCode the season code
	 * @param productCode the code of the product to retrieve information about
	 * @param axisConfiguration the axis config to use
	 * @param instCode the institution code
	 * @return a ProductData DTO
	 * @throws RemoteException when an exception occurs
	 */
	ProductData getProductInformation(String organizerCode, String seasonCode,
			String productCode, AxisConfiguration axisConfiguration, String instCode)
			throws RemoteException;

	/**
	 * Synchronize controlledTickets.
	 *
	 * @param controlHistories the entries to control
	 * @param axisConfiguration the axisConfiguration to use in order to control
	 * the entries
	 * @return a ControlledTicketResult object that wraps entries not updated
	 * during the process
	 */
	ControlledTicketsResult synchronizeControlledTickets(
			List<ControlEntry> controlHistories, AxisConfiguration axisConfiguration);

	/**
	 * This method import lists from the mimerel SRV command.
	 *
	 * @param listType the list type to process
	 * @param ticketType the string value defining the type of TRO
	 * @param eventCode the event code
	 * @param productCodes the product codes.
	 * @param paginationStart the pagination end of the previous page
	 * @param pageSize the page size
	 * @param axisConfiguration axis configutation to specify if development
	 * purposes
	 * @param organizerCode the organizer code
	 * @param instCode the institution code
	 * @return a list of list entries
	 * @throws RemoteException thrown if an exception occurs
	 */
	List<ListEntry> importListsFromMimerel(ListType listType,
			TicketType ticketType, String eventCode, List<String> productCodes,
			String paginationStart, Long pageSize, AxisConfiguration axisConfiguration, String organizerCode, String instCode) throws RemoteException;

}
