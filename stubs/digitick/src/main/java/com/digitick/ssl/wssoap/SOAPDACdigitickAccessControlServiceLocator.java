/*
 * Stand-in for Digitick's generated Axis 1 client (no registry here serves it): the service locator,
 * which hands out the port bound to the endpoint address it was given.
 */
package com.digitick.ssl.wssoap;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Service;

public class SOAPDACdigitickAccessControlServiceLocator extends Service {

    private static final long serialVersionUID = 1L;

    /** The name the port's calls carry. */
    private static final String PORT_NAME = "SOAPDACdigitickAccessControlPort";

    /** The endpoint address of the port. There is no default: it must be set first. */
    private String SOAPDACdigitickAccessControlPort_address = null;

    /**
     * A locator using the default Axis client configuration.
     */
    public SOAPDACdigitickAccessControlServiceLocator() {
    }

    /**
     * Sets the address the ports handed out afterwards call.
     *
     * @param address the endpoint address, an http or https URL
     */
    public void setSOAPDACdigitickAccessControlPortEndpointAddress(final String address) {
        SOAPDACdigitickAccessControlPort_address = address;
    }

    /**
     * @return a port calling the service at the endpoint address
     * @throws ServiceException if the address is not set or is not a URL, or if Axis cannot be set up
     */
    public SOAPDACdigitickAccessControlPortType getSOAPDACdigitickAccessControlPort() throws ServiceException {
        final URL endpoint;
        try {
            endpoint = new URL(SOAPDACdigitickAccessControlPort_address);
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        try {
            final SOAPDACdigitickAccessControlBindingStub stub =
                new SOAPDACdigitickAccessControlBindingStub(endpoint, this);
            stub.setPortName(PORT_NAME);
            return stub;
        } catch (AxisFault e) {
            throw new ServiceException(e);
        }
    }
}
