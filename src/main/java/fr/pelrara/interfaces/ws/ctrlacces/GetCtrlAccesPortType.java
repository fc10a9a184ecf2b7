package fr.pelrara.interfaces.ws.ctrlacces;

import fr.pelrara.interfaces.ws.ctrlacces.getctrlacces.RequestGetAllCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.getctrlacces.RequestGetCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.getctrlacces.ResponseGetAllCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.getctrlacces.ResponseGetCtrlAcces;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface for access control retrieval, returned by the locator for both bindings. Every
 * call may fail with RemoteException on a server error.
 */
public interface GetCtrlAccesPortType extends Remote {

    /**
     * Get all the access control information.
     * @param byDateSeance the request
     * @return the response
     * @throws RemoteException there was a server error.
     */
    ResponseGetAllCtrlAcces getAllCtrlAcces(RequestGetAllCtrlAcces byDateSeance)
            throws RemoteException;

    /**
     * Get a specific preparation of the access control information.
     * @param requestID the request
     * @return the response
     * @throws RemoteException there was a server error.
     */
    ResponseGetCtrlAcces getCtrlAcces(RequestGetCtrlAcces requestID)
            throws RemoteException;
}
