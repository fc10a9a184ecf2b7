package fr.pelrara.interfaces.ws.ctrlacces.v09_11.impl;

import fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.GetCtrlAccesPortType;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;

/**
 * Locator of the ctrlacces v09_11 download service. Its port is a SOAP binding stub over the Axis
 * client configuration it is built with, calling the endpoint address current when the port is
 * asked for.
 */
public class GetCtrlAccesCXFImplServiceLocator extends Service {

    private static final long serialVersionUID = 1L;

    /** The port name set on the stubs. */
    private static final String PORT_NAME = "GetCtrlAccesCXFImplPort";

    /** Endpoint address of the port. Callers keep its path and put their own host before it. */
    private String GetCtrlAccesCXFImplPort_address =
        "https://preprod.ticketing.example/ctrlAccesWS/services/v09_11/GetCtrlAcces";

    /**
     * Constructor.
     *
     * @param config the Axis client configuration (handlers and transports) of the calls
     */
    public GetCtrlAccesCXFImplServiceLocator(final EngineConfiguration config) {
        super(config);
    }

    /**
     * @return the endpoint address of the port
     */
    public String getGetCtrlAccesCXFImplPortAddress() {
        return GetCtrlAccesCXFImplPort_address;
    }

    /**
     * Sets the address of the ports handed out afterwards.
     *
     * @param address the endpoint address
     */
    public void setGetCtrlAccesCXFImplPortEndpointAddress(final String address) {
        GetCtrlAccesCXFImplPort_address = address;
    }

    /**
     * @return a port calling the service at the endpoint address
     * @throws ServiceException if the address is not a URL, or if Axis cannot be set up
     */
    public GetCtrlAccesPortType getGetCtrlAccesCXFImplPort() throws ServiceException {
        try {
            final GetCtrlAccesCXFImplServiceSoapBindingStub stub =
                new GetCtrlAccesCXFImplServiceSoapBindingStub(new URL(GetCtrlAccesCXFImplPort_address), this);
            stub.setPortName(PORT_NAME);
            return stub;
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        } catch (AxisFault e) {
            throw new ServiceException(e);
        }
    }
}
