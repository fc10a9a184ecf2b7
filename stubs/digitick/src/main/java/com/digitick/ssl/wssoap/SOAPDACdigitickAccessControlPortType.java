/*
 * Stand-in for Digitick's generated Axis 1 client (no registry here serves it): the port type of the
 * Digitick access-control web service, with the operations the importer calls. A session starts with
 * connect, and every call is followed by getLastResultCode for the same session token.
 */
package com.digitick.ssl.wssoap;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface SOAPDACdigitickAccessControlPortType extends Remote {

    /**
     * Opens a session.
     *
     * @param login the account login
     * @param password the account password
     * @return the session token
     * @throws RemoteException on a transport or SOAP fault
     */
    String connect(String login, String password) throws RemoteException;

    /**
     * @param sessionToken the session token
     * @return whether the session is still open
     * @throws RemoteException on a transport or SOAP fault
     */
    boolean isSessionConnected(String sessionToken) throws RemoteException;

    /**
     * @param sessionToken the session token
     * @return the result code of the last call made in this session, such as CNN000 or GEL000
     * @throws RemoteException on a transport or SOAP fault
     */
    String getLastResultCode(String sessionToken) throws RemoteException;

    /**
     * Pages through the events.
     *
     * @param sessionToken the session token
     * @param whiteLabelId the white label (the importer sends its action purpose here)
     * @param count the page size
     * @param start the index of the first event
     * @return the events of the page, empty or null past the end
     * @throws RemoteException on a transport or SOAP fault
     */
    SOAPDACevent[] getEventList(String sessionToken, int whiteLabelId, int count, int start)
            throws RemoteException;

    /**
     * Pages through the dates of one event.
     *
     * @param sessionToken the session token
     * @param eventId the event id
     * @param resellerEventId the reseller event id (the importer sends its action purpose here)
     * @param count the page size
     * @param start the index of the first date
     * @return the dates of the page, empty or null past the end
     * @throws RemoteException on a transport or SOAP fault
     */
    SOAPDACdate[] getDateList(String sessionToken, int eventId, int resellerEventId, int count, int start)
            throws RemoteException;

    /**
     * Lists the tickets of the given dates bought in a period.
     *
     * @param sessionToken the session token
     * @param dateIdList the date ids
     * @param from the start of the period (excluded)
     * @param to the end of the period (included)
     * @return the tickets
     * @throws RemoteException on a transport or SOAP fault
     */
    SOAPDACdigitickTicket[] getDigitickTicketListByDateList(String sessionToken, int[] dateIdList, String from,
            String to) throws RemoteException;
}
