package fr.pelrara.interfaces.ws.ctrlacces.v09_11.impl;

import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.PrepareCtrlAccesPortType;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;

/**
 * Locator of the ctrlacces v09_11 preparation service. Its ports are SOAP binding stubs over the
 * Axis client configuration it is built with, calling the endpoint address current when the port is
 * asked for.
 */
public class PrepareCtrlAccesCXFImplServiceLocator extends Service implements PrepareCtrlAccesCXFImplService {

    private static final long serialVersionUID = 1L;

    /** The port name set on the stubs. */
    private static final String PORT_NAME = "PrepareCtrlAccesCXFImplPort";

    /** Endpoint address of the port. Callers keep its path and put their own host before it. */
    private String PrepareCtrlAccesCXFImplPort_address =
        "https://preprod.ticketing.example/ctrlAccesWS/services/v09_11/PrepareCtrlAcces";

    /**
     * Constructor.
     *
     * @param config the Axis client configuration (handlers and transports) of the calls
     */
    public PrepareCtrlAccesCXFImplServiceLocator(final EngineConfiguration config) {
        super(config);
    }

    /** {@inheritDoc} */
    public String getPrepareCtrlAccesCXFImplPortAddress() {
        return PrepareCtrlAccesCXFImplPort_address;
    }

    /**
     * Sets the address of the ports handed out afterwards.
     *
     * @param address the endpoint address
     */
    public void setPrepareCtrlAccesCXFImplPortEndpointAddress(final String address) {
        PrepareCtrlAccesCXFImplPort_address = address;
    }

    /** {@inheritDoc} */
    public PrepareCtrlAccesPortType getPrepareCtrlAccesCXFImplPort() throws ServiceException {
        final URL endpoint;
        try {
            endpoint = new URL(PrepareCtrlAccesCXFImplPort_address);
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getPrepareCtrlAccesCXFImplPort(endpoint);
    }

    /** {@inheritDoc} */
    public PrepareCtrlAccesPortType getPrepareCtrlAccesCXFImplPort(final URL portAddress) throws ServiceException {
        try {
            final PrepareCtrlAccesCXFImplServiceSoapBindingStub stub =
                new PrepareCtrlAccesCXFImplServiceSoapBindingStub(portAddress, this);
            stub.setPortName(PORT_NAME);
            return stub;
        } catch (AxisFault e) {
            throw new ServiceException(e);
        }
    }
}
