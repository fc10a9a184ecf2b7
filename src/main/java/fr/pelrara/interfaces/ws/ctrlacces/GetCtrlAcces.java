/*
 * Declares the service that hands out get-access-control ports over two bindings, SOAP 1.2 and
 * SOAP 1.1; for each binding, one method reports the default endpoint address, one builds a port
 * there, and one builds a port at a given URL.
 */
package fr.pelrara.interfaces.ws.ctrlacces;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface GetCtrlAcces extends Service {
    public String getGetCtrlAccesSOAP12port_httpAddress();

    public GetCtrlAccesPortType 
            getGetCtrlAccesSOAP12port_http() throws ServiceException;

    public GetCtrlAccesPortType
            getGetCtrlAccesSOAP12port_http(URL portAddress)
            throws ServiceException;

    public String getGetCtrlAccesSOAP11port_httpAddress();

    public GetCtrlAccesPortType
            getGetCtrlAccesSOAP11port_http() throws ServiceException;

    public GetCtrlAccesPortType
            getGetCtrlAccesSOAP11port_http(URL portAddress)
            throws ServiceException;
}
