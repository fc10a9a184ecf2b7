/*
 * Lists the reasons an imported controlled entry can be rejected, and JAXB writes each constant as
 * an XML string equal to its Java name.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "importControlledEntryErrorReasonData")
@XmlEnum
public enum ImportControlledEntryErrorReasonData {
    TICKET_NOT_FOUND,
    TICKET_CANCELLED,
    TICKET_DUPLICATED,
    UNKNOWN_ERROR;

    public String value() {
        return name();
    }

    /**
     * This delegates to valueOf, so the match is exact and case-sensitive: an unknown string
     * throws IllegalArgumentException and null throws NullPointerException.
     */
    public static ImportControlledEntryErrorReasonData fromValue(String v) {
        return valueOf(v);
    }

}
