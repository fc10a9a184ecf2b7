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
 * The method signatures match SynchronizationProcessV14; only the name of the fourth
 * importListsFromMimerel parameter differs (control instead of barcodes). One class can therefore
 * implement both, and a signature change here has to be repeated there to keep that true.
 */
public interface SynchronizationProcessV16 {

	/**
	 * Generates axis client configuration needed to call TN Host web services
	 * for this particular company.
	 *
	 * @param company the company code.
	 * @param endPoint the TNInfo address.
	 * @param username username used in basic authentication.
	 * @param password the password used in basic authentication.
	 * @param exportPath the holder folder.
	 */
	void generateAxisConfiguration(String company, String endPoint,
			String username, String password, String exportPath);

	/**
	 * Use main configuration for a given company.
	 *
	 * @param company the company code for which we would like to use the main
	 * axis configuration.
	 * @param mainExportPath the path to the main axis configuration.
	 */
	void useMainConfiguration(String company, String mainExportPath);

	/**
	 * @return the pagination end marker
	 */
	String getPaginationEnd();

	/**
	 * Reads the products catalog for synchronisation.
	 *
	 * @param sessionId an eacp session id
	 * @param catalogId the catalog identifier
	 * @param targetSystemId the target system (usually server identifier)
	 * @param pageModifiedDate modified date to search previously synchronized
	 * events modified from this date
	 * @param synchronizationStartDate max modified date to limit search range
	 * to products modified since the last synchronization [last,current]
	 * @param startNewSynchro determines whether this is the first call for
	 * synchronization or not.
	 * @param axisConfiguration the axis config to use in order to access the TNI
	 * or BTC service
	 *
	 * @return a CatalogExportResult object that wraps events, eventSeries, and
	 * slots dto.
	 * @throws RemoteException when an error occurs
	 *
	 */
	CatalogExportResult synchronizeCatalog(String sessionId, String catalogId,
			String targetSystemId, Date pageModifiedDate,
			Date synchronizationStartDate, Boolean startNewSynchro,
			AxisConfiguration axisConfiguration) throws RemoteException;

	/**
	 * Service use to call the TNInfo for product information.
	 *
	 * @param sessionId an eacp session id
	 * @param companyCode the company code
	 * @param sql the sql like query specified by a list of GTIN separated by |
	 * like 2154142514|352352324|154454234
	 * @param axisConfiguration the axis config to use
	 * @param gtin the gtin code of the product to retrieve information about
	 * @return a ProductData DTO
	 * @throws RemoteException when an exception occurs
	 */
	ProductData getProductInformation(String sessionId, String companyCode,
			String sql, AxisConfiguration axisConfiguration, String gtin)
			throws RemoteException;

	/**
	 * Synchronize controlledTickets.
	 *
	 * @param entries the entries to control
	 * @param axisConfiguration the axisConfiguration to use in order to control
	 * the entries
	 * @return a ControlledTicketResult object that wraps entries not updated
	 * during the process
	 */
	ControlledTicketsResult synchronizeControlledTickets(
			List<ControlEntry> entries, AxisConfiguration axisConfiguration);

	/**
	 * This method import lists from the mimerel SRV command.
	 *
	 * @param listType the list type to process
	 * @param ticketType the string value defining the type of TRO
	 * @param companyCode the company code
	 * @param control the control.
	 * @param host the system host
	 * @param port the system port
	 * @param axisConfiguration axis configutation to specify if development
	 * purposes
	 * @param username the user name
	 * @param password the password
	 * @return a list of list entries
	 * @throws RemoteException thrown if an exception occurs
	 */
	List<ListEntry> importListsFromMimerel(ListType listType,
			TicketType ticketType, String companyCode, List<String> control,
			String host, Long port, AxisConfiguration axisConfiguration, String username, String password) throws RemoteException;

}
