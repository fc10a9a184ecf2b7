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
 * Every remote call takes its AxisConfiguration as an argument, so the caller decides which client
 * configuration, per company or main, each call uses.
 */
public interface SynchronizationProcessV14 {

	void generateAxisConfiguration(String company, String endPoint,
			String username, String password, String exportPath);

	void useMainConfiguration(String company, String mainExportPath);

	String getPaginationEnd();

	CatalogExportResult synchronizeCatalog(String sessionId, String catalogId,
			String targetSystemId, Date pageModifiedDate,
			Date synchronizationStartDate, Boolean startNewSynchro,
			AxisConfiguration axisConfiguration) throws RemoteException;

	ProductData getProductInformation(String sessionId, String companyCode,
			String sql, AxisConfiguration axisConfiguration, String gtin)
			throws RemoteException;

	/**
	 * Unlike the other remote calls, this one declares no RemoteException, so failures have to
	 * come back in ControlledTicketsResult or as unchecked exceptions.
	 */
	ControlledTicketsResult synchronizeControlledTickets(
			List<ControlEntry> entries, AxisConfiguration axisConfiguration);

	List<ListEntry> importListsFromMimerel(ListType listType,
			TicketType ticketType, String companyCode, List<String> barcodes,
			String host, Long port, AxisConfiguration axisConfiguration, String username, String password) throws RemoteException;

}
