/*
 * Checked exception through which JAX-WS reports the NotRunningProductException SOAP fault,
 * carrying a message together with the fault's detail bean.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.ws.WebFault;

/**
 * JAX-WS matches the fault detail to this class by this name and namespace, so both must stay the
 * same as the fault element in the service contract.
 */
@WebFault(name = "NotRunningProductException", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/")
public class NotRunningProductException_Exception
    extends Exception
{

    private static final long serialVersionUID = 1L;
    /**
     * This is final and set by both constructors. Either constructor accepts null here, and
     * getFaultInfo returns it unchanged.
     */
    private final NotRunningProductException faultInfo;

    public NotRunningProductException_Exception(String message, NotRunningProductException faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public NotRunningProductException_Exception(String message, NotRunningProductException faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public NotRunningProductException getFaultInfo() {
        return this.faultInfo;
    }

}
