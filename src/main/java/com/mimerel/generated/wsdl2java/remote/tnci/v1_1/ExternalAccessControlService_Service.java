/**
 * ExternalAccessControlService_Service.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_1;

public interface ExternalAccessControlService_Service extends javax.xml.rpc.Service {
    public java.lang.String getExternalAccessControlServicePortAddress();

    public com.mimerel.generated.wsdl2java.remote.tnci.v1_1.ExternalAccessControlService_PortType getExternalAccessControlServicePort() throws javax.xml.rpc.ServiceException;

    public com.mimerel.generated.wsdl2java.remote.tnci.v1_1.ExternalAccessControlService_PortType getExternalAccessControlServicePort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
