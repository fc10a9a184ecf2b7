package com.mimerel.tnac.service.dto;

import java.util.Date;

/**
 * A list entry interface: what white and black list entries have in common.
 */
public interface ListEntryDataInterface {

    /**
     * @return barcode
     */
    String getBarcode();

    /**
     * @return product code
     */
    String getProductCode();

    /**
     * @return reseller
     */
    String getReseller();

    /**
     * @return performance date and time, null when the entry has none
     */
    Date getPerformanceDateTime();

    /**
     * @return visitor data, null when the entry has none
     */
    VisitorData getVisitorData();

    /**
     * @return include date
     */
    Date getIncludeDate();

}
