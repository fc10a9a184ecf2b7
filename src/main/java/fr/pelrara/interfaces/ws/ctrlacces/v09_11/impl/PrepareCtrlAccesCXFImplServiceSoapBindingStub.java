/*
 * Acts as an Axis 1.x client proxy for a SOAP port with six document/literal operations, each
 * sending one request bean and returning one response bean. A static initializer builds one
 * OperationDesc per operation into a shared array, and each public method picks its entry by a
 * fixed index. The constructors fill four parallel vectors that describe the XML-to-Java type
 * mappings. createCall copies the stub's endpoint, credentials, timeout and properties onto a
 * fresh Call, and registers those mappings only on the stub's first call. Every operation needs a
 * cached endpoint beforehand; without one it fails before any Call is created.
 */
package fr.pelrara.interfaces.ws.ctrlacces.v09_11.impl;

import fr.pelrara.interfaces.ws.ctrlacces.v09_11.common.RequestBase;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.common.ResponseBase;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.Codification;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.Manifestation;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.PrepareCtrlAccesPortType;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestFinCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestGetCodificationsCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestInfoCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestListeSeancesCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestPrepareCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestPrepareCtrlAccesByDatesMvts;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestPrepareCtrlAccesByDatesSeances;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseFinCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseGetCodificationsCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseInfoCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseListeSeancesCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponsePrepareCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponsePrepareCtrlAccesByDatesMvts;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponsePrepareCtrlAccesByDatesSeances;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.SupportBilletEnumWS;

import java.util.Enumeration;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;

import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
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

/**
 * PrepareCtrlAccesCXFImplServiceSoapBindingStub
 */
@SuppressWarnings({ "rawtypes", "deprecation" })
public class PrepareCtrlAccesCXFImplServiceSoapBindingStub extends Stub implements PrepareCtrlAccesPortType {

    // Java classes of the type mappings. Index i here pairs with index i of the QName,
    // serializer-factory and deserializer-factory vectors. A new mapping must be appended to all
    // four vectors in the same order, or createCall will register mismatched entries.
    private final Vector<Object> cachedSerClasses = new Vector<Object>();
    // XML type names, one for each entry of cachedSerClasses at the same index; createCall reads
    // them by that index when it registers mappings.
    private final Vector<QName> cachedSerQNames = new Vector<QName>();
    // Serializer factory for each mapping. The constructor stores only factory Class objects,
    // though createCall also accepts ready-made SerializerFactory instances. The size of this
    // vector bounds the registration loop, so it must never be longer than the other three
    // vectors.
    private final Vector<Object> cachedSerFactories = new Vector<Object>();
    // Deserializer factory for each mapping. createCall casts it to a Class or to a
    // DeserializerFactory, depending on which kind it found in cachedSerFactories at the same
    // index.
    private final Vector<Object> cachedDeserFactories = new Vector<Object>();

    // Holds one descriptor per remote operation and is filled once by the static initializer. Each
    // public method reads a hard-coded slot: 0 finCtrlAcces, 1 prepareCtrlAccesByDatesMvts, 2
    // prepareCtrlAccesByDatesSeances, 3 infoCtrlAcces, 4 listeSeances, 5
    // getCodificationsCtrlAcces. Reordering the slots means changing those indexes too. Because
    // the array is static, every stub instance shares it.
    static final OperationDesc[] _operations = new OperationDesc[6];

    /**
     * PrepareCtrlAccesCXFImplServiceSoapBindingStub
     *
     * @param service the service
     */
    public PrepareCtrlAccesCXFImplServiceSoapBindingStub(final Service service) throws org.apache.axis.AxisFault {
        // A null service is accepted and replaced by a new Axis client Service, which is how the
        // no-argument constructor gets a service; a non-null service is used as given.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
        // Factory classes are stored rather than factory instances; createCall later hands these
        // classes to registerTypeMapping.
        final Class<BeanSerializerFactory> beanSerializerFactoryClass = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
        final Class<BeanDeserializerFactory> beanDeserializerFactoryClass = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
        final Class<EnumSerializerFactory> enumSerializerFactoryClass = org.apache.axis.encoding.ser.EnumSerializerFactory.class;
        final Class<EnumDeserializerFactory> enumDeserializerFactoryClass = org.apache.axis.encoding.ser.EnumDeserializerFactory.class;
        final Class<ArraySerializerFactory> arraySerializerFactoryClass = org.apache.axis.encoding.ser.ArraySerializerFactory.class;
        final Class<ArrayDeserializerFactory> arrayDeserializerFactoryClass = org.apache.axis.encoding.ser.ArrayDeserializerFactory.class;
        final Class<SimpleSerializerFactory> simpleSerFactoryClass = org.apache.axis.encoding.ser.SimpleSerializerFactory.class;
        final Class<SimpleDeserializerFactory> simpleDeserFactoryClass = org.apache.axis.encoding.ser.SimpleDeserializerFactory.class;
        final Class<SimpleListSerializerFactory> simpleListSerFactoryClass = org.apache.axis.encoding.ser.SimpleListSerializerFactory.class;
        final Class<SimpleListDeserializerFactory> simpleListDeserFactoryClass = org.apache.axis.encoding.ser.SimpleListDeserializerFactory.class;
        // Each block below appends one mapping to the four vectors in the same order: QName,
        // class, serializer factory, deserializer factory. requestBase and responseBase are named
        // types in the common namespace, while every later entry is in the preparectrlacces
        // namespace.
        QName qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/common", "requestBase");
        cachedSerQNames.add(qName);
        Class<?> cls = RequestBase.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactoryClass);
        cachedDeserFactories.add(beanDeserializerFactoryClass);

        qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/common", "responseBase");
        cachedSerQNames.add(qName);
        cls = ResponseBase.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactoryClass);
        cachedDeserFactories.add(beanDeserializerFactoryClass);

        // A local name that starts with '>' denotes the anonymous type of the element named after
        // the sign, here the requestFinCtrlAcces element. _initOperationDesc1 uses the same string
        // as this operation's parameter type, so the two must stay identical for the bean to be
        // matched.
        qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", ">requestFinCtrlAcces");
        cachedSerQNames.add(qName);
        cls = RequestFinCtrlAcces.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactoryClass);
        cachedDeserFactories.add(beanDeserializerFactoryClass);

        qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
        ">requestGetCodificationsCtrlAcces");
        cachedSerQNames.add(qName);
        cls = RequestGetCodificationsCtrlAcces.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactoryClass);
        cachedDeserFactories.add(beanDeserializerFactoryClass);

        qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", ">requestInfoCtrlAcces");
        cachedSerQNames.add(qName);
        cls = RequestInfoCtrlAcces.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactoryClass);
        cachedDeserFactories.add(beanDeserializerFactoryClass);

        qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                ">requestListeSeancesCtrlAcces");
        cachedSerQNames.add(qName);
        cls = RequestListeSeancesCtrlAcces.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactoryClass);
        cachedDeserFactories.add(beanDeserializerFactoryClass);
        // Both date-based request types follow the same '>' element-type naming and are matched by
        // the parameter types of descriptor slots 1 and 2.
        qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                ">requestPrepareCtrlAccesByDatesMvts");
        cachedSerQNames.add(qName);
        cls = RequestPrepareCtrlAccesByDatesMvts.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactoryClass);
        cachedDeserFactories.add(beanDeserializerFactoryClass);
        qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                ">requestPrepareCtrlAccesByDatesSeances");
        cachedSerQNames.add(qName);
        cls = RequestPrepareCtrlAccesByDatesSeances.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactoryClass);
        cachedDeserFactories.add(beanDeserializerFactoryClass);
        // The response types mirror the requests. Each of the six '>' response QNames appears
        // again as the return type of exactly one operation descriptor.
        qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", ">responseFinCtrlAcces");
        cachedSerQNames.add(qName);
        cls = ResponseFinCtrlAcces.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactoryClass);
        cachedDeserFactories.add(beanDeserializerFactoryClass);
        qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
        ">responseGetCodificationsCtrlAcces");
        cachedSerQNames.add(qName);
        cls = ResponseGetCodificationsCtrlAcces.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactoryClass);
        cachedDeserFactories.add(beanDeserializerFactoryClass);

        qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", ">responseInfoCtrlAcces");
        cachedSerQNames.add(qName);
        cls = ResponseInfoCtrlAcces.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactoryClass);
        cachedDeserFactories.add(beanDeserializerFactoryClass);

        qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
        ">responseListeSeancesCtrlAcces");
        cachedSerQNames.add(qName);
        cls = ResponseListeSeancesCtrlAcces.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactoryClass);
        cachedDeserFactories.add(beanDeserializerFactoryClass);

        qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
        ">responsePrepareCtrlAccesByDatesMvts");
        cachedSerQNames.add(qName);
        cls = ResponsePrepareCtrlAccesByDatesMvts.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactoryClass);
        cachedDeserFactories.add(beanDeserializerFactoryClass);
        qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
        ">responsePrepareCtrlAccesByDatesSeances");
        cachedSerQNames.add(qName);
        cls = ResponsePrepareCtrlAccesByDatesSeances.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactoryClass);
        cachedDeserFactories.add(beanDeserializerFactoryClass);
        // codification and manifestation have plain local names, so they are named schema types.
        // They are mapped as beans, but no operation descriptor here refers to them directly.
        qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", "codification");
        cachedSerQNames.add(qName);
        cls = Codification.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactoryClass);
        cachedDeserFactories.add(beanDeserializerFactoryClass);
        qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", "manifestation");
        cachedSerQNames.add(qName);
        cls = Manifestation.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactoryClass);
        cachedDeserFactories.add(beanDeserializerFactoryClass);
        // These two are registered under plain names, unlike the '>'-prefixed request and response
        // types that the operation descriptors use.
        qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", "requestPrepareCtrlAcces");
        cachedSerQNames.add(qName);
        cls = RequestPrepareCtrlAcces.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactoryClass);
        cachedDeserFactories.add(beanDeserializerFactoryClass);

        qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", "responsePrepareCtrlAcces");
        cachedSerQNames.add(qName);
        cls = ResponsePrepareCtrlAcces.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactoryClass);
        cachedDeserFactories.add(beanDeserializerFactoryClass);

        // This is the only one of the nineteen entries that uses the enum factories instead of the
        // bean factories, so SupportBilletEnumWS is serialized as an enumeration value rather than
        // as a bean. It is also the last entry appended.
        qName = new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", "supportBilletEnumWS");
        cachedSerQNames.add(qName);
        cls = SupportBilletEnumWS.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(enumSerializerFactoryClass);
        cachedDeserFactories.add(enumDeserializerFactoryClass);
    }

    static {
        // Runs once when the class loads, so _operations is complete before any stub instance
        // exists or invokes an operation.
        PrepareCtrlAccesCXFImplServiceSoapBindingStub._initOperationDesc1();
    }

    /**
     * <strong>_initOperationDesc1</strong>
     */
    private static void _initOperationDesc1() {
        // Builds the six descriptors in one fixed pattern. Each has one IN parameter named after
        // the request element, with its '>' type and bean class, plus a return type, return class
        // and return element name, all in document style with literal use. The slot each
        // descriptor lands in must match the index its public method reads.
        OperationDesc oper = null;
        ParameterDesc param = null;
        oper = new OperationDesc();
        oper.setName("finCtrlAcces");
        // The first QName is the request's element name on the wire and the second is its schema
        // type. The trailing false, false mean the parameter is carried in neither the request
        // header nor the response header.
        param = new ParameterDesc(
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", "requestFinCtrlAcces"),
                ParameterDesc.IN,
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                ">requestFinCtrlAcces"),
                fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestFinCtrlAcces.class, false, false);
        oper.addParameter(param);
        // The return type is the anonymous type of the responseFinCtrlAcces element, while
        // setReturnQName below gives the element name itself that is expected in the response
        // body.
        oper.setReturnType(
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", ">responseFinCtrlAcces"));
        oper.setReturnClass(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseFinCtrlAcces.class);
        oper.setReturnQName(
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", "responseFinCtrlAcces"));
        // Document style with literal use sends the request bean as a body element without SOAP
        // encoding, which agrees with each operation method clearing the encoding style on its
        // Call.
        oper.setStyle(Style.DOCUMENT);
        oper.setUse(Use.LITERAL);
        // finCtrlAcces reads slot 0.
        PrepareCtrlAccesCXFImplServiceSoapBindingStub._operations[0] = oper;
        oper = new OperationDesc();
        oper.setName("prepareCtrlAccesByDatesMvts");
        // The request element name and its '>' type differ only by the prefix; the same naming
        // holds for the other five descriptors.
        param = new ParameterDesc(
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                "requestPrepareCtrlAccesByDatesMvts"),
                ParameterDesc.IN,
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                ">requestPrepareCtrlAccesByDatesMvts"),
                fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestPrepareCtrlAccesByDatesMvts.class, false,
                false);
        oper.addParameter(param);
        oper.setReturnType(
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                ">responsePrepareCtrlAccesByDatesMvts"));
        oper.setReturnClass(
                fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponsePrepareCtrlAccesByDatesMvts.class);
        oper.setReturnQName(
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                "responsePrepareCtrlAccesByDatesMvts"));
        oper.setStyle(Style.DOCUMENT);
        oper.setUse(Use.LITERAL);
        // prepareCtrlAccesByDatesMvts reads slot 1.
        PrepareCtrlAccesCXFImplServiceSoapBindingStub._operations[1] = oper;
        oper = new OperationDesc();
        oper.setName("prepareCtrlAccesByDatesSeances");
        param = new ParameterDesc(
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                "requestPrepareCtrlAccesByDatesSeances"),
                ParameterDesc.IN,
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                ">requestPrepareCtrlAccesByDatesSeances"),
                fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestPrepareCtrlAccesByDatesSeances.class,
                false, false);
        oper.addParameter(param);
        oper.setReturnType(
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                ">responsePrepareCtrlAccesByDatesSeances"));
        oper.setReturnClass(
                fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponsePrepareCtrlAccesByDatesSeances.class);
        oper.setReturnQName(
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                "responsePrepareCtrlAccesByDatesSeances"));
        oper.setStyle(Style.DOCUMENT);
        oper.setUse(Use.LITERAL);
        // prepareCtrlAccesByDatesSeances reads slot 2.
        PrepareCtrlAccesCXFImplServiceSoapBindingStub._operations[2] = oper;
        oper = new OperationDesc();
        oper.setName("infoCtrlAcces");
        param = new ParameterDesc(
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", "requestInfoCtrlAcces"),
                ParameterDesc.IN,
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                ">requestInfoCtrlAcces"),
                fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestInfoCtrlAcces.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", ">responseInfoCtrlAcces"));
        oper.setReturnClass(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseInfoCtrlAcces.class);
        oper.setReturnQName(
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", "responseInfoCtrlAcces"));
        oper.setStyle(Style.DOCUMENT);
        oper.setUse(Use.LITERAL);
        // infoCtrlAcces reads slot 3.
        PrepareCtrlAccesCXFImplServiceSoapBindingStub._operations[3] = oper;
        oper = new OperationDesc();
        // The operation is named listeSeances while its request and response elements carry the
        // longer names ending in CtrlAcces; the method uses the same short name for its SOAPAction
        // and operation QName.
        oper.setName("listeSeances");
        param = new ParameterDesc(
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                "requestListeSeancesCtrlAcces"),
                ParameterDesc.IN,
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                ">requestListeSeancesCtrlAcces"),
                fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestListeSeancesCtrlAcces.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                ">responseListeSeancesCtrlAcces"));
        oper.setReturnClass(
                fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseListeSeancesCtrlAcces.class);
        oper.setReturnQName(
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                "responseListeSeancesCtrlAcces"));
        oper.setStyle(Style.DOCUMENT);
        oper.setUse(Use.LITERAL);
        // listeSeances reads slot 4.
        PrepareCtrlAccesCXFImplServiceSoapBindingStub._operations[4] = oper;
        oper = new OperationDesc();
        oper.setName("getCodificationsCtrlAcces");
        param = new ParameterDesc(
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                "requestGetCodificationsCtrlAcces"),
                ParameterDesc.IN,
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                ">requestGetCodificationsCtrlAcces"),
                fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestGetCodificationsCtrlAcces.class, false,
                false);
        oper.addParameter(param);
        oper.setReturnType(
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                ">responseGetCodificationsCtrlAcces"));
        oper.setReturnClass(
                fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseGetCodificationsCtrlAcces.class);
        oper.setReturnQName(
                new QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces",
                "responseGetCodificationsCtrlAcces"));
        oper.setStyle(Style.DOCUMENT);
        oper.setUse(Use.LITERAL);
        // getCodificationsCtrlAcces reads slot 5, the last slot of the six-element array.
        PrepareCtrlAccesCXFImplServiceSoapBindingStub._operations[5] = oper;
    }

    /**
     * PrepareCtrlAccesCXFImplServiceSoapBindingStub
     *
     * @throws org.apache.axis.AxisFault the axis fault
     */
    public PrepareCtrlAccesCXFImplServiceSoapBindingStub() throws org.apache.axis.AxisFault {
        // Delegates with a null service, so a new Axis client Service is created. No endpoint is
        // cached, so each operation throws NoEndPointException until cachedEndpoint is set.
        this(null);
    }

    /**
     * PrepareCtrlAccesCXFImplServiceSoapBindingStub
     *
     * @param endpointURL the endpoint url
     * @param service the service
     */
    public PrepareCtrlAccesCXFImplServiceSoapBindingStub(final java.net.URL endpointURL, final javax.xml.rpc.Service service)
            throws org.apache.axis.AxisFault {
        // The delegated constructor collects the type mappings first, and the endpoint is cached
        // afterwards; createCall then copies it onto every Call.
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    /**
     * create call
     *
     * @return the call
     */
    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        // Builds a fresh Call for each invocation and copies stub-level settings onto it. Settings
        // that are null or were never set are skipped, so the Call keeps its own defaults for
        // them.
        try {
            final Call _call = super._createCall();
            // Session maintenance is copied only when it was explicitly set on the stub; otherwise
            // the Call's own default applies.
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            // Username and password are copied independently, so a username without a password, or
            // the reverse, is passed on as it stands.
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            // The timeout is copied only when one was cached; otherwise the Call keeps its own
            // timeout.
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Every cached property is copied onto the Call. Keys are cast to String, so a
            // non-String key raises a ClassCastException, which the catch below turns into an
            // AxisFault.
            final Enumeration<Object> keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                final String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // The lock makes the first-call check and the registration loop atomic for each stub
            // instance. The thread that sees firstCall() return true registers all mappings while
            // other threads wait on the lock. Every later createCall finds firstCall() false and
            // skips the loop.
            synchronized (this) {
                if (firstCall()) {
                    // Clearing the encoding style before registering places the mappings under the
                    // literal (non-encoded) style that the document/literal operations use.
                    _call.setEncodingStyle(null);
                    // The loop is bounded by the serializer-factory vector and reads entry i of
                    // all four vectors together. With the nineteen entries added by the
                    // constructor, i runs from 0 to 18.
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        final Class<?> cls = (Class<?>) cachedSerClasses.get(i);
                        final QName qName = cachedSerQNames.get(i);
                        final Object x = cachedSerFactories.get(i);
                        // The constructor adds only factory Class objects, so this branch handles
                        // every entry it creates; the branch below covers entries holding factory
                        // instances.
                        if (x instanceof Class) {
                            final Class sf = (Class) cachedSerFactories.get(i);

                            final Class df = (Class) cachedDeserFactories.get(i);

                            // The final false leaves an already registered mapping for the same
                            // class and QName in place rather than forcing a replacement.
                            _call.registerTypeMapping(cls, qName, sf, df, false);
                        } else if (x instanceof javax.xml.rpc.encoding.SerializerFactory) {
                            // The serializer is tested against the JAX-RPC interface but cast to
                            // the Axis interface, and the deserializer at the same index must be
                            // an Axis DeserializerFactory.
                            final org.apache.axis.encoding.SerializerFactory sf = (org.apache.axis.encoding.SerializerFactory) cachedSerFactories
                            .get(i);
                            final DeserializerFactory df = (DeserializerFactory) cachedDeserFactories.get(i);
                            _call.registerTypeMapping(cls, qName, sf, df, false);
                        }
                    }
                }
            }
            return _call;
        } catch (final java.lang.Exception _t) {
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /*
     * (non-Javadoc)
     * @see fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.PrepareCtrlAccesPortType#finCtrlAcces(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.
     * RequestFinCtrlAcces)
     */
    @Override
    public fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseFinCtrlAcces finCtrlAcces(final fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestFinCtrlAcces request)
            throws java.rmi.RemoteException {
        // This check runs before createCall, so a stub without an endpoint fails at once with
        // NoEndPointException; no Call is built and the first-call registration is not consumed.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        final Call _call = createCall();
        // Slot 0 supplies the parameter and return descriptions of finCtrlAcces. A wrong index
        // here would serialize the request under another operation's element and type names.
        _call.setOperation(PrepareCtrlAccesCXFImplServiceSoapBindingStub._operations[0]);
        // The SOAPAction header is sent and carries the bare operation name.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("finCtrlAcces");
        // For document/literal messages this clears the SOAP encoding style, disables
        // multi-reference (href) serialization and omits xsi:type attributes, so the body is plain
        // schema-shaped XML.
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_SEND_XSI, Boolean.FALSE);
        // finCtrlAcces sends a SOAP 1.1 envelope.
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        // The operation QName has an empty namespace; the body element name comes from the
        // descriptor's parameter QName.
        _call.setOperationName(new QName("", "finCtrlAcces"));

        // Headers and attachments configured on the stub are copied onto this Call just before
        // sending.
        this.setRequestHeaders(_call);
        this.setAttachments(_call);
        // The request bean is the only argument, matching the single IN parameter of the
        // descriptor.
        final java.lang.Object _resp = _call.invoke(new java.lang.Object[] { request });

        // invoke can return a RemoteException as its result rather than throwing it, so it is
        // rethrown here and callers always see it as an exception.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        } else {
            // Response attachments are collected into the stub before the result is returned.
            this.extractAttachments(_call);
            try {
                // A null result passes this cast and is returned as null. If the deserialized
                // object has another type, the ClassCastException is caught and JavaUtils.convert
                // tries to turn it into the response class.
                return (ResponseFinCtrlAcces) _resp;
            } catch (final java.lang.Exception _exception) {
                return (ResponseFinCtrlAcces) org.apache.axis.utils.JavaUtils.convert(_resp,
                ResponseFinCtrlAcces.class);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.PrepareCtrlAccesPortType#prepareCtrlAccesByDatesMvts(fr.pelrara.interfaces.ws.ctrlacces.v09_11.
     * preparectrlacces.RequestPrepareCtrlAccesByDatesMvts)
     */
    @Override
    public fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponsePrepareCtrlAccesByDatesMvts prepareCtrlAccesByDatesMvts(final fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestPrepareCtrlAccesByDatesMvts request)
            throws java.rmi.RemoteException {
        // As in finCtrlAcces, a missing endpoint aborts before a Call is created.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        final Call _call = createCall();
        // Slot 1 describes the request and response types of the date-of-movement preparation.
        _call.setOperation(PrepareCtrlAccesCXFImplServiceSoapBindingStub._operations[1]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("prepareCtrlAccesByDatesMvts");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_SEND_XSI, Boolean.FALSE);
        // This operation sends a SOAP 1.1 envelope.
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName("", "prepareCtrlAccesByDatesMvts"));

        this.setRequestHeaders(_call);
        this.setAttachments(_call);
        // One request object is sent and one response object is expected, per descriptor slot 1.
        final java.lang.Object _resp = _call.invoke(new java.lang.Object[] { request });

        // A RemoteException delivered as the invoke result is thrown, not cast.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        } else {
            this.extractAttachments(_call);
            try {
                // Falls back to JavaUtils.convert only when the direct cast fails.
                return (ResponsePrepareCtrlAccesByDatesMvts) _resp;
            } catch (final java.lang.Exception _exception) {
                return (ResponsePrepareCtrlAccesByDatesMvts) org.apache.axis.utils.JavaUtils.convert(_resp,
                ResponsePrepareCtrlAccesByDatesMvts.class);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.PrepareCtrlAccesPortType#prepareCtrlAccesByDatesSeances(fr.pelrara.interfaces.ws.ctrlacces.v09_11.
     * preparectrlacces.RequestPrepareCtrlAccesByDatesSeances)
     */
    @Override
    public fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponsePrepareCtrlAccesByDatesSeances prepareCtrlAccesByDatesSeances(final fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestPrepareCtrlAccesByDatesSeances request)
            throws java.rmi.RemoteException {
        // A missing endpoint aborts before a Call is created.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        final Call _call = createCall();
        // Slot 2 pairs this method with the date-of-session descriptor; its request and return
        // QNames must match the mappings registered in the constructor.
        _call.setOperation(PrepareCtrlAccesCXFImplServiceSoapBindingStub._operations[2]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("prepareCtrlAccesByDatesSeances");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_SEND_XSI, Boolean.FALSE);
        // This operation sends a SOAP 1.1 envelope.
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName("", "prepareCtrlAccesByDatesSeances"));

        this.setRequestHeaders(_call);
        this.setAttachments(_call);
        // Headers and attachments from the stub have been applied just before this invoke.
        final java.lang.Object _resp = _call.invoke(new java.lang.Object[] { request });

        // A RemoteException returned by invoke is rethrown unchanged.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        } else {
            this.extractAttachments(_call);
            try {
                // null passes this cast and is returned as null; any other type mismatch goes
                // through JavaUtils.convert.
                return (ResponsePrepareCtrlAccesByDatesSeances) _resp;
            } catch (final java.lang.Exception _exception) {
                return (ResponsePrepareCtrlAccesByDatesSeances) org.apache.axis.utils.JavaUtils.convert(_resp,
                ResponsePrepareCtrlAccesByDatesSeances.class);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.PrepareCtrlAccesPortType#infoCtrlAcces(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces
     * .RequestInfoCtrlAcces)
     */
    @Override
    public fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseInfoCtrlAcces infoCtrlAcces(final fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestInfoCtrlAcces request)
            throws java.rmi.RemoteException {
        // A missing endpoint aborts before a Call is created.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        final Call _call = createCall();
        // Slot 3 gives the infoCtrlAcces parameter and return descriptions.
        _call.setOperation(PrepareCtrlAccesCXFImplServiceSoapBindingStub._operations[3]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("infoCtrlAcces");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_SEND_XSI, Boolean.FALSE);
        // This operation sends a SOAP 1.1 envelope.
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName("", "infoCtrlAcces"));

        this.setRequestHeaders(_call);
        this.setAttachments(_call);
        final java.lang.Object _resp = _call.invoke(new java.lang.Object[] { request });

        // A RemoteException returned by invoke is rethrown instead of being returned.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        } else {
            this.extractAttachments(_call);
            try {
                // Direct cast first, then conversion to ResponseInfoCtrlAcces if the cast fails.
                return (ResponseInfoCtrlAcces) _resp;
            } catch (final java.lang.Exception _exception) {
                return (ResponseInfoCtrlAcces) org.apache.axis.utils.JavaUtils.convert(_resp, ResponseInfoCtrlAcces.class);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.PrepareCtrlAccesPortType#listeSeances(fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.
     * RequestListeSeancesCtrlAcces)
     */
    @Override
    public fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseListeSeancesCtrlAcces listeSeances(final fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestListeSeancesCtrlAcces request)
            throws java.rmi.RemoteException {
        // A missing endpoint aborts before a Call is created.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        final Call _call = createCall();
        // Slot 4 holds the listeSeances descriptor, whose request and response use the
        // ListeSeancesCtrlAcces types.
        _call.setOperation(PrepareCtrlAccesCXFImplServiceSoapBindingStub._operations[4]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("listeSeances");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_SEND_XSI, Boolean.FALSE);
        // This operation sets the SOAP 1.2 constants for its envelope.
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP12_CONSTANTS);
        _call.setOperationName(new QName("", "listeSeances"));

        this.setRequestHeaders(_call);
        this.setAttachments(_call);
        // The single request bean matches the one IN parameter of slot 4.
        final java.lang.Object _resp = _call.invoke(new java.lang.Object[] { request });

        // A RemoteException returned by invoke is rethrown.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        } else {
            this.extractAttachments(_call);
            try {
                // Returned as is when the type matches; otherwise JavaUtils.convert is attempted.
                return (ResponseListeSeancesCtrlAcces) _resp;
            } catch (final java.lang.Exception _exception) {
                return (ResponseListeSeancesCtrlAcces) org.apache.axis.utils.JavaUtils.convert(_resp,
                ResponseListeSeancesCtrlAcces.class);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.PrepareCtrlAccesPortType#getCodificationsCtrlAcces(fr.pelrara.interfaces.ws.ctrlacces.v09_11.
     * preparectrlacces.RequestGetCodificationsCtrlAcces)
     */
    @Override
    public fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseGetCodificationsCtrlAcces getCodificationsCtrlAcces(final fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestGetCodificationsCtrlAcces request)
            throws java.rmi.RemoteException {
        // A missing endpoint aborts before a Call is created.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        final Call _call = createCall();
        // Slot 5 is the last descriptor, for getCodificationsCtrlAcces.
        _call.setOperation(PrepareCtrlAccesCXFImplServiceSoapBindingStub._operations[5]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("getCodificationsCtrlAcces");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_SEND_XSI, Boolean.FALSE);
        // This operation sets the SOAP 1.2 constants for its envelope.
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP12_CONSTANTS);
        _call.setOperationName(new QName("", "getCodificationsCtrlAcces"));

        this.setRequestHeaders(_call);
        this.setAttachments(_call);
        // The request bean is sent as the only argument of the invoke.
        final java.lang.Object _resp = _call.invoke(new java.lang.Object[] { request });

        // A RemoteException returned by invoke is rethrown.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        } else {
            this.extractAttachments(_call);
            try {
                // A null result is returned as null; on a type mismatch the result is converted
                // with JavaUtils.convert to ResponseGetCodificationsCtrlAcces.
                return (ResponseGetCodificationsCtrlAcces) _resp;
            } catch (final java.lang.Exception _exception) {
                return (ResponseGetCodificationsCtrlAcces) org.apache.axis.utils.JavaUtils.convert(_resp,
                ResponseGetCodificationsCtrlAcces.class);
            }
        }
    }
}
