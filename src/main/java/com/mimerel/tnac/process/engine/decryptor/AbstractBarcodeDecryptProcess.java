/*
 * Base for reseller-specific barcode decryptors: it holds the DAO, formats and reseller settings
 * given through the setters, and turns ids read from a barcode into event and product codes.
 * Subclasses call getEventCode first and then getProductCode on the same ControlEntry. The event
 * lookup can store a reseller code and set the find-event-mapping flag on that entry, and both of
 * these steer the product lookup. getCode first tries the per-reseller mapping tables for each
 * code from getResellers, and otherwise falls back to the direct DAO lookups.
 */
package com.mimerel.tnac.process.engine.decryptor;

import com.mimerel.tnac.access.dao.EngineProcessingDAO;
import com.mimerel.tnac.object.engine.BarcodeFormat;
import com.mimerel.tnac.object.engine.ControlEntry;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public abstract class AbstractBarcodeDecryptProcess implements DecryptBarcodeProcess {
    protected DecryptBarcodeProcessorBean m_factory;

    protected EngineProcessingDAO engineProcessingDAO;
    protected BarcodeFormat barcodeFormat;
    protected BarcodeFormat m_extendedFormat;
    protected String m_resellerCode;
    protected String m_externalURL;
    
    /**
     * Adds the day count plus 2048, and adds another 2048 when that sum is at most 2921. For
     * example, 0 days gives start plus 4096 days, while 1000 days gives 3048 days because 3048
     * exceeds 2921.
     */
    protected Date getDateFrom(Date start, int numOfDays) {
        int days = numOfDays + 2 * 1024;
        if(days <= 2921) {
            days += 2 * 1024;
        }
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(start);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    protected String getEventCode(String clientCode, int eventMapping, ControlEntry controlEntry, String instCode) {
        
        return getCode(clientCode, eventMapping, null, null, controlEntry, instCode);
        
    }

    protected String getProductCode(String clientCode, String eventCode, int productMapping, int productID, ControlEntry controlEntry, String instCode) {

        return getCode(clientCode, productMapping, eventCode, productID, controlEntry, instCode);
        
    }

    /**
     * book is true for every getEventCode call, which passes a null product id, and for
     * getProductCode only when the event code is blank. It selects between the event and product
     * lookups in both the mapping and the fallback step.
     */
    private final String getCode(String clientCode, int intCtrl, String eventCode, Integer productID, ControlEntry controlEntry, String instCode) {

        String code = null;

        // Without event code or product id the event is looked up, otherwise the product
        boolean book = StringUtils.isBlank(eventCode) || productID == null;
        
        // The mapping tables are tried for any event lookup, or when the entry is already flagged
        // for mapping; a product lookup also needs a reseller code on the entry.
        if (controlEntry.isFindEventMapping() || book) {
            if (book || StringUtils.isNotBlank(controlEntry.getResellerCode())) {
                List<String> listReseller =getResellers();
                
                if (CollectionUtils.isNotEmpty(listReseller)) {
                    
                	Iterator<String> itResel = listReseller.iterator();
                	
                    // The loop stops at the first reseller that yields a non-blank code, and it
                    // skips every reseller other than the one already set on the entry.
                    while (StringUtils.isBlank(code) && itResel.hasNext()) {
                        
                    	String reslCode = itResel.next();
                    	
                        if (StringUtils.isNotBlank(controlEntry.getResellerCode()) && !controlEntry.getResellerCode().equals(reslCode)) {
                        	continue;
                        }
                        
                        code = (book) ? engineProcessingDAO.getEventMapping(reslCode, intCtrl, clientCode, instCode) : engineProcessingDAO.getProductMapping(eventCode, intCtrl, reslCode, productID, clientCode, instCode);
                        
                        // With two or more resellers, a miss moves on without changing the entry.
                        // With a single reseller, its code is stored on the entry even when the
                        // lookup found nothing.
                        if (getResellers().size() >= 2 && StringUtils.isBlank(code)) {
                        	continue;
                        }
                        controlEntry.setResellerCode(reslCode);
                    }
                }
            }
        }

        // The direct lookup runs only when mapping found nothing and the entry is not flagged, so
        // a flagged entry with no mapping hit returns null. A successful event mapping sets the
        // flag, which routes the following product lookup through the mapping path.
        if (StringUtils.isBlank(code)) {
        	if (!controlEntry.isFindEventMapping())
        		code = (book) ? engineProcessingDAO.getEventCode(clientCode, intCtrl, instCode) : engineProcessingDAO.getProductCode(clientCode, eventCode, productID, instCode);
        } else if (book)    controlEntry.setFindEventMapping(true);

        return code;
    }
    
    /**
     * This returns the reseller codes that getCode tries, in order; an empty list bypasses the
     * mapping tables.
     */
    protected abstract List<String> getResellers();
    
    /**
     * @param barcodeFormat the barcodeFormat to set
     */
    @Override
    public void setBarcodeFormat(BarcodeFormat barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }

    /**
     * @param extendedBarcodeFormat the extendedBarcodeFormat to set
     */
    @Override
    public void setExtendedBarcodeFormat(BarcodeFormat extendedBarcodeFormat) {
        this.m_extendedFormat = extendedBarcodeFormat;
    }

    /**
     * @param factory the factory to set
     */
    @Override
    public void setFactory(DecryptBarcodeProcessorBean factory) {
        this.m_factory = factory;
    }

    /**
     * @param resellerCode the resellerCode to set
     */
    @Override
    public void setResellerCode(String resellerCode) {
        this.m_resellerCode = resellerCode;
    }

    /**
     * @param externalURL the externalURL to set
     */
    @Override
    public void setExternalURL(String externalURL) {
        this.m_externalURL = externalURL;
    }

	/**
	 * @param dataDAO the dataDAO to set
	 */
	public void setDataProcess(EngineProcessingDAO dataDAO) {
		this.engineProcessingDAO = dataDAO;
	}
}
