/*
 * Lists the four overall outcomes of a ticket control, and JAXB writes each constant as an XML
 * string equal to its name.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ticketControlResultData")
@XmlEnum
public enum TicketControlResultData {
    OK,
    OFFLINE_OK,
    FAIL,
    OFFLINE_FAIL;

    public String value() {
        return name();
    }

    /**
     * Unknown strings throw IllegalArgumentException and null throws NullPointerException, because
     * this delegates to valueOf.
     */
    public static TicketControlResultData fromValue(String v) {
        return valueOf(v);
    }

}
