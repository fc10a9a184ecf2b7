package com.mimerel.tnac.process.engine.decryptor;

import com.mimerel.tnac.access.dao.EngineProcessingDAO;
import com.mimerel.tnac.object.engine.BarcodeFormat;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.engine.FailReason;
import com.mimerel.tnac.util.encryption.KeySet;
import com.mimerel.tnac.util.logging.LoggingHelper;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Decode the barcodes of the CORTEINGLES ticketing provider.
 *
 */
public class CORTEINGLESBarcodeDecryptProcess extends AbstractBarcodeDecryptProcess implements DecryptBarcodeProcess {
	private static final String LOG_ID = null;
	/**
	 * The default constructor for Spring
	 */
	public CORTEINGLESBarcodeDecryptProcess() {

	}

	private static Log LOGGER = LogFactory.getLog(CORTEINGLESBarcodeDecryptProcess.class);

	protected final static String reseller = "CORTEINGLES";

	/**
	 * The normal constructor to create an instance of the CORTEINGLESBarcodeDecryptProcess as result from factory
	 * @param dataDAO the access layer for the process
	 * @param barcodeFormat the format of the barcode
	 */
	public CORTEINGLESBarcodeDecryptProcess(EngineProcessingDAO dataDAO, BarcodeFormat barcodeFormat) {
		this.engineProcessingDAO=dataDAO;
		this.barcodeFormat = barcodeFormat;
	}

	@Override
	protected List<String> getResellers() {
		// Do not need the reseller list for this process
		return Collections.emptyList();
	}

	@Override
	public ControlEntry extractAndCheckData(ControlEntry controlEntry, KeySet keySet) {

		controlEntry.setControlStatus(ControlStatus.OK);
		controlEntry.setFailReason(FailReason.NO_FAIL);

		// Set the reseller of the transaction
		controlEntry.setResellerCode(reseller);

		String barcode = controlEntry.getBarcode();


		// The ticket is never treated as a specimen
		controlEntry.setIsSpecimen(false);

		// Get the organizer code which converts to ticketing code
		String ticketingCode = controlEntry.getOrganizerCode();

		// Get the corresponding event code for the cross mapping
		String crossMappingEvent = getEventCode(ticketingCode, 1, controlEntry, controlEntry.getPk().getInstitCode());
		// The event lookup uses no barcode data and runs outside the try, so the event code is set
		// even when the barcode cannot be parsed.
		controlEntry.setEventCode(crossMappingEvent);

		String crossMappingProd = null;
		// Characters 4-5 hold the product id and 6-11 the ticket id. A barcode shorter than 12
		// characters, or with non-digits there, ends in the catch, which clears product and ticket
		// but keeps the status OK.
		try {
			// Get the product id
			String productId = barcode.substring(4, 6);
			String ticketId = barcode.substring(6, 12);

			// Get the product corresponding for the cross mapping event
			crossMappingProd = getProductCode(ticketingCode, crossMappingEvent, 1, Integer.parseInt(productId), controlEntry, controlEntry.getPk().getInstitCode());
			controlEntry.setProductCode(crossMappingProd);
			controlEntry.setTicketID(Integer.parseInt(ticketId));
		} catch (Exception e) {
			controlEntry.setProductCode(null);
			controlEntry.setIsReducedPrice(false);
			controlEntry.setTicketID(0);
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(LoggingHelper.log(LOG_ID, controlEntry.toString()));
		}
		return controlEntry;
	}
}
