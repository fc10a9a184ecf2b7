/*
 * Answers the prepare-access-control port type locally with fixed responses instead of calling a
 * remote service. Each method ignores its request argument: the info, prepare-by-movement-dates
 * and session-list calls build a new response object on each call, while the other three return
 * null. No state is shared between calls, so they may be made in any order.
 */
package fr.pelrara.interfaces.ws.ctrlacces;

import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.Manifestation;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestFinCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestGetCodificationsCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestInfoCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestListeSeancesCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestPrepareCtrlAccesByDatesMvts;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestPrepareCtrlAccesByDatesSeances;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseFinCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseGetCodificationsCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseInfoCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseListeSeancesCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponsePrepareCtrlAccesByDatesMvts;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponsePrepareCtrlAccesByDatesSeances;

import java.rmi.RemoteException;

import org.apache.axis.client.Stub;

/**
 * Dummy implementation of PrepareCtrlAccesPortType returning fixed test data.
 */
public class DumpPrepareCtrlAccesPortTypeBean extends Stub implements
    fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.PrepareCtrlAccesPortType {

    /**
     * Returns fixed test information.
     */
    public ResponseInfoCtrlAcces infoCtrlAcces(RequestInfoCtrlAcces requestInfoCtrlAcces)
            throws RemoteException {
        // The three values pass straight to the response constructor, so which fields receive 0, 5
        // and 15L depends on that constructor's parameter order.
        return new ResponseInfoCtrlAcces(0, 5, 15L);
    }

    /**
     * Returns a fixed test request id.
     */
    public ResponsePrepareCtrlAccesByDatesMvts prepareCtrlAccesByDatesMvts(
        RequestPrepareCtrlAccesByDatesMvts args0)
            throws RemoteException {
        ResponsePrepareCtrlAccesByDatesMvts responsePrepareCtrlAccesByDatesMvts =
            new ResponsePrepareCtrlAccesByDatesMvts();
        // Error code 0 goes with a request id that is a fixed string, so repeated preparations all
        // report the same id.
        responsePrepareCtrlAccesByDatesMvts.setCodeErreur(0);
        responsePrepareCtrlAccesByDatesMvts.setRequestId(
            "d097a8d9c0a88232003037a0b0705b8f20090304-092654");
        return responsePrepareCtrlAccesByDatesMvts;
    }

    /**
     * Not implemented, returns null.
     */
    public ResponsePrepareCtrlAccesByDatesSeances
        prepareCtrlAccesByDatesSeances(
            RequestPrepareCtrlAccesByDatesSeances args0)
                throws RemoteException {
        return null;
    }

    /**
     * Returns a fixed list of test manifestations.
     */
    public ResponseListeSeancesCtrlAcces listeSeances(
        RequestListeSeancesCtrlAcces args0) throws RemoteException {
        // Each manifestation gets a code, a label, an empty string as its third constructor
        // argument and null as its fourth.
        final Manifestation m1 = new Manifestation("GRE09", "GREVIN", "", null);
        final Manifestation m2 = new Manifestation("GRP19", "GREVIN \u2013 PROMOTION", "", null);
        final Manifestation m3 = new Manifestation("MER09", "LA MER DE SABLE", "", null);
        // The response carries error code 0 and the three manifestations in the order m1, m2, m3.
        final ResponseListeSeancesCtrlAcces responseListeSeancesCtrlAcces =
            new ResponseListeSeancesCtrlAcces(0, new Manifestation[]{m1, m2, m3});
        return responseListeSeancesCtrlAcces;
    }

    /**
     * Not implemented, returns null.
     */
    public ResponseGetCodificationsCtrlAcces getCodificationsCtrlAcces(
        RequestGetCodificationsCtrlAcces args0)
            throws RemoteException {
        return null;
    }

    /**
     * Not implemented, returns null.
     */
    public ResponseFinCtrlAcces finCtrlAcces(RequestFinCtrlAcces args0) throws RemoteException {
        return null;
    }

}
