package com.mimerel.tnac.process.engine;

import com.mimerel.tnac.object.engine.BarcodeFormat;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.service.engine.ResellerMappingService;
import com.mimerel.tnac.util.logging.LoggingHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;

public abstract class AbstractBarcodeDataProcessBean implements BarcodeDataProcess {
	
	protected BarcodeFormat m_barcodeFormat;
	protected BarcodeFormat m_extendedFormat;
	protected EventAndProductProvider m_eap;
	protected BarcodeDataProcessFactory m_factory;
	protected ResellerMappingService m_resellerMappingService;
	protected String m_resellerCode;
	protected String m_externalURL;

	/**
	 * Adds a day count derived from code to date. Example: code 0 gives offset 2048, which is at
	 * most 2921, so 4096 days are added; code 1000 gives 3048 days. The passed date is not
	 * changed.
	 */
	protected Date getDateFrom(Date date, int code) {
		int offset = code + 2048;
		if (offset <= 2921)
			offset += 2048;
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// add, unlike roll, carries past year end into the year field.
		calendar.add(Calendar.DAY_OF_YEAR, offset);
		return calendar.getTime();
	}
	
	/**
	 * @param eap
	 *            the eap to set
	 */
	public void setEap(EventAndProductProvider eap) {
		m_eap = eap;
	}

	/**
	 * @param barcodeFormat
	 *            the barcodeFormat to set
	 */
	public void setBarcodeFormat(BarcodeFormat barcodeFormat) {
		m_barcodeFormat = barcodeFormat;
	}

	/**
	 * @param extendedFormat
	 *            the extendedFormat to set
	 */
	public void setExtendedBarcodeFormat(BarcodeFormat extendedFormat) {
		m_extendedFormat = extendedFormat;
	}

	/**
	 * @param factory
	 *            the factory to set
	 */
	public void setFactory(BarcodeDataProcessFactory factory) {
		m_factory = factory;
	}

	/**
	 * @param resellerMappingService
	 *            the resellerMappingService to set
	 */
	public void setResellerMappingService(ResellerMappingService resellerMappingService) {
		m_resellerMappingService = resellerMappingService;
	}
	
	/**
	 * @param resellerCode
	 *            the resellerCode to set
	 */
	public void setResellerCode(String resellerCode) {
		m_resellerCode = resellerCode;
	}
	
	/**
	 * @param externalURL
	 * 			  the externalURL to set
	 */
	public void setExternalURL(String externalURL) {
		m_externalURL = externalURL;
	}
	
	/**
	 * Writes one "(key, value)" line per entry; the text is built even when debug logging is off.
	 */
	protected void traceMap(Log logger, String methodName, Map<String, Object> map) {
		StringBuffer sb = new StringBuffer("dynamics:\n");
		for ( Map.Entry<String, Object> entry : map.entrySet()) {
			sb.append("(").append(entry.getKey()).append(", ").append(entry.getValue()).append(")\n");
		}
		logger.debug(LoggingHelper.log(methodName, sb.toString()));
	}

	protected abstract List<String> getResellers();
	
	/**
	 * Retrieves the event code.<br/>
	 * First try the reseller mappings, then the event and product provider.
	 * 
	 * @param organizerCode
	 * @param eventId
	 * @param controlEntry
	 * @param locale
	 * @return
	 */
	protected final String getEventCode(String organizerCode, int eventId, ControlEntry controlEntry, String locale) {
		return getCode(organizerCode, eventId, null, null, controlEntry, locale);
	}

	/**
	 * Retrieves the product code.<br/>
	 * First try the reseller mappings, then the event and product provider.
	 * 
	 * @param organizerCode
	 * @param productCode
	 * @param eventId
	 * @param productId
	 * @param controlEntry
	 * @param locale
	 * @return
	 */
	protected final String getProductCode(String organizerCode, String productCode, int eventId, int productId,
			ControlEntry controlEntry, String locale) {
		return getCode(organizerCode, eventId, productCode, productId, controlEntry, locale);
	}

	/**
	 * controlEntry must not be null. A null or blank product code, or a null product id, makes
	 * this an event lookup.
	 */
	private final String getCode(String organizerCode, int eventId, String productCode, Integer productId,
			ControlEntry controlEntry, String locale) {
		boolean isEvent;
		String code = null;

		isEvent = StringUtils.isBlank(productCode) || productId == null;

		// Mappings are always tried for events, but for products only after an event mapping was
		// found and the entry names a reseller.
		if (m_resellerMappingService != null
				&& (controlEntry.isFindEventMapping() || isEvent)
				&& (isEvent || StringUtils.isNotBlank(controlEntry.getResellerCode()))) {

			List<String> resellerCodes = getResellers();
			if (CollectionUtils.isNotEmpty(resellerCodes)) {
				Iterator<String> it = resellerCodes.iterator();
				String resellerCode;

				// Stops at the first reseller giving a non-blank code. With no reseller on the
				// entry every reseller is tried; otherwise only the matching one.
				while (StringUtils.isBlank(code) && it.hasNext()) {
					resellerCode = it.next();
					if (!StringUtils.isNotBlank(controlEntry.getResellerCode())
							|| controlEntry.getResellerCode().equals(resellerCode)) {

						if (isEvent) {
							code = m_resellerMappingService.getEventMapping(resellerCode, eventId, organizerCode, locale);
						} else {
							code = m_resellerMappingService.getProductMapping(productCode, eventId,
									resellerCode, productId, organizerCode, locale);
						}

						// It's too early to use this reseller if more than one
						// is configured and no info for this reseller
						if (getResellers().size() < 2 || StringUtils.isNotBlank(code)) {
							controlEntry.setResellerCode(resellerCode);
						}
					}
				}
			}
		}

		if (StringUtils.isBlank(code)) {
			// When isFindEventMapping is set, m_eap is not consulted, so a missing product mapping
			// returns the blank or null code.
			if (!controlEntry.isFindEventMapping()) {
				if (isEvent) {
					code = m_eap.getEventCode(organizerCode, eventId, locale);
				} else {
					code = m_eap.getProductCode(organizerCode, productCode, productId, locale);
				}
			}
		} else if (isEvent) {
			// Enables the product mapping branch and disables the m_eap fallback for later calls
			// with this entry, so getEventCode must run before getProductCode.
			controlEntry.setFindEventMapping(true);
		}
		return code;
	}


}
