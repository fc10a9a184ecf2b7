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
	 * The date parts are passed as separate strings.
	 */
	public void generateAxisConfiguration(String organizerCode, String int_year,
			String int_month, String int_day, String int_week);

	public String getPaginationEnd();

	/**
	 * The AxisConfiguration is passed on each call, and remote failures surface as
	 * RemoteException.
	 */
	public ProductData getProductInformation(String organizerCode,
			String idProduct, String language, AxisConfiguration axisConfig)
			throws java.rmi.RemoteException;

	public List<ListEntry> importListsFromMimerel(ListType listType,
			TicketType ticketType, String organizerCode, List<String> groupNames,
			String language, Long organizerID, AxisConfiguration axisConfig,
			String householdReference)
			throws java.rmi.RemoteException;

	public CatalogExportResult synchronizeCatalog(String organizerCode,
			String ticketNameLang, String defaultCurrency, Date startValidity,
			Date endValidity, Boolean deleteDisabledList,
			AxisConfiguration axisConfig) throws java.rmi.RemoteException;

	/**
	 * Declares no RemoteException, unlike the other remote calls, and reports its outcome through
	 * the boolean result.
	 */
	public boolean synchronizeControlledTickets(List<ControlEntry> control,
			AxisConfiguration axisConfigSimpleRequest);

	public void useMainConfiguration();
}
