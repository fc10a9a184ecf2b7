/*
 * Stand-in for Digitick's generated Axis 1 client (no registry here serves it): the SOAP 1.1
 * rpc/encoded binding of the access-control port. Each operation is an Axis Call to the stub's
 * endpoint, in the namespace below, with the beans of this package mapped to their schema types.
 */
package com.digitick.ssl.wssoap;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

public class SOAPDACdigitickAccessControlBindingStub extends Stub implements SOAPDACdigitickAccessControlPortType {

    /** The namespace of the service, its operations and its types. */
    static final String NS = "http://ssl.digitick.com/wssoap";

    private static final QName XSD_STRING = Constants.XSD_STRING;
    private static final QName XSD_INT = Constants.XSD_INT;
    private static final QName XSD_BOOLEAN = Constants.XSD_BOOLEAN;

    /** The operation descriptions, by operation name. */
    private static final Map<String, OperationDesc> OPERATIONS = new HashMap<String, OperationDesc>();

    static {
        addOperation("connect", XSD_STRING, String.class,
                in("login", XSD_STRING, String.class), in("password", XSD_STRING, String.class));
        addOperation("isSessionConnected", XSD_BOOLEAN, boolean.class,
                in("sessionToken", XSD_STRING, String.class));
        addOperation("getLastResultCode", XSD_STRING, String.class,
                in("sessionToken", XSD_STRING, String.class));
        addOperation("getEventList", new QName(NS, "ArrayOfSOAPDACevent"), SOAPDACevent[].class,
                in("sessionToken", XSD_STRING, String.class), in("whiteLabelId", XSD_INT, int.class),
                in("count", XSD_INT, int.class), in("start", XSD_INT, int.class));
        addOperation("getDateList", new QName(NS, "ArrayOfSOAPDACdate"), SOAPDACdate[].class,
                in("sessionToken", XSD_STRING, String.class), in("eventId", XSD_INT, int.class),
                in("resellerEventId", XSD_INT, int.class), in("count", XSD_INT, int.class),
                in("start", XSD_INT, int.class));
        addOperation("getDigitickTicketListByDateList", new QName(NS, "ArrayOfSOAPDACdigitickTicket"),
                SOAPDACdigitickTicket[].class,
                in("sessionToken", XSD_STRING, String.class),
                in("dateIdList", new QName(NS, "ArrayOfInt"), int[].class),
                in("from", XSD_STRING, String.class), in("to", XSD_STRING, String.class));
    }

    private static ParameterDesc in(final String name, final QName type, final Class<?> javaType) {
        return new ParameterDesc(new QName("", name), ParameterDesc.IN, type, javaType, false, false);
    }

    private static void addOperation(final String name, final QName returnType, final Class<?> returnClass,
            final ParameterDesc... params) {
        final OperationDesc oper = new OperationDesc();
        oper.setName(name);
        for (ParameterDesc param : params) {
            oper.addParameter(param);
        }
        oper.setReturnType(returnType);
        oper.setReturnClass(returnClass);
        oper.setReturnQName(new QName("", name + "Return"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        OPERATIONS.put(name, oper);
    }

    /**
     * A stub bound to the given endpoint.
     *
     * @param endpointURL the address of the service
     * @param service the service the calls are made from, or null for a new one
     * @throws AxisFault if Axis cannot be set up
     */
    public SOAPDACdigitickAccessControlBindingStub(final java.net.URL endpointURL, final javax.xml.rpc.Service service)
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
     * A new Call carrying the stub's settings; the first one also registers the type mappings.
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
            final java.util.Enumeration<?> keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                final String key = (String) keys.nextElement();
                call.setProperty(key, super.cachedProperties.get(key));
            }
            synchronized (this) {
                if (firstCall()) {
                    // The mappings go into the SOAP-encoding type mapping, which the operations use.
                    call.setEncodingStyle(Constants.URI_SOAP11_ENC);
                    registerBean(call, SOAPDACevent.class, "SOAPDACevent");
                    registerBean(call, SOAPDACdate.class, "SOAPDACdate");
                    registerBean(call, SOAPDACdigitickTicket.class, "SOAPDACdigitickTicket");
                    registerBean(call, SOAPDACdigitickSeat.class, "SOAPDACdigitickSeat");
                    registerArray(call, SOAPDACevent[].class, "ArrayOfSOAPDACevent");
                    registerArray(call, SOAPDACdate[].class, "ArrayOfSOAPDACdate");
                    registerArray(call, SOAPDACdigitickTicket[].class, "ArrayOfSOAPDACdigitickTicket");
                    registerArray(call, SOAPDACdigitickSeat[].class, "ArrayOfSOAPDACdigitickSeat");
                    registerArray(call, int[].class, "ArrayOfInt");
                }
            }
            return call;
        } catch (Exception e) {
            throw new AxisFault("Failure trying to get the Call object", e);
        }
    }

    private static void registerBean(final Call call, final Class<?> cls, final String type) {
        call.registerTypeMapping(cls, new QName(NS, type), BeanSerializerFactory.class,
                BeanDeserializerFactory.class, false);
    }

    private static void registerArray(final Call call, final Class<?> cls, final String type) {
        call.registerTypeMapping(cls, new QName(NS, type), ArraySerializerFactory.class,
                ArrayDeserializerFactory.class, false);
    }

    /**
     * Calls one operation and returns its answer converted to the operation's return class.
     */
    private Object invoke(final String name, final Object... args) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        final OperationDesc oper = OPERATIONS.get(name);
        final Call call = createCall();
        call.setOperation(oper);
        call.setUseSOAPAction(true);
        call.setSOAPActionURI(NS + "#" + name);
        call.setEncodingStyle(Constants.URI_SOAP11_ENC);
        // Values are written in place rather than as multiRef elements.
        call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        call.setOperationName(new QName(NS, name));
        setRequestHeaders(call);
        setAttachments(call);
        final Object resp = call.invoke(args);
        if (resp instanceof RemoteException) {
            throw (RemoteException) resp;
        }
        extractAttachments(call);
        return resp == null ? null : JavaUtils.convert(resp, oper.getReturnClass());
    }

    /** {@inheritDoc} */
    public String connect(final String login, final String password) throws RemoteException {
        return (String) invoke("connect", login, password);
    }

    /** {@inheritDoc} */
    public boolean isSessionConnected(final String sessionToken) throws RemoteException {
        final Object resp = invoke("isSessionConnected", sessionToken);
        return resp != null && ((Boolean) resp).booleanValue();
    }

    /** {@inheritDoc} */
    public String getLastResultCode(final String sessionToken) throws RemoteException {
        return (String) invoke("getLastResultCode", sessionToken);
    }

    /** {@inheritDoc} */
    public SOAPDACevent[] getEventList(final String sessionToken, final int whiteLabelId, final int count,
            final int start) throws RemoteException {
        return (SOAPDACevent[]) invoke("getEventList", sessionToken, whiteLabelId, count, start);
    }

    /** {@inheritDoc} */
    public SOAPDACdate[] getDateList(final String sessionToken, final int eventId, final int resellerEventId,
            final int count, final int start) throws RemoteException {
        return (SOAPDACdate[]) invoke("getDateList", sessionToken, eventId, resellerEventId, count, start);
    }

    /** {@inheritDoc} */
    public SOAPDACdigitickTicket[] getDigitickTicketListByDateList(final String sessionToken,
            final int[] dateIdList, final String from, final String to) throws RemoteException {
        return (SOAPDACdigitickTicket[]) invoke("getDigitickTicketListByDateList", sessionToken, dateIdList, from,
                to);
    }
}
