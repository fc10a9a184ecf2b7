package com.mimerel.tnac.utils;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.SimpleTargetedChain;
import org.apache.axis.client.Stub;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.transport.http.HTTPSender;
import org.apache.axis.transport.http.HTTPTransport;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Settings of one Axis client of the remote access control service: where it is (scheme, host,
 * port), who logs in, and how long a call may take. The synchronization processes give
 * {@link #getConfiguration()} to the generated service locator, move the locator's address to
 * the configured host with {@link #getPortRelativeToHost(String)} and hand the created port to
 * {@link #setAxisPort(Object)}.
 */
public class AxisConfiguration {

    private static final Log LOGGER = LogFactory.getLog(AxisConfiguration.class);

    private String m_host;

    private String m_port;

    private String m_scheme;

    private Credentials m_credentials;

    /**
     * Whether the configuration is the one of the CDA institution. The transport does not depend
     * on it.
     */
    private boolean m_isCDA;

    /** Timeout of a call in seconds, as text. */
    private String m_mimerelCallsTimeout;

    /**
     * @param host the host name of the remote service
     */
    public void setHost(String host) {
        this.m_host = host;
    }

    /**
     * @param port the port of the remote service, as text
     */
    public void setPort(String port) {
        this.m_port = port;
    }

    /**
     * @param scheme the scheme of the remote service, e.g. "http" or "https"
     */
    public void setScheme(String scheme) {
        this.m_scheme = scheme;
    }

    /**
     * @return the credentials used to log in
     */
    public Credentials getCredentials() {
        return m_credentials;
    }

    /**
     * @param credentials the credentials used to log in
     */
    public void setCredentials(Credentials credentials) {
        this.m_credentials = credentials;
    }

    /**
     * @param isCDA true for the configuration of the CDA institution
     */
    public void setIsCDA(boolean isCDA) {
        this.m_isCDA = isCDA;
    }

    /**
     * @param mimerelCallsTimeout timeout of a call in seconds, as text (e.g. "240")
     */
    public void setMimerelCallsTimeout(String mimerelCallsTimeout) {
        this.m_mimerelCallsTimeout = mimerelCallsTimeout;
    }

    /**
     * Builds the Axis client engine configuration: the HTTP transport (which also serves https
     * addresses) and nothing else.
     *
     * @return the engine configuration for the generated service locator
     */
    public EngineConfiguration getConfiguration() {
        SimpleProvider provider = new SimpleProvider();
        provider.deployTransport(HTTPTransport.DEFAULT_TRANSPORT_NAME, new SimpleTargetedChain(new HTTPSender()));
        return provider;
    }

    /**
     * Moves the address of a port onto the configured scheme, host and port, keeping its path
     * and query. Each part that is not configured is taken from the given address, except that a
     * configured host without a port uses the scheme's default port. For example, with host
     * "tnci.example", port "8443" and scheme "https", "http://localhost:8080/tnci/services/Port"
     * becomes "https://tnci.example:8443/tnci/services/Port"; with the host alone it becomes
     * "http://tnci.example/tnci/services/Port".
     *
     * @param defaultAddress the address of the port as generated in the service locator
     * @return the address on the configured host, or the given address if it is not a URL
     */
    public String getPortRelativeToHost(String defaultAddress) {
        URL url;
        try {
            url = new URL(defaultAddress);
        } catch (MalformedURLException e) {
            LOGGER.warn("The port address " + defaultAddress + " is not a URL; it is used as it is", e);
            return defaultAddress;
        }
        String scheme = StringUtils.isBlank(m_scheme) ? url.getProtocol() : m_scheme.trim();
        String host = StringUtils.isBlank(m_host) ? url.getHost() : m_host.trim();
        String port;
        if (StringUtils.isNotBlank(m_port)) {
            port = m_port.trim();
        } else if (StringUtils.isBlank(m_host) && url.getPort() != -1) {
            port = String.valueOf(url.getPort());
        } else {
            port = null;
        }
        StringBuilder address = new StringBuilder(scheme).append("://").append(host);
        if (port != null) {
            address.append(':').append(port);
        }
        return address.append(url.getFile()).toString();
    }

    /**
     * Sets the login and the call timeout on a port created by the generated service locator.
     * The login is sent as HTTP basic authentication.
     *
     * @param port the port, an Axis {@link Stub}
     */
    public void setAxisPort(Object port) {
        if (!(port instanceof Stub)) {
            LOGGER.warn("The port " + port + " is not an Axis stub: no login and timeout set on it");
            return;
        }
        Stub stub = (Stub) port;
        if (m_credentials != null) {
            stub.setUsername(m_credentials.getUserName());
            stub.setPassword(m_credentials.getPassword());
        }
        if (StringUtils.isNotBlank(m_mimerelCallsTimeout)) {
            stub.setTimeout(Integer.parseInt(m_mimerelCallsTimeout.trim()) * 1000);
        }
    }
}
