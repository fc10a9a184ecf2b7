/*
 * One page of a list export, adding to WebMethodResult the date and ticket id of the last exported
 * entry and a flag for whether more remain. The two classes listed in @XmlSeeAlso are registered
 * as subtypes, so JAXB can pick either one through xsi:type. Fields are written in propOrder
 * sequence.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listExportResultData", propOrder = {
    "lastListDate",
    "lastTicketId",
    "more"
})
@XmlSeeAlso({
    WhiteListExportResultData.class,
    BlackListExportResultData.class
})
public class ListExportResultData
    extends WebMethodResult
{

    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastListDate;
    // lastTicketId and more are primitives, so when their elements are absent they read as 0 and
    // false, while lastListDate stays null.
    protected int lastTicketId;
    protected boolean more;

    public XMLGregorianCalendar getLastListDate() {
        return lastListDate;
    }

    public void setLastListDate(XMLGregorianCalendar value) {
        this.lastListDate = value;
    }

    public int getLastTicketId() {
        return lastTicketId;
    }

    public void setLastTicketId(int value) {
        this.lastTicketId = value;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean value) {
        this.more = value;
    }

}
