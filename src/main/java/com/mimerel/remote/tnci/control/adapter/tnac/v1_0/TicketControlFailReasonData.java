/*
 * Lists the reasons a ticket control can return, and JAXB writes each constant as an XML string
 * equal to its name. The constants include NO_FAIL, NOT_SET and CONNECTION_OK, so a switch over
 * this type needs cases for those too.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ticketControlFailReasonData")
@XmlEnum
public enum TicketControlFailReasonData {
    /**
     * The XML mapping uses names, but ordinal() and compareTo follow this declaration order, so
     * inserting a constant shifts every value after it.
     */
    SPECIMEN,
    NO_MORE_ENTRY_ALLOWED,
    NO_MORE_ENTRY_ALLOWED_TODAY,
    NO_MORE_ENTRY_ALLOWED_TODAY_EXCHANGE_BRACELET,
    OUT_OF_VALIDITY_DATE,
    OUT_OF_VALIDITY_DATE_FROM_FIRST_ENTRY,
    WRONG_DATE,
    NOT_CONSECUTIVE_DAY,
    CONSECUTIVE_DAY,
    WRONG_EVENT,
    WRONG_PRODUCT,
    UNKNOWN_ORGANIZER,
    WRONG_ZONE,
    PRODUCT_DISABLED,
    WRONG_CHECKFLOW,
    CHECK_OUT_TOO_OLD,
    LAST_ENTRY_TOO_RECENT,
    CHECK_OUT_NOT_ALLOWED,
    FOUND_IN_BLACKLIST,
    INVALID_BARCODE,
    INVALID_TAG,
    DEVICE_CANNOT_PERFORM_CHECKFLOW,
    UNKNOWN_DEVICE,
    CONFIG_NOT_UP_TO_DATE,
    DEVICE_NOT_REGISTERED,
    NOT_SET,
    INVALID_DECRYPTOR,
    SECTOR_MAX_VAL_REACHED_PERSONS,
    SECTOR_MAX_VAL_REACHED_PERHOUR,
    WARNING_NO_MORE_ACCESS,
    SECTOR_WARNING_VAL_REACHED_PERSONS,
    SECTOR_WARNING_VAL_REACHED_PERHOUR,
    NO_FAIL,
    FORCE_TO_ENTRY_WHEN_WARNING_VAL_REACHED_PERSONS,
    FORCE_TO_ENTRY_WHEN_WARNING_VAL_REACHED_PERHOUR,
    SECTOR_INFORMATIVE_VAL_REACHED_PERSONS,
    SECTOR_INFORMATIVE_VAL_REACHED_PERHOUR,
    COUNTER_PRODUCT,
    CONNECTION_OK,
    WRONG_PERFORMANCE_DATETIME;

    public String value() {
        return name();
    }

    /**
     * This delegates to valueOf, so the match is exact and case-sensitive, and an unknown string
     * throws IllegalArgumentException.
     */
    public static TicketControlFailReasonData fromValue(String v) {
        return valueOf(v);
    }

}
