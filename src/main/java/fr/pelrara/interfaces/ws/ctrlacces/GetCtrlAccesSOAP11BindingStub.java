package fr.pelrara.interfaces.ws.ctrlacces;

import fr.pelrara.interfaces.ws.ctrlacces.getctrlacces.RequestGetAllCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.getctrlacces.RequestGetCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.getctrlacces.ResponseGetAllCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.getctrlacces.ResponseGetCtrlAcces;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis client stub of the unversioned GetCtrlAcces service over its SOAP 1.1 binding: document/literal
 * operations getCtrlAcces and getAllCtrlAcces, each sent as a fresh Call to the stub's endpoint.
 */
public class GetCtrlAccesSOAP11BindingStub extends Stub implements GetCtrlAccesPortType {

    /** Namespace of the request and response elements. */
    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/getctrlacces";

    /** Index 0 is getCtrlAcces and index 1 getAllCtrlAcces. */
    private static final OperationDesc[] OPERATIONS = new OperationDesc[] {
        operation("getCtrlAcces", RequestGetCtrlAcces.class, ResponseGetCtrlAcces.class),
        operation("getAllCtrlAcces", RequestGetAllCtrlAcces.class, ResponseGetAllCtrlAcces.class) };

    /** The mapped beans; entry i has the anonymous type of element ELEMENTS[i]. */
    private static final Class<?>[] BEANS = new Class<?>[] { RequestGetCtrlAcces.class,
        RequestGetAllCtrlAcces.class, ResponseGetCtrlAcces.class, ResponseGetAllCtrlAcces.class };
    private static final String[] ELEMENTS = new String[] { "requestGetCtrlAcces", "requestGetAllCtrlAcces",
        "responseGetCtrlAcces", "responseGetAllCtrlAcces" };

    /**
     * Describes one operation: the request element in, the response element back.
     */
    private static OperationDesc operation(final String name, final Class<?> requestClass,
            final Class<?> responseClass) {
        final String suffix = name.substring(0, 1).toUpperCase() + name.substring(1);
        final OperationDesc oper = new OperationDesc();
        oper.setName(name);
        oper.addParameter(new ParameterDesc(new QName(NS, "request" + suffix), ParameterDesc.IN,
            new QName(NS, ">request" + suffix), requestClass, false, false));
        oper.setReturnType(new QName(NS, ">response" + suffix));
        oper.setReturnClass(responseClass);
        oper.setReturnQName(new QName(NS, "response" + suffix));
        oper.setStyle(Style.DOCUMENT);
        oper.setUse(Use.LITERAL);
        return oper;
    }

    /**
     * Constructor.
     *
     * @param endpointURL the address of the service
     * @param service the service the calls are made from, or null for a new one
     * @throws AxisFault if Axis cannot be set up
     */
    public GetCtrlAccesSOAP11BindingStub(final URL endpointURL, final javax.xml.rpc.Service service)
            throws AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
        super.cachedEndpoint = endpointURL;
    }

    /**
     * @return the SOAP version of this binding
     */
    protected SOAPConstants getSOAPVersion() {
        return SOAPConstants.SOAP11_CONSTANTS;
    }

    /**
     * A new Call carrying the stub's settings; the first one also registers the bean mappings.
     */
    private Call createCall() throws RemoteException {
        try {
            final Call call = super._createCall();
            if (super.maintainSessionSet) {
                call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                call.setPassword(super.cachedPassword);
            }
            call.setTargetEndpointAddress(super.cachedEndpoint);
            if (super.cachedTimeout != null) {
                call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                call.setPortName(super.cachedPortName);
            }
            final Enumeration<?> keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                final String key = (String) keys.nextElement();
                call.setProperty(key, super.cachedProperties.get(key));
            }
            synchronized (this) {
                if (firstCall()) {
                    call.setEncodingStyle(null);
                    for (int i = 0; i < BEANS.length; i++) {
                        call.registerTypeMapping(BEANS[i], new QName(NS, ">" + ELEMENTS[i]),
                            BeanSerializerFactory.class, BeanDeserializerFactory.class, false);
                    }
                }
            }
            return call;
        } catch (Exception e) {
            throw new AxisFault("Failure trying to get the Call object", e);
        }
    }

    /**
     * Sends the request of one operation and returns its answer as the operation's return class.
     */
    private Object invoke(final OperationDesc oper, final Object request) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        final Call call = createCall();
        call.setOperation(oper);
        call.setUseSOAPAction(true);
        call.setSOAPActionURI(oper.getName());
        call.setEncodingStyle(null);
        call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        call.setProperty(org.apache.axis.AxisEngine.PROP_SEND_XSI, Boolean.FALSE);
        call.setSOAPVersion(getSOAPVersion());
        call.setOperationName(new QName("", oper.getName()));
        setRequestHeaders(call);
        setAttachments(call);
        final Object resp = call.invoke(new Object[] { request });
        if (resp instanceof RemoteException) {
            throw (RemoteException) resp;
        }
        extractAttachments(call);
        return JavaUtils.convert(resp, oper.getReturnClass());
    }

    /** {@inheritDoc} */
    public ResponseGetCtrlAcces getCtrlAcces(final RequestGetCtrlAcces requestID) throws RemoteException {
        return (ResponseGetCtrlAcces) invoke(OPERATIONS[0], requestID);
    }

    /** {@inheritDoc} */
    public ResponseGetAllCtrlAcces getAllCtrlAcces(final RequestGetAllCtrlAcces byDateSeance)
            throws RemoteException {
        return (ResponseGetAllCtrlAcces) invoke(OPERATIONS[1], byDateSeance);
    }
}
