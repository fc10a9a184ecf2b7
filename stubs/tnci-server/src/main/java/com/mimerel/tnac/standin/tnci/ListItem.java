// Stands in for the remote ticketing system (TNCI / TnCE): an entry of its white or black list.
package com.mimerel.tnac.standin.tnci;

import java.util.Date;

/**
 * An entry of a white or black list. The stand-in dates it when it is added; the lists are paged
 * and exported by that date.
 */
public class ListItem {

    /** The event code the server asks for. */
    final String m_eventCode;

    /** The product code of the ticket. */
    final String m_productCode;

    /** The barcode of the ticket. */
    final String m_barcode;

    /** The cancellation cause: always sent, NO_REASON on the white list. */
    final String m_cause;

    /** When the entry changed; set by the stand-in. */
    Date m_modified;

    /**
     * @param eventCode the event code
     * @param productCode the product code
     * @param barcode the barcode
     * @param cause the cancellation cause (a BlacklistReason name)
     */
    public ListItem(String eventCode, String productCode, String barcode, String cause) {
        m_eventCode = eventCode;
        m_productCode = productCode;
        m_barcode = barcode;
        m_cause = cause;
    }
}
