package com.mimerel.tnac.utils;

/**
 * Address and login of the main synchronization host, set in the Spring configuration. Used when
 * no institution gives the host (TNCI 1.1).
 */
public class MainHostParameters {

    private String m_host;

    private String m_port;

    private String m_scheme;

    private Credentials m_credentials;

    /**
     * @return the host name
     */
    public String getHost() {
        return m_host;
    }

    /**
     * @param host the host name to set
     */
    public void setHost(String host) {
        this.m_host = host;
    }

    /**
     * @return the port, as text
     */
    public String getPort() {
        return m_port;
    }

    /**
     * @param port the port to set, as text
     */
    public void setPort(String port) {
        this.m_port = port;
    }

    /**
     * @return the scheme, e.g. "http" or "https"
     */
    public String getScheme() {
        return m_scheme;
    }

    /**
     * @param scheme the scheme to set, e.g. "http" or "https"
     */
    public void setScheme(String scheme) {
        this.m_scheme = scheme;
    }

    /**
     * @return the credentials
     */
    public Credentials getCredentials() {
        return m_credentials;
    }

    /**
     * @param credentials the credentials to set
     */
    public void setCredentials(Credentials credentials) {
        this.m_credentials = credentials;
    }
}
