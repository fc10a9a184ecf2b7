package fr.pelrara.interfaces.ws.ctrlacces;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

public class GetCtrlAccesLocator extends Service implements GetCtrlAcces {


    private static final long serialVersionUID = 1L;

    // Endpoint address of the SOAP 1.2 port
    private String GetCtrlAccesSOAP12port_http_address =
        "https://preprod.ticketing.example/ctrlAccesWS/services/GetCtrlAcces";

    /**
     * Port name set on SOAP 1.2 stubs. Changing it does not change the literal names that
     * getPort(QName) and setEndpointAddress recognise.
     */
    private String GetCtrlAccesSOAP12port_httpWSDDServiceName = "GetCtrlAccesSOAP12port_http";

    // Endpoint address of the SOAP 1.1 port
    private String GetCtrlAccesSOAP11port_http_address =
        "https://preprod.ticketing.example/ctrlAccesWS/services/GetCtrlAcces";

    /**
     * Port name set on SOAP 1.1 stubs. The same literal-name rule as for SOAP 1.2 applies.
     */
    private String GetCtrlAccesSOAP11port_httpWSDDServiceName = "GetCtrlAccesSOAP11port_http";

    /**
     * Built lazily by getPorts and then reused.
     */
    private HashSet ports = null;

    /**
     * Constructor.
     */
    public GetCtrlAccesLocator() {
    }

    /**
     * Constructor.
     *
     * @param config
     *            the config
     */
    public GetCtrlAccesLocator(
        EngineConfiguration config) {
        super(config);
    }

    /**
     * Constructor.
     *
     * @param wsdlLoc
     *            the wsdl location
     * @param sName
     *            the service name
     * @throws ServiceException
     *             on any excpetion
     */
    public GetCtrlAccesLocator(String wsdlLoc,
        QName sName)
        throws ServiceException {
        super(wsdlLoc, sName);
    }

    /**
     * Will return the service address. {@inheritDoc}
     */
    public String getGetCtrlAccesSOAP12port_httpAddress() {
        return GetCtrlAccesSOAP12port_http_address;
    }

    /**
     * Will return the WSDD service name.
     */
    public String getGetCtrlAccesSOAP12port_httpWSDDServiceName() {
        return GetCtrlAccesSOAP12port_httpWSDDServiceName;
    }

    /**
     * Will set the WSDD service name.
     */
    public void setGetCtrlAccesSOAP12port_httpWSDDServiceName(String name) {
        GetCtrlAccesSOAP12port_httpWSDDServiceName = name;
    }

    /**
     * Will get the service implementation.
     *
     * @return the service implementation
     * @throws ServiceException
     *             on any serivce exception
     */
    public GetCtrlAccesPortType
            getGetCtrlAccesSOAP12port_http() throws ServiceException {
        URL endpoint;
        try {
            // The field is read on each call, so an address set earlier through setEndpointAddress
            // applies. A malformed address is rethrown as ServiceException.
            endpoint = new URL(GetCtrlAccesSOAP12port_http_address);
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getGetCtrlAccesSOAP12port_http(endpoint);
    }

    /**
     * Will get the service implementation.
     *
     * @param portAddress
     *            the port address
     * @return the service implementation
     * @throws ServiceException
     *             on any service exception
     */
    public GetCtrlAccesPortType
            getGetCtrlAccesSOAP12port_http(URL portAddress)
                throws ServiceException {
        // An AxisFault while creating the stub yields null, not an exception, so callers must
        // check the result.
        try {
            GetCtrlAccesSOAP12BindingStub _stub =
                new GetCtrlAccesSOAP12BindingStub(
                    portAddress, this);
            // The stub gets the configured WSDD name, not any QName passed to getPort.
            _stub.setPortName(getGetCtrlAccesSOAP12port_httpWSDDServiceName());
            return _stub;
        } catch (AxisFault e) {
            return null;
        }
    }

    /**
     * This could be added as a static config param.
     *
     * @param address
     *            the address
     */
    public void setGetCtrlAccesSOAP12port_httpEndpointAddress(
        String address) {
        GetCtrlAccesSOAP12port_http_address = address;
    }

    /**
     * Will return the address.
     *
     * @return the address
     */
    public String getGetCtrlAccesSOAP11port_httpAddress() {
        return GetCtrlAccesSOAP11port_http_address;
    }

    /**
     * Will get the service name.
     *
     * @return the service name
     */
    public String getGetCtrlAccesSOAP11port_httpWSDDServiceName() {
        return GetCtrlAccesSOAP11port_httpWSDDServiceName;
    }

    /**
     * Will set the service name.
     *
     * @param name
     *            the service name
     */
    public void setGetCtrlAccesSOAP11port_httpWSDDServiceName(
        String name) {
        GetCtrlAccesSOAP11port_httpWSDDServiceName = name;
    }

    /**
     * Will get the port.
     *
     * @return the port
     * @throws ServiceException
     *             on any service exception
     */
    public GetCtrlAccesPortType
            getGetCtrlAccesSOAP11port_http()
                throws ServiceException {
        URL endpoint;
        try {
            // The field is read on each call. A malformed address is rethrown as ServiceException.
            endpoint = new URL(GetCtrlAccesSOAP11port_http_address);
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getGetCtrlAccesSOAP11port_http(endpoint);
    }

    /**
     * Will get the port.
     *
     * @param portAddress
     *            the port address
     * @return the port
     * @throws ServiceException
     *             on any service exception
     */
    public GetCtrlAccesPortType
            getGetCtrlAccesSOAP11port_http(URL portAddress)
                throws ServiceException {
        // An AxisFault while creating the stub yields null, not an exception, so callers must
        // check the result.
        try {
            GetCtrlAccesSOAP11BindingStub _stub =
                new GetCtrlAccesSOAP11BindingStub(
                    portAddress, this);
            _stub.setPortName(getGetCtrlAccesSOAP11port_httpWSDDServiceName());
            return _stub;
        } catch (AxisFault e) {
            return null;
        }
    }

    /**
     * This could be added as a static config param.
     *
     * @param address
     *            the address
     */
    public void setGetCtrlAccesSOAP11port_httpEndpointAddress(
        String address) {
        GetCtrlAccesSOAP11port_http_address = address;
    }

    /**
     * Will return the port.
     *
     * @param serviceEndpointInterface
     *            the service endpoint interface
     * @return the port
     * @throws ServiceException
     *             on any service exception
     */
    public Remote getPort(Class serviceEndpointInterface)
        throws ServiceException {
        try {
            // Any interface assignable to GetCtrlAccesPortType gets the SOAP 1.2 stub at the
            // current SOAP 1.2 address.
            if (GetCtrlAccesPortType.class
                .isAssignableFrom(serviceEndpointInterface)) {
                GetCtrlAccesSOAP12BindingStub _stub =
                    new
                    GetCtrlAccesSOAP12BindingStub(
                        new URL(GetCtrlAccesSOAP12port_http_address), this);
                _stub.setPortName(getGetCtrlAccesSOAP12port_httpWSDDServiceName());
                return _stub;
            } else if (GetCtrlAccesPortType.class
                .isAssignableFrom(serviceEndpointInterface)) {
                GetCtrlAccesSOAP11BindingStub _stub =
                    new
                    GetCtrlAccesSOAP11BindingStub(
                        new URL(GetCtrlAccesSOAP11port_http_address), this);
                _stub.setPortName(getGetCtrlAccesSOAP11port_httpWSDDServiceName());
                return _stub;
            }
        } catch (Exception t) {
            // Any failure here, including a malformed address or a null class, surfaces as
            // ServiceException.
            throw new ServiceException(t);
        }
        // Reached only when the class is not assignable to GetCtrlAccesPortType.
        throw new ServiceException(
            "There is no stub implementation for the interface:  "
                + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * Will return the port.
     *
     * @param portName
     *            the port name
     * @param serviceEndpointInterface
     *            the service name
     * @return the port
     * @throws ServiceException
     *             on any service exception
     */
    public Remote getPort(QName portName,
        Class serviceEndpointInterface) throws ServiceException {
        // Without a port name, the stub is chosen by interface class alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        // Only the local part is compared; the namespace is ignored.
        String inputPortName = portName.getLocalPart();
        if ("GetCtrlAccesSOAP12port_http".equals(inputPortName)) { //$NON-NLS-1$
            return getGetCtrlAccesSOAP12port_http();
        } else if ("GetCtrlAccesSOAP11port_http".equals(inputPortName)) { //$NON-NLS-1$
            return getGetCtrlAccesSOAP11port_http();
        } else {
            // An unknown name still gets a stub chosen by interface, renamed to the requested
            // port.
            Remote _stub;
            _stub =
                getPort(serviceEndpointInterface);
            ((Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    /**
     * Will get the service name.
     *
     * @return the service name
     */
    public QName getServiceName() {
        // A new QName on each call, using the same namespace as the names in getPorts.
        return new QName("http://fr/pelrara/interfaces/ws/ctrlacces", //$NON-NLS-1$
                "GetCtrlAcces"); //$NON-NLS-1$
    }

    /**
     * Will return all port names.
     *
     * @return the iterator
     */
    public Iterator getPorts() {
        // The set is filled once, and later calls iterate over the same set.
        if (ports == null) {
            ports = new HashSet();
            ports.add(
                new QName(
                    "http://fr/pelrara/interfaces/ws/ctrlacces", //$NON-NLS-1$
                    "GetCtrlAccesSOAP12port_http")); //$NON-NLS-1$
            ports.add(
                new QName(
                    "http://fr/pelrara/interfaces/ws/ctrlacces", //$NON-NLS-1$
                    "GetCtrlAccesSOAP11port_http")); //$NON-NLS-1$
        }
        return ports.iterator();
    }

    public void setEndpointAddress(String portName,
        String address)
        throws ServiceException {
        // Only the two known local names are accepted; anything else throws ServiceException. The
        // new address applies to stubs created afterwards.
        if ("GetCtrlAccesSOAP12port_http".equals(portName)) { //$NON-NLS-1$
            setGetCtrlAccesSOAP12port_httpEndpointAddress(address);
        } else if ("GetCtrlAccesSOAP11port_http".equals(portName)) { //$NON-NLS-1$
            setGetCtrlAccesSOAP11port_httpEndpointAddress(address);
        } else { // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName); //$NON-NLS-1$
        }
    }

    public void setEndpointAddress(QName portName,
        String address)
        throws ServiceException {
        // Only the local part of the QName selects the port.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
