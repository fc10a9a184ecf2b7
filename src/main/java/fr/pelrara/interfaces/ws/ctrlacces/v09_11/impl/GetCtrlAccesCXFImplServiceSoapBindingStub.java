/*
 * Client proxy for a remote SOAP service with two operations, getCtrlAcces and getAllCtrlAcces,
 * each taking one request bean and returning one response bean. The static initializer builds one
 * operation descriptor per operation before any instance exists, and each constructor fills four
 * parallel lists that map XML type names to Java classes and serializer factories. Each operation
 * method asks createCall for a fresh Axis Call carrying the stub's cached settings; on the stub's
 * first call, createCall also registers the type mappings. The method then sets the operation,
 * SOAP 1.2 and document/literal options, invokes, and casts the reply to the response type.
 */
package fr.pelrara.interfaces.ws.ctrlacces.v09_11.impl;

import fr.pelrara.interfaces.ws.ctrlacces.v09_11.common.RequestBase;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.common.ResponseBase;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.GetCtrlAccesPortType;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.RequestGetAllCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.RequestGetCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.ResponseGetAllCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.ResponseGetCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.SupportBilletEnumWS;

import java.util.Enumeration;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.encoding.DeserializerFactory;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.EnumDeserializerFactory;
import org.apache.axis.encoding.ser.EnumSerializerFactory;
import org.apache.axis.encoding.ser.SimpleDeserializerFactory;
import org.apache.axis.encoding.ser.SimpleListDeserializerFactory;
import org.apache.axis.encoding.ser.SimpleListSerializerFactory;
import org.apache.axis.encoding.ser.SimpleSerializerFactory;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

public class GetCtrlAccesCXFImplServiceSoapBindingStub extends org.apache.axis.client.Stub implements GetCtrlAccesPortType {
    /**
     * The four vectors are parallel: position i in each holds the XML type name, Java class,
     * serializer factory and deserializer factory of one mapping, so every add in the constructor
     * must touch all four in the same order.
     */
    private final Vector cachedSerClasses = new Vector();
    private final Vector cachedSerQNames = new Vector();
    private final Vector cachedSerFactories = new Vector();
    private final Vector cachedDeserFactories = new Vector();

    /**
     * Slot 0 holds the getCtrlAcces descriptor and slot 1 the getAllCtrlAcces descriptor; the
     * operation methods read them by these fixed indexes.
     */
    static org.apache.axis.description.OperationDesc[] _operations = new org.apache.axis.description.OperationDesc[2];

    static {
        GetCtrlAccesCXFImplServiceSoapBindingStub._initOperationDesc1();
    }

    /**
     * Passing null makes the service constructor create a new Axis Service; no endpoint is set, so
     * both operation methods throw NoEndPointException until cachedEndpoint is given a value.
     */
    public GetCtrlAccesCXFImplServiceSoapBindingStub() throws org.apache.axis.AxisFault {
        this(null);
    }

    /**
     * The type mappings are built by the service constructor first, and only then is the endpoint
     * stored for createCall to copy onto each Call.
     */
    public GetCtrlAccesCXFImplServiceSoapBindingStub(final java.net.URL endpointURL, final javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    public GetCtrlAccesCXFImplServiceSoapBindingStub(final javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
        // Only the bean pair and the enum pair of these factory classes end up in the lists below;
        // each entry stores the factory class itself, which is the form createCall registers
        // through its Class branch.
        final Class beanSerFactory = BeanSerializerFactory.class;
        final Class beanDeserFactory = BeanDeserializerFactory.class;
        final Class enumSerFactory = EnumSerializerFactory.class;
        final Class enumDeserFactory = EnumDeserializerFactory.class;
        final Class arraySerFactory = ArraySerializerFactory.class;
        final Class arrayDeserFactory = ArrayDeserializerFactory.class;
        final Class simpleSerFactory = SimpleSerializerFactory.class;
        final Class simpleDeserFactory = SimpleDeserializerFactory.class;
        final Class simpleListSerFactory = SimpleListSerializerFactory.class;
        final Class simpleListDeserFactory = SimpleListDeserializerFactory.class;
        // Each block of four adds one mapping; here the common request base type maps to
        // RequestBase, serialized as a JavaBean through its properties.
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/common", "requestBase"));
        this.cachedSerClasses.add(RequestBase.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/common", "responseBase"));
        this.cachedSerClasses.add(ResponseBase.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        // A type name starting with ">" is the Axis naming for the anonymous type of a schema
        // element, here the type of the requestGetAllCtrlAcces element.
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces", ">requestGetAllCtrlAcces"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.RequestGetAllCtrlAcces.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces", ">requestGetCtrlAcces"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.RequestGetCtrlAcces.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces", ">responseGetAllCtrlAcces"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.ResponseGetAllCtrlAcces.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces", ">responseGetCtrlAcces"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.ResponseGetCtrlAcces.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces", "requestGetBase"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.RequestGetBase.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces", "responseGetBase"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.ResponseGetBase.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        // Types from the preparectrlacces namespace are registered as well, although neither
        // operation descriptor names them; a mapping is only used if a value of that type appears
        // in a message.
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", ">requestFinCtrlAcces"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestFinCtrlAcces.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", ">requestGetCodificationsCtrlAcces"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestGetCodificationsCtrlAcces.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", ">requestInfoCtrlAcces"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestInfoCtrlAcces.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", ">requestListeSeancesCtrlAcces"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestListeSeancesCtrlAcces.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", ">requestPrepareCtrlAccesByDatesMvts"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestPrepareCtrlAccesByDatesMvts.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", ">requestPrepareCtrlAccesByDatesSeances"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestPrepareCtrlAccesByDatesSeances.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", ">responseFinCtrlAcces"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseFinCtrlAcces.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", ">responseGetCodificationsCtrlAcces"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseGetCodificationsCtrlAcces.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", ">responseInfoCtrlAcces"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseInfoCtrlAcces.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", ">responseListeSeancesCtrlAcces"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseListeSeancesCtrlAcces.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", ">responsePrepareCtrlAccesByDatesMvts"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponsePrepareCtrlAccesByDatesMvts.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", ">responsePrepareCtrlAccesByDatesSeances"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponsePrepareCtrlAccesByDatesSeances.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", "codification"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.Codification.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", "manifestation"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.Manifestation.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", "requestPrepareCtrlAcces"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestPrepareCtrlAcces.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", "responsePrepareCtrlAcces"));
        this.cachedSerClasses.add(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponsePrepareCtrlAcces.class);
        this.cachedSerFactories.add(beanSerFactory);
        this.cachedDeserFactories.add(beanDeserFactory);
        // The single enum mapping is the last entry, and the only one that uses the enum factories
        // instead of the bean factories.
        this.cachedSerQNames.add(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", "supportBilletEnumWS"));
        this.cachedSerClasses.add(SupportBilletEnumWS.class);
        this.cachedSerFactories.add(enumSerFactory);
        this.cachedDeserFactories.add(enumDeserFactory);
    }

    /**
     * Builds the two operation descriptors in the order the operation methods index them; both
     * follow the same pattern and differ only in names and classes.
     */
    private static void _initOperationDesc1() {
        final org.apache.axis.description.OperationDesc oper = new org.apache.axis.description.OperationDesc();
        oper.setName("getCtrlAcces");
        // Mode byte 1 marks the parameter as input; the element name is the wrapper element on the
        // wire, the ">" type name is its anonymous type, and the two false flags keep the
        // parameter in the body rather than in a SOAP header.
        final org.apache.axis.description.ParameterDesc param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces", "requestGetCtrlAcces"), (byte) 1, new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces", ">requestGetCtrlAcces"), RequestGetCtrlAcces.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces", ">responseGetCtrlAcces"));
        oper.setReturnClass(ResponseGetCtrlAcces.class);
        // The return QName is the name of the response element, while the return type set above is
        // the anonymous type of that element.
        oper.setReturnQName(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces", "responseGetCtrlAcces"));
        // Document style with literal use sends the request bean as the body element itself,
        // without SOAP encoding, matching the null encoding style set in the operation methods.
        oper.setStyle(Style.DOCUMENT);
        oper.setUse(Use.LITERAL);
        GetCtrlAccesCXFImplServiceSoapBindingStub._operations[0] = oper;
        final org.apache.axis.description.OperationDesc oper2 = new org.apache.axis.description.OperationDesc();
        oper2.setName("getAllCtrlAcces");
        final org.apache.axis.description.ParameterDesc param2 = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces", "requestGetAllCtrlAcces"), (byte) 1, new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces", ">requestGetAllCtrlAcces"), RequestGetAllCtrlAcces.class, false, false);
        oper2.addParameter(param2);
        oper2.setReturnType(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces", ">responseGetAllCtrlAcces"));
        oper2.setReturnClass(ResponseGetAllCtrlAcces.class);
        oper2.setReturnQName(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces", "responseGetAllCtrlAcces"));
        oper2.setStyle(Style.DOCUMENT);
        oper2.setUse(Use.LITERAL);
        GetCtrlAccesCXFImplServiceSoapBindingStub._operations[1] = oper2;
    }

    /**
     * Creates a new Call for one invocation, copying the maintain-session flag, credentials,
     * endpoint, timeout, port name and custom properties cached on the stub, so settings made on
     * the stub reach every later call.
     */
    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            final org.apache.axis.client.Call _call = super._createCall();
            // maintainSession is copied only when it was explicitly set, so an unset flag leaves
            // the Call's own default in place.
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Every cached property is copied as is; keys are cast to String, so a non-String key
            // would make this throw and be wrapped in the AxisFault below.
            final Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                final String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // Locking the stub keeps two threads making their first call at the same time from
            // both seeing firstCall() return true and registering the mappings twice.
            synchronized (this) {
                // Type mappings are registered only once, on the first call
                if (firstCall()) {
                    // The encoding style is cleared before registering so the mappings are made
                    // for literal encoding, the use declared by both operation descriptors.
                    _call.setEncodingStyle(null);
                    // Walks the parallel lists by index, so the four vectors must have equal
                    // length; with 24 entries registered in the constructor, this loop runs 24
                    // times.
                    for (int i = 0; i < this.cachedSerFactories.size(); ++i) {
                        final Class cls = (Class) this.cachedSerClasses.get(i);
                        final QName qName = (QName) this.cachedSerQNames.get(i);
                        final Object x = this.cachedSerFactories.get(i);
                        // Factories stored as classes are registered by class and Axis builds
                        // them; factories stored as instances are registered directly, and an
                        // entry of any other kind is skipped without error.
                        if (x instanceof Class) {
                            final Class sf = (Class) this.cachedSerFactories.get(i);
                            final Class df = (Class) this.cachedDeserFactories.get(i);
                            _call.registerTypeMapping(cls, qName, sf, df, false);
                        } else {
                            if (x instanceof javax.xml.rpc.encoding.SerializerFactory) {
                                final org.apache.axis.encoding.SerializerFactory sf2 = (org.apache.axis.encoding.SerializerFactory) this.cachedSerFactories.get(i);
                                final DeserializerFactory df2 = (DeserializerFactory) this.cachedDeserFactories.get(i);
                                _call.registerTypeMapping(cls, qName, sf2, df2, false);
                            }
                        }
                    }
                }
            }
            return _call;
        } catch (final Exception _t) {
            // Any failure while building or configuring the Call is wrapped in an AxisFault, which
            // is a RemoteException, so callers see the same exception type as for remote errors.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    @Override
    public ResponseGetCtrlAcces getCtrlAcces(final RequestGetCtrlAcces requestGetCtrlAcces) throws java.rmi.RemoteException {
        // The endpoint is checked before a Call is created, so a missing endpoint fails fast
        // without triggering the first-call type registration.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        final org.apache.axis.client.Call _call = this.createCall();
        // Descriptor 0 supplies the parameter and return mappings, so the reply is deserialized to
        // ResponseGetCtrlAcces.
        _call.setOperation(GetCtrlAccesCXFImplServiceSoapBindingStub._operations[0]);
        // Sends the SOAPAction value getCtrlAcces with the request.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("getCtrlAcces");
        _call.setEncodingStyle(null);
        // With xsi:type attributes and multi-ref encoding both off, the body holds plain literal
        // XML matching the schema elements.
        _call.setProperty("sendXsiTypes", Boolean.FALSE);
        _call.setProperty("sendMultiRefs", Boolean.FALSE);
        // The message is sent as SOAP 1.2, which changes the envelope namespace and content type
        // from the SOAP 1.1 default.
        _call.setSOAPVersion(SOAPConstants.SOAP12_CONSTANTS);
        // The operation name has an empty namespace; the element actually written comes from the
        // parameter descriptor of descriptor 0.
        _call.setOperationName(new QName("", "getCtrlAcces"));
        // Headers and attachments queued on the stub are attached to this Call before it is sent.
        this.setRequestHeaders(_call);
        this.setAttachments(_call);
        try {
            // The single request bean is passed as the one argument matching the one parameter of
            // descriptor 0.
            final Object _resp = _call.invoke(new Object[]{requestGetCtrlAcces});
            // Axis can hand back a RemoteException as the result instead of throwing it, so it is
            // rethrown here to reach the caller as an exception.
            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) _resp;
            }
            // Attachments from the reply are read back into the stub only after a successful
            // invoke that did not produce an exception.
            this.extractAttachments(_call);
            try {
                // A direct cast covers the normal case; if the result has another type, the
                // ClassCastException leads to JavaUtils.convert, which tries to convert it to the
                // response class.
                return (ResponseGetCtrlAcces) _resp;
            } catch (final Exception _exception) {
                return (ResponseGetCtrlAcces) JavaUtils.convert(_resp, ResponseGetCtrlAcces.class);
            }
        } catch (final AxisFault axisFaultException) {
            // Faults are rethrown unchanged, so a SOAP fault from the server reaches the caller as
            // an AxisFault.
            throw axisFaultException;
        }
    }

    /**
     * Follows the same sequence as getCtrlAcces, but uses descriptor 1, the SOAPAction
     * getAllCtrlAcces and the ResponseGetAllCtrlAcces return class.
     */
    @Override
    public ResponseGetAllCtrlAcces getAllCtrlAcces(final RequestGetAllCtrlAcces requestGetAllCtrlAcces) throws java.rmi.RemoteException {
        // Fails before any Call is built when no endpoint has been set on the stub.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        final org.apache.axis.client.Call _call = this.createCall();
        _call.setOperation(GetCtrlAccesCXFImplServiceSoapBindingStub._operations[1]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("getAllCtrlAcces");
        _call.setEncodingStyle(null);
        _call.setProperty("sendXsiTypes", Boolean.FALSE);
        _call.setProperty("sendMultiRefs", Boolean.FALSE);
        _call.setSOAPVersion(SOAPConstants.SOAP12_CONSTANTS);
        _call.setOperationName(new QName("", "getAllCtrlAcces"));
        this.setRequestHeaders(_call);
        this.setAttachments(_call);
        try {
            // The request bean is the only argument, matching the single input parameter of
            // descriptor 1.
            final Object _resp = _call.invoke(new Object[]{requestGetAllCtrlAcces});
            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) _resp;
            }
            this.extractAttachments(_call);
            try {
                // If the direct cast fails, JavaUtils.convert is tried to turn the result into
                // ResponseGetAllCtrlAcces.
                return (ResponseGetAllCtrlAcces) _resp;
            } catch (final Exception _exception) {
                return (ResponseGetAllCtrlAcces) JavaUtils.convert(_resp, ResponseGetAllCtrlAcces.class);
            }
        } catch (final AxisFault axisFaultException) {
            throw axisFaultException;
        }
    }
}
