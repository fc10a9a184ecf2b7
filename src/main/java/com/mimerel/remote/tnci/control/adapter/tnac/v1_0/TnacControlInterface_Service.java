package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "TnacControlInterface", 
                  wsdlLocation = "/wsdl/tnci/v1_0/TnacControlInterface.wsdl",
                  targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/") 
public class TnacControlInterface_Service extends Service {

    private static final Logger logger = Logger.getLogger(TnacControlInterface_Service.class.getName());

    private static final URL TNACCONTROLINTERFACE_WSDL_LOCATION;

    static {
        // The WSDL is a resource on the class path. If it is missing, only a warning is logged and
        // the location is null, so class loading still succeeds.
        URL url = TnacControlInterface_Service.class.getResource("/wsdl/tnci/v1_0/TnacControlInterface.wsdl");
        if (url == null) {
            logger.warning("Failed to find the wsdl resource /wsdl/tnci/v1_0/TnacControlInterface.wsdl on the class path");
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
     * Uses the location found at class load, which is null if the WSDL resource is missing. The
     * service name must match the one declared in the WSDL.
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
