package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "TnacControlInterface", 
                  wsdlLocation = "file:/C:/Projects/Acme/TnAC/Trunk/app/config/src/main/resources/wsdl/tnci/com.mimerel.service.tnci.control.adapter.tnac.v1_0.TnacControlInterface.wsdl",
                  targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/") 
public class TnacControlInterface_Service extends Service {

    private static final Logger logger = Logger.getLogger(TnacControlInterface_Service.class.getName());

    private static final URL TNACCONTROLINTERFACE_WSDL_LOCATION;

    static {
        // Because the spec handed to new URL is an absolute file: URL, the base from
        // getResource(".") does not change the result. The location is always that literal path,
        // wherever the class is loaded from.
        URL url = null;
        try {
            URL baseUrl;
            baseUrl = com.mimerel.remote.tnci.control.adapter.tnac.v1_0.TnacControlInterface_Service.class.getResource(".");
            url = new URL(baseUrl, "file:/C:/Projects/Acme/TnAC/Trunk/app/config/src/main/resources/wsdl/tnci/com.mimerel.service.tnci.control.adapter.tnac.v1_0.TnacControlInterface.wsdl");
        } catch (MalformedURLException e) {
            // A malformed URL is only logged, and the location is set to null, so class loading
            // still succeeds.
            logger.warning("Failed to create URL for the wsdl Location: 'file:/C:/Projects/Acme/TnAC/Trunk/app/config/src/main/resources/wsdl/tnci/com.mimerel.service.tnci.control.adapter.tnac.v1_0.TnacControlInterface.wsdl', retrying as a local file");
            logger.warning(e.getMessage());
            url = null;
        }
        TNACCONTROLINTERFACE_WSDL_LOCATION = url;
    }

    /**
     * Lets the caller supply the WSDL URL and service name, bypassing the location built at class
     * load.
     */
    public TnacControlInterface_Service(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Uses the location built at class load, which is null if building the URL failed. The service
     * name must match the one declared in the WSDL.
     */
    public TnacControlInterface_Service() {
        super(TNACCONTROLINTERFACE_WSDL_LOCATION, new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "TnacControlInterface"));
    }
    

    /**
     * 
     * @return
     *     returns TnacControlInterface
     */
    @WebEndpoint(name = "TnacControlInterfacePort")
    public TnacControlInterface getTnacControlInterfacePort() {
        // The port QName must match the port name in the WSDL. Each call asks the service for a
        // new proxy.
        return super.getPort(new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "TnacControlInterfacePort"), TnacControlInterface.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns TnacControlInterface
     */
    @WebEndpoint(name = "TnacControlInterfacePort")
    public TnacControlInterface getTnacControlInterfacePort(WebServiceFeature... features) {
        // Same as the version without arguments, but applies the given features to the proxy it
        // returns.
        return super.getPort(new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "TnacControlInterfacePort"), TnacControlInterface.class, features);
    }

}
