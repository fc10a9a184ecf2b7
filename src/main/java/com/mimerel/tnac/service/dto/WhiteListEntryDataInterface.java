package com.mimerel.tnac.service.dto;

import java.util.Date;

/**
 * A white list entry interface.
 */
public interface WhiteListEntryDataInterface extends ListEntryDataInterface {

    /**
     * @return specimen
     */
    Boolean isSpecimen();

    /**
     * @return price category
     */
    String getPriceCategory();

    /**
     * @return is reduced price
     */
    Boolean isReducedPrice();

    /**
     * @return category id
     */
    Integer getCategoryId();

    /**
     * @return entrance id
     */
    Integer getEntranceId();

    /**
     * @return seat row
     */
    String getSeatRow();

    /**
     * @return seat number
     */
    String getSeatNumber();

    /**
     * @return seat bloc
     */
    String getSeatBloc();

    /**
     * @return validity days
     */
    Integer getValidityDays();

    /**
     * @return tag
     */
    String getTag();

    /**
     * @return printing date
     */
    Date getPrintingDate();

    /**
     * @return order reference date
     */
    Date getOrderReferenceDate();

}
