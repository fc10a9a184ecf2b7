package fr.pelrara.interfaces.ws.ctrlacces;

import java.net.URL;

import org.apache.axis.AxisFault;
import org.apache.axis.soap.SOAPConstants;

/**
 * Axis client stub of the unversioned GetCtrlAcces service over its SOAP 1.2 binding: the same
 * operations and messages as the SOAP 1.1 binding, in SOAP 1.2 envelopes.
 */
public class GetCtrlAccesSOAP12BindingStub extends GetCtrlAccesSOAP11BindingStub {

    /**
     * Constructor.
     *
     * @param endpointURL the address of the service
     * @param service the service the calls are made from, or null for a new one
     * @throws AxisFault if Axis cannot be set up
     */
    public GetCtrlAccesSOAP12BindingStub(final URL endpointURL, final javax.xml.rpc.Service service)
            throws AxisFault {
        super(endpointURL, service);
    }

    /** {@inheritDoc} */
    @Override
    protected SOAPConstants getSOAPVersion() {
        return SOAPConstants.SOAP12_CONSTANTS;
    }
}
