/*
 * Builds SOAP requests for a remote access-control backend and returns the decoded response body
 * to the caller. prepare stores the endpoint base and the operator credentials in instance fields.
 * Each public method fills a SoapObject with named properties and passes it to callSoapService.
 * callSoapService wraps the request in an envelope with a WS-Security UsernameToken header, posts
 * it to the base URL plus the service name, and returns the envelope. The public method then casts
 * getResponse() to the type it expects, so prepare must be called before any request.
 */
package com.mimerel.tnac.mobile.android.services;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

/**
 * AccessControlService.
 * Wraps calls to the access control web services.
 *
 */
public class AccessControlService {
    /**
     * Namespace of every request object and prefix of every SOAPAction; the two service names
     * below are appended to it and also form the last path segment of the endpoint URL.
     */
    private static final String TNAC_NAMESPACE = "http://namespaces.vendor.example/";
    private static final String TNAC_CONFIG_SERVICE = "ConfigExporter";
    private static final String TNAC_ENGINE_SERVICE = "EngineExporter";

    /**
     * Set only by prepare and read on every request by callSoapService; until prepare runs they
     * are null, and the endpoint string then starts with the text null, for example
     * null/ConfigExporter.
     */
    private String url;
    private String operatorUsername;
    private String operatorPassword;

    /**
     * Prepare service.
     *
     */
    public void prepare(String url, String username, String password) {
        // Only stores the values; nothing is connected or validated here, so a bad URL or wrong
        // credentials surface only as exceptions from the first request.
        this.url = url;
        this.operatorUsername = username;
        this.operatorPassword = password;
    }

    /**
     * Init configuration by device code.
     *
     */
    public SoapObject initConfigByDeviceCode(String organizerKey,
                                     String deviceCode,
                                     String returnCallback,
                                     String institutionCode, int timeout)
            throws IOException, XmlPullParserException {
        SoapObject request;
        SoapSerializationEnvelope response;
        SoapObject configuration;

        // The request element is named after the operation and placed in the config-service
        // namespace; the property names are the wire names the server reads, so renaming a Java
        // parameter changes nothing but changing a string changes the request.
        request = new SoapObject(TNAC_NAMESPACE + TNAC_CONFIG_SERVICE, "initConfigByDeviceCode");
        request.addProperty("orgCode", organizerKey);
        request.addProperty("deviceCode", deviceCode);
        request.addProperty("deviceCabVersion", returnCallback);
        request.addProperty("institutionCode", institutionCode);

        // Blocks the calling thread for the whole HTTP round trip; the timeout is handed to the
        // transport unchanged.
        response = callSoapService(TNAC_CONFIG_SERVICE, "initConfigByDeviceCode", request, timeout);
        // getResponse decodes the body and raises a fault returned by the server; a body of
        // another type makes this cast throw ClassCastException.
        configuration = (SoapObject) response.getResponse();

        return configuration;
    }

    /**
     * UpdateConfig.
     *
     */
    public SoapObject updateConfig(String organizerKey,
                                   String deviceCode,
                                   String institutionCode, int timeout)
            throws IOException, XmlPullParserException {
        SoapObject request;
        SoapSerializationEnvelope response;
        SoapObject configuration;

        // Same request shape as initConfigByDeviceCode with one property fewer, sent to the same
        // config service.
        request = new SoapObject(TNAC_NAMESPACE + TNAC_CONFIG_SERVICE, "updateConfig");
        request.addProperty("orgCode", organizerKey);
        request.addProperty("deviceCode", deviceCode);
        request.addProperty("institutionCode", institutionCode);

        response = callSoapService(TNAC_CONFIG_SERVICE, "updateConfig", request, timeout);
        configuration = (SoapObject) response.getResponse();

        return configuration;
    }

    /**
     * Handle barcode.
     *
     */
    public SoapObject handleBarcode(String institutionCode,
                              String organizerKey,
                              String barcode,
                              String deviceCode,
                              String batteryLevel,
                              long roundTripTime,
                              String timeStampServer,
                              boolean isForceBarcode, int timeout)
            throws IOException, XmlPullParserException {
        SoapObject request;
        SoapSerializationEnvelope response;
        SoapObject control;

        // Scan checks go to the engine service, so both the namespace here and the service
        // argument below select the engine endpoint.
        request = new SoapObject(TNAC_NAMESPACE + TNAC_ENGINE_SERVICE, "handleBarcode");
        request.addProperty("institutionCode", institutionCode);
        request.addProperty("orgCode", organizerKey);
        request.addProperty("barcode", barcode);
        request.addProperty("deviceCode", deviceCode);
        request.addProperty("batteryStatus", batteryLevel);
        // roundTripTime goes out as a long and isForceBarcode as a boolean; because
        // callSoapService sets implicitTypes, they are written without xsi type attributes.
        request.addProperty("responseTime", roundTripTime);
        request.addProperty("deviceTimeStamp", timeStampServer);
        request.addProperty("isForceBarcode", isForceBarcode);

        response = callSoapService(TNAC_ENGINE_SERVICE, "handleBarcode", request, timeout);
        control = (SoapObject) response.getResponse();

        return control;
    }

    /**
     * Send barcode history.
     *
     */
    public List<SoapObject> sendBarcodeHistory(String institutionCode,
                                         String organizerKey, String productKey, int timeout)
            throws IOException, XmlPullParserException {
        SoapObject request;
        SoapSerializationEnvelope response;
        @SuppressWarnings("unchecked")
        List<SoapObject> history;

        request = new SoapObject(TNAC_NAMESPACE + TNAC_ENGINE_SERVICE, "sendBarcodeHistory");
        request.addProperty("institutionCode", institutionCode);
        request.addProperty("orgCode", organizerKey);
        request.addProperty("barcode", productKey);

        response = callSoapService(TNAC_ENGINE_SERVICE, "sendBarcodeHistory", request, timeout);
        // The response is cast to a list of SoapObject without checking its elements, hence the
        // suppressed warning; an element of another type fails only when a caller reads it as
        // SoapObject.
        history = (List<SoapObject>) response.getResponse();

        return history;
    }

    /**
     * Change check flow.
     *
     */
    public SoapPrimitive changeCheckFlow(String organizerKey, String deviceCode, String institutionCode, int timeout)
            throws IOException, XmlPullParserException {
        SoapObject request;
        SoapSerializationEnvelope response;
        SoapPrimitive checkFlow;

        request = new SoapObject(TNAC_NAMESPACE + TNAC_CONFIG_SERVICE, "changeCheckFlow");
        request.addProperty("institutionCode", institutionCode);
        request.addProperty("orgCode", organizerKey);
        request.addProperty("deviceCode", deviceCode);

        response = callSoapService(TNAC_ENGINE_SERVICE, "changeCheckFlow", request, timeout);
        checkFlow = (SoapPrimitive) response.getResponse();
        return checkFlow;
    }

    /**
     * Update Device Gate.
     *
     */
    public SoapObject updateDeviceGate(String institutionCode,
                                               String organizerKey,
                                               String deviceCode,
                                               String userCode, int timeout)
            throws IOException, XmlPullParserException {
        SoapObject request;
        SoapSerializationEnvelope response;
        SoapObject configuration;

        request = new SoapObject(TNAC_NAMESPACE + TNAC_CONFIG_SERVICE, "updateDeviceGate");
        request.addProperty("institutionCode", institutionCode);
        request.addProperty("orgCode", organizerKey);
        request.addProperty("deviceCode", deviceCode);
        request.addProperty("gateLoginCode", userCode);

        response = callSoapService(TNAC_ENGINE_SERVICE, "updateDeviceGate", request, timeout);
        configuration = (SoapObject) response.getResponse();

        return configuration;

    }

    /**
     * Update Device Inspector.
     *
     */
    public SoapObject updateDeviceInspector(String institutionCode,
                                            String organizerKey,
                                            String deviceCode,
                                            String userCode, int timeout)
            throws IOException, XmlPullParserException {
        SoapObject request;
        SoapSerializationEnvelope response;
        SoapObject configuration;

        request = new SoapObject(TNAC_NAMESPACE + TNAC_CONFIG_SERVICE, "updateDeviceInspector");
        request.addProperty("orgCode", organizerKey);
        request.addProperty("deviceCode", deviceCode);
        request.addProperty("inspectorLoginCode", userCode);
        request.addProperty("institutionCode", institutionCode);

        response = callSoapService(TNAC_ENGINE_SERVICE, "updateDeviceInspector", request, timeout);
        configuration = (SoapObject) response.getResponse();

        return configuration;

    }

    /**
     * Put To Blacklist.
     *
     */
    public SoapObject putToBlackList(String organizerKey,
                                     String deviceCode,
                                     String userCode,
                                     String productKey,
                                     String institutionCode, int timeout)
            throws IOException, XmlPullParserException {
        SoapObject request;
        SoapSerializationEnvelope response;
        SoapObject result;

        request = new SoapObject(TNAC_NAMESPACE + TNAC_CONFIG_SERVICE, "putToBlackList");
        request.addProperty("orgCode", organizerKey);
        request.addProperty("deviceCode", deviceCode);
        request.addProperty("userCode", userCode);
        request.addProperty("barcode", productKey);
        request.addProperty("institutionCode", institutionCode);

        response = callSoapService(TNAC_ENGINE_SERVICE, "putToBlackList", request, timeout);
        result = (SoapObject) response.getResponse();

        return result;

    }

    /**
     * Helpdesk force check.
     *
     */
    public SoapObject helpdeskForceCheckBarcode(String institutionCode,
                                       String organizerKey,
                                       String deviceCode,
                                       String eventKey,
                                       String productKey,
                                       String batteryLevel,
                                       String timeStampServer,
                                       long roundTripTime,
                                       String returnCallback, int timeout)
            throws IOException, XmlPullParserException {
        SoapObject request;
        SoapSerializationEnvelope response;
        SoapObject control;

        request = new SoapObject(TNAC_NAMESPACE + TNAC_ENGINE_SERVICE, "helpdeskForceCheckBarcode");
        request.addProperty("institutionCode", institutionCode);
        request.addProperty("orgCode", organizerKey);
        request.addProperty("deviceCode", deviceCode);
        request.addProperty("eventCode", eventKey);
        request.addProperty("productCode", productKey);
        request.addProperty("batteryStatus", batteryLevel);
        request.addProperty("deviceTimeStamp", timeStampServer);
        request.addProperty("responseTime", roundTripTime);
        request.addProperty("barcode", returnCallback);

        response = callSoapService(TNAC_ENGINE_SERVICE, "helpdeskForceCheckBarcode", request, timeout);
        control = (SoapObject) response.getResponse();

        return control;
    }

    /**
     * Save offline checks.
     *
     */
    public SoapObject saveOfflineChecks(String institutionCode, String deviceCode,
                                                String timeStampServer,
                                                String organizerKey,
                                                int offlineQueueSize,
                                                boolean isAliveCheck,
                                                String lines, int timeout)
            throws IOException, XmlPullParserException {
        SoapObject request;
        SoapSerializationEnvelope response;
        SoapObject control;

        request = new SoapObject(TNAC_NAMESPACE + TNAC_ENGINE_SERVICE, "saveOfflineChecks");
        request.addProperty("institutionCode", institutionCode);
        // An alive check replaces the queued lines with the single entry isAlive;<deviceCode>, for
        // example deviceCode D1 gives isAlive;D1. deviceCode is sent only in that case and lines
        // is ignored; otherwise lines goes out as given.
        if (isAliveCheck) {
            request.addProperty("checks", "isAlive;" + deviceCode);
        } else {
            request.addProperty("checks", lines);
        }

        request.addProperty("deviceTimeStamp", timeStampServer);
        request.addProperty("orgCode", organizerKey);
        request.addProperty("offlineQueueSize", offlineQueueSize);

        response = callSoapService(TNAC_ENGINE_SERVICE, "saveOfflineChecks", request, timeout);
        control = (SoapObject) response.getResponse();

        return control;
    }

    /**
     * Sync White and Black lists.
     *
     */
    @SuppressWarnings("unchecked")
    public Vector syncWhiteBlackLists(String deviceCode,
                                            String organizerKey,
                                            String bListTimestamp,
                                            String wListTimestamp,
                                            String institutionCode, int timeout)
            throws IOException, XmlPullParserException {
        SoapObject request;
        SoapSerializationEnvelope response;

        request = new SoapObject(TNAC_NAMESPACE + TNAC_CONFIG_SERVICE, "SyncWhiteBlackLists");

        request.addProperty("deviceCode", deviceCode);
        request.addProperty("orgCode", organizerKey);
        // An empty timestamp is sent as a null property instead of an empty string. Callers pass
        // an empty string, not null, to mean no timestamp, because equals is called on the
        // argument and a null would throw NullPointerException before the request is built.
        request.addProperty("bListTimestamp",
                bListTimestamp.equals("") ? null : bListTimestamp);
        request.addProperty("wListTimestamp",
                wListTimestamp.equals("") ? null : wListTimestamp);
        request.addProperty("institutionCode", institutionCode);

        response = callSoapService(TNAC_CONFIG_SERVICE, "SyncWhiteBlackLists", request, timeout);
        // This operation name is capitalised on the wire, and the raw Vector is returned as
        // decoded, so callers cast its elements themselves.
        return (Vector) response.getResponse();
    }

    /**
     * Get dashboard.
     *
     */
    public SoapObject getDashBoard(String organizerKey,
                                       String institutionCode, int timeout)
            throws IOException, XmlPullParserException {
        SoapObject request;
        SoapSerializationEnvelope response;

        // The Java method is getDashBoard, but the wire operation and SOAPAction use getDashboard,
        // and only the string reaches the server.
        request = new SoapObject(TNAC_NAMESPACE + TNAC_ENGINE_SERVICE, "getDashboard");
        request.addProperty("institutionCode", institutionCode);
        request.addProperty("orgCode", organizerKey);

        response = callSoapService(TNAC_ENGINE_SERVICE, "getDashboard", request, timeout);
        return (SoapObject) response.getResponse();
    }

    /**
     * Call Web Service.
     *
     */
    @NonNull
    private SoapSerializationEnvelope callSoapService(String service, String method, SoapObject request, int timeout)
            throws IOException, XmlPullParserException {
        // A new envelope and transport are built for each call, so apart from the three fields no
        // header or connection state is shared between requests.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        Element userToken, usernameElem, passwordElem, security;
        HttpTransportSE androidHttpTransport;
        String serviceUrl;

        // The n0 prefix is written literally into the element name rather than derived from a
        // namespace.
        usernameElem = new Element().createElement(null, "n0:Username");
        usernameElem.addChild(Node.IGNORABLE_WHITESPACE, this.operatorUsername);

        passwordElem = new Element().createElement(null, "n0:Password");
        // The Type attribute declares the password as plain text under the WS-Security username
        // token profile, so the operator password is carried in the header exactly as stored.
        passwordElem.setAttribute(null,
                "Type",
                "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-" +
                        "profile-1.0#PasswordText");
        passwordElem.addChild(Element.TEXT, this.operatorPassword);

        // UsernameToken and Security use the WS-Security secext namespace; Security wraps the
        // token and becomes the only outgoing header element.
        userToken = new Element().createElement(
                "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
                "UsernameToken");
        // The Id value is a fixed string sent unchanged on every request.
        userToken.setAttribute(null, "Id", "UsernameToken-5C241539186233C3AD144429215024793");
        userToken.addChild(Node.ELEMENT, usernameElem);
        userToken.addChild(Node.ELEMENT, passwordElem);

        security = new Element().createElement(
                "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
                "Security");
        security.addChild(Node.ELEMENT, userToken);

        envelope.headerOut = new Element[]{security};
        // implicitTypes leaves xsi type attributes off the properties, dotNet false keeps the
        // non-.NET encoding layout, and the request becomes the body.
        envelope.implicitTypes = true;
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);

        // The endpoint is the stored base plus the service name, so base X and service
        // EngineExporter give X/EngineExporter. The SOAPAction below is the namespace plus the
        // service, a slash and the method name.
        serviceUrl = this.url + "/" + service;
        androidHttpTransport = new HttpTransportSE(serviceUrl, timeout);
        // call sends the envelope and fills its body in place; network failures raise IOException
        // and malformed replies raise XmlPullParserException, and both propagate to the public
        // method's caller.
        androidHttpTransport.call(TNAC_NAMESPACE + service + "/" + method, envelope);

        // The same envelope object now holds the parsed reply, which each caller reads through
        // getResponse.
        return envelope;
    }
}
