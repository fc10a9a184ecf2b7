package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Detail of the ControlInterfaceTnacException fault, thrown as
 * ControlInterfaceTnacException_Exception. It carries the message of the exception on the service
 * side.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ControlInterfaceTnacException", propOrder = {
    "message"
})
public class ControlInterfaceTnacException {

    protected String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

}
