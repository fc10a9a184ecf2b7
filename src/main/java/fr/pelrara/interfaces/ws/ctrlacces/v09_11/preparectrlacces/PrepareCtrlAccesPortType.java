package fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Port of the ctrlacces v09_11 preparation service: lists the manifestations, prepares a download
 * of the access-control movements, tells when it is ready and ends it. Every call may fail with
 * RemoteException on a transport or server error.
 */
public interface PrepareCtrlAccesPortType extends Remote {

    /**
     * Ends a prepared request once it is downloaded.
     * @param request the request id
     * @return the response
     * @throws RemoteException there was a server error.
     */
    ResponseFinCtrlAcces finCtrlAcces(RequestFinCtrlAcces request) throws RemoteException;

    /**
     * Prepares the movements of a manifestation, or of one of its sessions, made in an interval.
     * @param request the manifestation, the session and the interval
     * @return the response, with the id of the prepared request
     * @throws RemoteException there was a server error.
     */
    ResponsePrepareCtrlAccesByDatesMvts prepareCtrlAccesByDatesMvts(RequestPrepareCtrlAccesByDatesMvts request)
            throws RemoteException;

    /**
     * Prepares the access control of a manifestation by session dates.
     * @param request the request
     * @return the response, with the id of the prepared request
     * @throws RemoteException there was a server error.
     */
    ResponsePrepareCtrlAccesByDatesSeances prepareCtrlAccesByDatesSeances(
            RequestPrepareCtrlAccesByDatesSeances request) throws RemoteException;

    /**
     * Tells whether a prepared request is ready, and how many records it has.
     * @param request the request id
     * @return the response
     * @throws RemoteException there was a server error.
     */
    ResponseInfoCtrlAcces infoCtrlAcces(RequestInfoCtrlAcces request) throws RemoteException;

    /**
     * Lists the manifestations with their sessions in an interval.
     * @param request the interval
     * @return the response
     * @throws RemoteException there was a server error.
     */
    ResponseListeSeancesCtrlAcces listeSeances(RequestListeSeancesCtrlAcces request) throws RemoteException;

    /**
     * Gets the codifications of the access control.
     * @param request the request
     * @return the response
     * @throws RemoteException there was a server error.
     */
    ResponseGetCodificationsCtrlAcces getCodificationsCtrlAcces(RequestGetCodificationsCtrlAcces request)
            throws RemoteException;
}
