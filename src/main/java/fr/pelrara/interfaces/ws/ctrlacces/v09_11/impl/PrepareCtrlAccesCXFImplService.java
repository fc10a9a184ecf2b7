/*
 * JAX-RPC service contract that exposes the PrepareCtrlAcces port address and returns a
 * PrepareCtrlAccesPortType proxy, either for the default address or for a caller-supplied URL.
 */
package fr.pelrara.interfaces.ws.ctrlacces.v09_11.impl;

import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.PrepareCtrlAccesPortType;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface PrepareCtrlAccesCXFImplService extends Service {
    String getPrepareCtrlAccesCXFImplPortAddress();

    PrepareCtrlAccesPortType getPrepareCtrlAccesCXFImplPort() throws ServiceException;

    PrepareCtrlAccesPortType getPrepareCtrlAccesCXFImplPort(final URL portAddress) throws ServiceException;
}
