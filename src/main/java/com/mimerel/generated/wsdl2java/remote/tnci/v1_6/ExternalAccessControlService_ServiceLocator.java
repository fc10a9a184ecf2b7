/**
 * ExternalAccessControlService_ServiceLocator.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_6;

/**
 * Gives out client stubs for the single ExternalAccessControlServicePort, on top of the Axis
 * client Service. Two mutable fields are shared by every factory method: the endpoint address,
 * which starts as a localhost URL, and the WSDD service name. Both are read each time a stub is
 * built, so set them before asking for a port. getExternalAccessControlServicePort() turns the
 * address into a URL and hands off to the URL overload. The generic JAX-RPC getPort and
 * setEndpointAddress overloads route onto the same fields and stub class.
 */
public class ExternalAccessControlService_ServiceLocator extends org.apache.axis.client.Service implements com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ExternalAccessControlService_Service {

    public ExternalAccessControlService_ServiceLocator() {
    }


    public ExternalAccessControlService_ServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    /**
     * The WSDL location and service QName go straight to the Axis Service constructor, and any
     * ServiceException it throws reaches the caller.
     */
    public ExternalAccessControlService_ServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for ExternalAccessControlServicePort
    private java.lang.String ExternalAccessControlServicePort_address = "http://localhost:8080/tnci/services/v1_6/ExternalAccessControlService";

    /**
     * Returns the current address, so it reflects any earlier setEndpointAddress call.
     */
    public java.lang.String getExternalAccessControlServicePortAddress() {
        return ExternalAccessControlServicePort_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String ExternalAccessControlServicePortWSDDServiceName = "ExternalAccessControlServicePort";

    public java.lang.String getExternalAccessControlServicePortWSDDServiceName() {
        return ExternalAccessControlServicePortWSDDServiceName;
    }

    /**
     * Only stubs created after this call pick up the new name as their port name.
     */
    public void setExternalAccessControlServicePortWSDDServiceName(java.lang.String name) {
        ExternalAccessControlServicePortWSDDServiceName = name;
    }

    public com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ExternalAccessControlService_PortType getExternalAccessControlServicePort() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // A malformed address fails here and is wrapped in a ServiceException; for example
            // "localhost:8080/tnci" reads "localhost" as an unknown protocol.
            endpoint = new java.net.URL(ExternalAccessControlServicePort_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getExternalAccessControlServicePort(endpoint);
    }

    /**
     * Builds a new stub on every call, and nothing is cached between calls.
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ExternalAccessControlService_PortType getExternalAccessControlServicePort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ExternalAccessControlServicePortBindingStub _stub = new com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ExternalAccessControlServicePortBindingStub(portAddress, this);
            _stub.setPortName(getExternalAccessControlServicePortWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // An AxisFault from the stub constructor gives null rather than an exception, so
            // callers of either port overload must check for null.
            return null;
        }
    }

    /**
     * Only changes the field, so the new address applies to stubs created afterwards.
     */
    public void setExternalAccessControlServicePortEndpointAddress(java.lang.String address) {
        ExternalAccessControlServicePort_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Matches the port interface itself or any subtype of it. A null argument makes
            // isAssignableFrom throw, and the catch below turns that into a ServiceException.
            if (com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ExternalAccessControlService_PortType.class.isAssignableFrom(serviceEndpointInterface)) {
                com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ExternalAccessControlServicePortBindingStub _stub = new com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ExternalAccessControlServicePortBindingStub(new java.net.URL(ExternalAccessControlServicePort_address), this);
                _stub.setPortName(getExternalAccessControlServicePortWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            // Any failure here, whether a malformed address or an AxisFault, is thrown as a
            // ServiceException, unlike the URL overload, which returns null.
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so the namespace of the given QName is ignored.
        if ("ExternalAccessControlServicePort".equals(inputPortName)) {
            return getExternalAccessControlServicePort();
        }
        else  {
            // For any other name, a stub is built from the interface and relabelled with the
            // caller's QName; getPort throws rather than returning null, so the cast has a value.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://v1_6.remote.tnci.service.mimerel.com/", "ExternalAccessControlService");
    }

    private java.util.HashSet ports = null;

    /**
     * The set is built on the first call and then reused; it always holds the single port QName.
     */
    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://v1_6.remote.tnci.service.mimerel.com/", "ExternalAccessControlServicePort"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// The plain local name must match exactly; any other name, including null, throws.
if ("ExternalAccessControlServicePort".equals(portName)) {
            setExternalAccessControlServicePortEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // Only the local part is used, and a null QName throws NullPointerException here.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
