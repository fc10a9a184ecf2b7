/**
 * ExternalAccessControlServicePortBindingStub.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_2;

/**
 * Client-side Axis stub for four remote SOAP operations: getCatalog, getTimeZone, exportList and
 * importControlledTicket. A static initializer describes each operation's parameters, return type
 * and wrapped literal style. The constructor picks or creates an Axis Service and queues the
 * class, XML name and factories of every bean and enumeration used in the messages. Each operation
 * method checks for an endpoint and gets a Call from createCall, which registers the queued types
 * on the stub's first call. It then sets SOAP options, invokes with positional arguments, and
 * casts or converts the response.
 */
public class ExternalAccessControlServicePortBindingStub extends org.apache.axis.client.Stub implements com.mimerel.generated.wsdl2java.remote.tnci.v1_2.ExternalAccessControlService_PortType {
    /**
     * The four vectors are parallel lists: entry i of each holds one type's Java class, XML name,
     * serializer factory and deserializer factory. The constructor fills them and createCall reads
     * them.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Shared by every stub instance; index 0 is getCatalog, 1 is getTimeZone, 2 is exportList and
     * 3 is importControlledTicket, and each operation method picks its descriptor by that fixed
     * index.
     */
    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        // The array size must match the number of descriptors _initOperationDesc1 stores; a fifth
        // store would throw ArrayIndexOutOfBoundsException during class initialization.
        _operations = new org.apache.axis.description.OperationDesc[4];
        _initOperationDesc1();
    }

    /**
     * Builds each operation's descriptor with its parameters in the same order that the matching
     * method passes its arguments to invoke, since the arguments are paired with parameter
     * descriptors by position.
     */
    private static void _initOperationDesc1(){
        org.apache.axis.description.OperationDesc oper;
        org.apache.axis.description.ParameterDesc param;
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("getCatalog");
        // Each parameter here is IN only and has a boxed or object Java class, so null arguments
        // are possible; the two false flags say it travels neither in an input header nor an
        // output header.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "requestId"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), java.lang.Integer.class, false, false);
        // Marks the element as optional, so a null argument may be left out of the request rather
        // than sent.
        param.setOmittable(true);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "seasonCode"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "eventCode"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        // dateTime values travel as Calendar objects, so the caller sets both the instant and its
        // time zone through the Calendar it passes.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "fromDate"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "dateTime"), java.util.Calendar.class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "toDate"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "dateTime"), java.util.Calendar.class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        // The result is read from an element named return, whose XML type maps to CatalogResult
        // through the registrations queued in the constructor.
        oper.setReturnType(new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "catalogResult"));
        oper.setReturnClass(com.mimerel.generated.wsdl2java.remote.tnci.v1_2.CatalogResult.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "return"));
        // Wrapped document/literal style: arguments become child elements of a wrapper named after
        // the operation, and no SOAP encoding rules apply.
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        _operations[0] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("getTimeZone");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "requestId"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), java.lang.Integer.class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "institutionCode"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "organizerCode"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        // getTimeZone's result is read as a TimeZoneResult, mapped through the timeZoneResult
        // registration.
        oper.setReturnType(new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "timeZoneResult"));
        oper.setReturnClass(com.mimerel.generated.wsdl2java.remote.tnci.v1_2.TimeZoneResult.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "return"));
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        _operations[1] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("exportList");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "requestId"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), java.lang.Integer.class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        // The list type and ticket type parameters are enumerations, written through the enum
        // factories registered for their XML names.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "listType"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "listType"), com.mimerel.generated.wsdl2java.remote.tnci.v1_2.ListType.class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "ticketType"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "ticketType"), com.mimerel.generated.wsdl2java.remote.tnci.v1_2.TicketType.class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "eventCode"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        // productCodes pairs the xsd:string element type with a String array class, so this one
        // parameter carries a list of codes.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "productCodes"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String[].class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "paginationStart"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "pageSize"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "long"), java.lang.Long.class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "accessControlListResult"));
        oper.setReturnClass(com.mimerel.generated.wsdl2java.remote.tnci.v1_2.AccessControlListResult.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "return"));
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        _operations[2] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("importControlledTicket");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "requestId"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), java.lang.Integer.class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        // Takes an array of ControlledTicket beans, written with the bean factories registered for
        // controlledTicket.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "controlledTickets"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "controlledTicket"), com.mimerel.generated.wsdl2java.remote.tnci.v1_2.ControlledTicket[].class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "webMethodResult"));
        oper.setReturnClass(com.mimerel.generated.wsdl2java.remote.tnci.v1_2.WebMethodResult.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "return"));
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        _operations[3] = oper;

    }

    /**
     * With no service given, the chained constructor creates a new Axis Service; no endpoint is
     * set, so every operation throws NoEndPointException until an endpoint is set on the stub.
     */
    public ExternalAccessControlServicePortBindingStub() throws org.apache.axis.AxisFault {
         this(null);
    }

    /**
     * The service-only constructor must run first because it sets up the service and the type
     * tables; after that, the given URL becomes the target of every call.
     */
    public ExternalAccessControlServicePortBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
         this(service);
         super.cachedEndpoint = endpointURL;
    }

    /**
     * A null service is replaced with a new Axis client Service; this constructor only queues type
     * registrations, which reach the service through the first created Call.
     */
    public ExternalAccessControlServicePortBindingStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
            java.lang.Class cls;
            javax.xml.namespace.QName qName;
            javax.xml.namespace.QName qName2;
            // Structured types use the bean factories and enumerations use the enum factories;
            // each is stored as a factory class rather than an instance, a case createCall tests
            // for.
            java.lang.Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
            java.lang.Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
            java.lang.Class enumsf = org.apache.axis.encoding.ser.EnumSerializerFactory.class;
            java.lang.Class enumdf = org.apache.axis.encoding.ser.EnumDeserializerFactory.class;
            java.lang.Class arraysf = org.apache.axis.encoding.ser.ArraySerializerFactory.class;
            java.lang.Class arraydf = org.apache.axis.encoding.ser.ArrayDeserializerFactory.class;
            java.lang.Class simplesf = org.apache.axis.encoding.ser.SimpleSerializerFactory.class;
            java.lang.Class simpledf = org.apache.axis.encoding.ser.SimpleDeserializerFactory.class;
            java.lang.Class simplelistsf = org.apache.axis.encoding.ser.SimpleListSerializerFactory.class;
            java.lang.Class simplelistdf = org.apache.axis.encoding.ser.SimpleListDeserializerFactory.class;
            // Each block appends to all four vectors in the same order, keeping index i aligned; a
            // block that missed one vector would pair later types with the wrong names or
            // factories.
            qName = new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "accessControlListData");
            cachedSerQNames.add(qName);
            cls = com.mimerel.generated.wsdl2java.remote.tnci.v1_2.AccessControlListData.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "accessControlListItem");
            cachedSerQNames.add(qName);
            cls = com.mimerel.generated.wsdl2java.remote.tnci.v1_2.AccessControlListItem.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "accessControlListResult");
            cachedSerQNames.add(qName);
            cls = com.mimerel.generated.wsdl2java.remote.tnci.v1_2.AccessControlListResult.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            // Enumeration types such as this one get enum factories instead of bean factories.
            qName = new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "cancellationCauseEnum");
            cachedSerQNames.add(qName);
            cls = com.mimerel.generated.wsdl2java.remote.tnci.v1_2.CancellationCauseEnum.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(enumsf);
            cachedDeserFactories.add(enumdf);

            qName = new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "catalogResult");
            cachedSerQNames.add(qName);
            cls = com.mimerel.generated.wsdl2java.remote.tnci.v1_2.CatalogResult.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "controlledTicket");
            cachedSerQNames.add(qName);
            cls = com.mimerel.generated.wsdl2java.remote.tnci.v1_2.ControlledTicket.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "controlResultEnum");
            cachedSerQNames.add(qName);
            cls = com.mimerel.generated.wsdl2java.remote.tnci.v1_2.ControlResultEnum.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(enumsf);
            cachedDeserFactories.add(enumdf);

            qName = new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "entranceControlData");
            cachedSerQNames.add(qName);
            cls = com.mimerel.generated.wsdl2java.remote.tnci.v1_2.EntranceControlData.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "eventControlData");
            cachedSerQNames.add(qName);
            cls = com.mimerel.generated.wsdl2java.remote.tnci.v1_2.EventControlData.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "itemControlData");
            cachedSerQNames.add(qName);
            cls = com.mimerel.generated.wsdl2java.remote.tnci.v1_2.ItemControlData.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "listType");
            cachedSerQNames.add(qName);
            cls = com.mimerel.generated.wsdl2java.remote.tnci.v1_2.ListType.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(enumsf);
            cachedDeserFactories.add(enumdf);

            qName = new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "performanceTreatedData");
            cachedSerQNames.add(qName);
            cls = com.mimerel.generated.wsdl2java.remote.tnci.v1_2.PerformanceTreatedData.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "productControlData");
            cachedSerQNames.add(qName);
            cls = com.mimerel.generated.wsdl2java.remote.tnci.v1_2.ProductControlData.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "ticketType");
            cachedSerQNames.add(qName);
            cls = com.mimerel.generated.wsdl2java.remote.tnci.v1_2.TicketType.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(enumsf);
            cachedDeserFactories.add(enumdf);

            qName = new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "timeSpan");
            cachedSerQNames.add(qName);
            cls = com.mimerel.generated.wsdl2java.remote.tnci.v1_2.TimeSpan.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "timeZoneResult");
            cachedSerQNames.add(qName);
            cls = com.mimerel.generated.wsdl2java.remote.tnci.v1_2.TimeZoneResult.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "webMethodResult");
            cachedSerQNames.add(qName);
            cls = com.mimerel.generated.wsdl2java.remote.tnci.v1_2.WebMethodResult.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

    }

    /**
     * Builds a new Call for each operation and copies the settings cached on the stub: session
     * flag, credentials, endpoint, timeout, port name and custom properties. On the stub's first
     * call it also registers every queued type mapping. Any failure, checked or unchecked, comes
     * back wrapped in an AxisFault.
     */
    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            org.apache.axis.client.Call _call = super._createCall();
            // Session handling is copied only when it was set explicitly; otherwise the Call keeps
            // its own default.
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
            // Every cached property is copied by key; keys are cast to String, so a non-String key
            // throws ClassCastException, which ends up wrapped in an AxisFault.
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                java.lang.String key = (java.lang.String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // All the type mapping information is registered
            // when the first call is made.
            // The type mapping information is actually registered in
            // the TypeMappingRegistry of the service, which
            // is the reason why registration is only needed for the first call.
            synchronized (this) {
                // firstCall reports true once and false after that. The lock makes a concurrent
                // caller wait until registration has finished, so it cannot invoke while the types
                // are still unregistered.
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setEncodingStyle(null);
                    // Walks the four vectors together by index and registers one class, XML name
                    // and factory pair per entry; all 17 entries queued by the constructor are
                    // Class objects.
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        java.lang.Class cls = (java.lang.Class) cachedSerClasses.get(i);
                        javax.xml.namespace.QName qName =
                                (javax.xml.namespace.QName) cachedSerQNames.get(i);
                        java.lang.Object x = cachedSerFactories.get(i);
                        // Both factory classes and factory instances are accepted; an entry of any
                        // other kind is skipped without error.
                        if (x instanceof Class) {
                            java.lang.Class sf = (java.lang.Class)
                                 cachedSerFactories.get(i);
                            java.lang.Class df = (java.lang.Class)
                                 cachedDeserFactories.get(i);
                            _call.registerTypeMapping(cls, qName, sf, df, false);
                        }
                        else if (x instanceof javax.xml.rpc.encoding.SerializerFactory) {
                            org.apache.axis.encoding.SerializerFactory sf = (org.apache.axis.encoding.SerializerFactory)
                                 cachedSerFactories.get(i);
                            org.apache.axis.encoding.DeserializerFactory df = (org.apache.axis.encoding.DeserializerFactory)
                                 cachedDeserFactories.get(i);
                            _call.registerTypeMapping(cls, qName, sf, df, false);
                        }
                    }
                }
            }
            return _call;
        }
        catch (java.lang.Throwable _t) {
            // Wrapping keeps the declared RemoteException contract and keeps the original
            // Throwable as the cause.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends getCatalog with its five arguments in descriptor order and returns the CatalogResult
     * read from the response; null arguments are passed through as they are.
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_2.CatalogResult getCatalog(java.lang.Integer requestId, java.lang.String seasonCode, java.lang.String eventCode, java.util.Calendar fromDate, java.util.Calendar toDate) throws java.rmi.RemoteException {
        // Fails before any Call is built when the stub has no endpoint.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // Descriptor index 0 ties this call to getCatalog's parameter list and return mapping.
        _call.setOperation(_operations[0]);
        // A SOAPAction header is sent, with an empty value.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        // Sets literal use for every call, because createCall does this only on the first call.
        _call.setEncodingStyle(null);
        // Leaves xsi:type attributes off the elements, because literal use relies on the schema
        // for types.
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        // Writes each value inline where it occurs, rather than as shared multi-reference
        // elements.
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        // Names the wrapper element and namespace that the request body is built around.
        _call.setOperationName(new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "getCatalog"));

        // Stub-level headers and attachments are added after the operation is configured and
        // before invoke.
        setRequestHeaders(_call);
        setAttachments(_call);
 // The arguments must follow the order of getCatalog's parameter descriptors, since invoke pairs
 // them by position.
 try {        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {requestId, seasonCode, eventCode, fromDate, toDate});

        // A RemoteException returned as the result value is thrown instead of being returned.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            // Attachments from the response are stored on the stub before the result is handed
            // back.
            extractAttachments(_call);
            try {
                // Normally the deserializer has already produced a CatalogResult; if this cast
                // fails, JavaUtils.convert is asked to convert the value to that class instead.
                return (com.mimerel.generated.wsdl2java.remote.tnci.v1_2.CatalogResult) _resp;
            } catch (java.lang.Exception _exception) {
                return (com.mimerel.generated.wsdl2java.remote.tnci.v1_2.CatalogResult) org.apache.axis.utils.JavaUtils.convert(_resp, com.mimerel.generated.wsdl2java.remote.tnci.v1_2.CatalogResult.class);
            }
        }
  } catch (org.apache.axis.AxisFault axisFaultException) {
  throw axisFaultException;
}
    }

    /**
     * Follows the same request sequence as getCatalog, with descriptor index 1 and the request id,
     * institution code and organizer code as positional arguments.
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_2.TimeZoneResult getTimeZone(java.lang.Integer requestId, java.lang.String institutionCode, java.lang.String organizerCode) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[1]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "getTimeZone"));

        setRequestHeaders(_call);
        setAttachments(_call);
 try {        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {requestId, institutionCode, organizerCode});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            extractAttachments(_call);
            try {
                return (com.mimerel.generated.wsdl2java.remote.tnci.v1_2.TimeZoneResult) _resp;
            } catch (java.lang.Exception _exception) {
                return (com.mimerel.generated.wsdl2java.remote.tnci.v1_2.TimeZoneResult) org.apache.axis.utils.JavaUtils.convert(_resp, com.mimerel.generated.wsdl2java.remote.tnci.v1_2.TimeZoneResult.class);
            }
        }
  } catch (org.apache.axis.AxisFault axisFaultException) {
  throw axisFaultException;
}
    }

    /**
     * Follows the same request sequence with descriptor index 2, sending seven positional
     * arguments and returning an AccessControlListResult.
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_2.AccessControlListResult exportList(java.lang.Integer requestId, com.mimerel.generated.wsdl2java.remote.tnci.v1_2.ListType listType, com.mimerel.generated.wsdl2java.remote.tnci.v1_2.TicketType ticketType, java.lang.String eventCode, java.lang.String[] productCodes, java.lang.String paginationStart, java.lang.Long pageSize) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[2]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "exportList"));

        setRequestHeaders(_call);
        setAttachments(_call);
 // The product code array is passed as a single argument, in fifth place to match the productCodes
 // descriptor.
 try {        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {requestId, listType, ticketType, eventCode, productCodes, paginationStart, pageSize});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            extractAttachments(_call);
            try {
                return (com.mimerel.generated.wsdl2java.remote.tnci.v1_2.AccessControlListResult) _resp;
            } catch (java.lang.Exception _exception) {
                return (com.mimerel.generated.wsdl2java.remote.tnci.v1_2.AccessControlListResult) org.apache.axis.utils.JavaUtils.convert(_resp, com.mimerel.generated.wsdl2java.remote.tnci.v1_2.AccessControlListResult.class);
            }
        }
  } catch (org.apache.axis.AxisFault axisFaultException) {
  throw axisFaultException;
}
    }

    /**
     * Sends the request id and an array of ControlledTicket beans with descriptor index 3, and
     * returns the WebMethodResult read from the response.
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_2.WebMethodResult importControlledTicket(java.lang.Integer requestId, com.mimerel.generated.wsdl2java.remote.tnci.v1_2.ControlledTicket[] controlledTickets) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[3]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "importControlledTicket"));

        setRequestHeaders(_call);
        setAttachments(_call);
 // The ticket array is passed as one argument, in second place to match the controlledTickets
 // descriptor.
 try {        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {requestId, controlledTickets});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            extractAttachments(_call);
            try {
                return (com.mimerel.generated.wsdl2java.remote.tnci.v1_2.WebMethodResult) _resp;
            } catch (java.lang.Exception _exception) {
                return (com.mimerel.generated.wsdl2java.remote.tnci.v1_2.WebMethodResult) org.apache.axis.utils.JavaUtils.convert(_resp, com.mimerel.generated.wsdl2java.remote.tnci.v1_2.WebMethodResult.class);
            }
        }
  } catch (org.apache.axis.AxisFault axisFaultException) {
  throw axisFaultException;
}
    }

}
