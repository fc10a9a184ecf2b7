package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Detail of the NotRunningProductException fault that getProductData raises for a product that is
 * not running, thrown as NotRunningProductException_Exception. It carries the message of the
 * exception on the service side.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NotRunningProductException", propOrder = {
    "message"
})
public class NotRunningProductException {

    protected String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

}
