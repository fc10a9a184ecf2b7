/*
 * Answers the get-access-control port type locally, without any network call: it extends the Axis
 * client stub only to fit the port type, and getCtrlAcces ignores its request and builds the same
 * response on every call.
 */
package fr.pelrara.interfaces.ws.ctrlacces;

import fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.RequestGetAllCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.RequestGetCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.ResponseGetAllCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.ResponseGetCtrlAcces;

import java.rmi.RemoteException;

import org.apache.axis.client.Stub;

/**
 * Dummy implementation of GetCtrlAccesPortType returning fixed test data.
 */
public class DumpGetCtrlAccesPortTypeBean extends Stub implements
    fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.GetCtrlAccesPortType {


    public ResponseGetAllCtrlAcces getAllCtrlAcces(
        RequestGetAllCtrlAcces args0) throws RemoteException {

        return null;

    }

    public ResponseGetCtrlAcces getCtrlAcces(RequestGetCtrlAcces args0) throws RemoteException {
        ResponseGetCtrlAcces responseGetCtrlAcces = new ResponseGetCtrlAcces();
        // Error code 0 goes with file content built from a fixed literal; getBytes uses the
        // platform default charset, so the bytes can differ between platforms.
        responseGetCtrlAcces.setCodeErreur(0);
        responseGetCtrlAcces.setFileContent(
                "<<<<><>@aTest for invalid dump value!!!!!!!!! Oh hay la la".getBytes());
        return responseGetCtrlAcces;
    }

}
