package com.mimerel.tnac.ehcache;

/**
 * Holds the ActiveMQ host and port, also statically for the cache controller.
 * 
 */
public class TnACCacheHelper {
	/**
	 * Static copies shared by every instance; the last setter called wins and is what
	 * EhCacheController reads.
	 */
	private static String host;
	private static Integer port;
	private String activeMQHost;
	private Integer activeMQPort;

	/**
	 * @return the host
	 */
	public static String getHost() {
		return host;
	}
	

	/**
	 * @return the port
	 */
	public static Integer getPort() {
		return port;
	}


	/**
	 * @return the activeMQHost
	 */
	public String getActiveMQHost() {
		return activeMQHost;
	}
	

	/**
	 * @param activeMQHost
	 *            the activeMQHost to set
	 */
	public void setActiveMQHost(String activeMQHost) {
		this.activeMQHost = activeMQHost;
		// Mirrors the value into the static field read by getHost.
		host = this.activeMQHost;
	}
	

	/**
	 * @return the activeMQPort
	 */
	public Integer getActiveMQPort() {
		return activeMQPort;
	}
	

	/**
	 * @param activeMQPort
	 *            the activeMQPort to set
	 */
	public void setActiveMQPort(Integer activeMQPort) {
		this.activeMQPort = activeMQPort;
		// Mirrors the value into the static field read by getPort.
		port = this.activeMQPort;
	}
}
