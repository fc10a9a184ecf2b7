package fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Port of the ctrlacces v09_11 download service. Every call may fail with RemoteException on a
 * transport or server error.
 */
public interface GetCtrlAccesPortType extends Remote {

    /**
     * Downloads a range of the records of a prepared request.
     * @param request the request id and the range
     * @return the response, with the records as a file
     * @throws RemoteException there was a server error.
     */
    ResponseGetCtrlAcces getCtrlAcces(RequestGetCtrlAcces request) throws RemoteException;

    /**
     * Downloads a range of all records.
     * @param request the range
     * @return the response, with the records as a file
     * @throws RemoteException there was a server error.
     */
    ResponseGetAllCtrlAcces getAllCtrlAcces(RequestGetAllCtrlAcces request) throws RemoteException;
}
