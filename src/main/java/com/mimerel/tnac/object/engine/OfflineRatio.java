/*
 * Holds, for one device code, a count of offline checks and a percentage. It is a serializable
 * value object with no logic beyond its constructors, getters and setters.
 */
package com.mimerel.tnac.object.engine;

import java.io.Serializable;

public class OfflineRatio implements Serializable {

	private static final long serialVersionUID = 1L;
	private String m_deviceCode = null;
	private int m_offlineChecks; // number of offline controls
	private int m_percentage; // the percentage relative to the total number of
								// controls

	public OfflineRatio() {
		// Both counters are set to zero here. The device code stays null until it is set.
		m_offlineChecks = 0;
		m_percentage = 0;
	}

	/**
	 * Values are stored exactly as passed. Because the percentage is an int, this class does no
	 * rounding or range check on it.
	 */
	public OfflineRatio(String deviceCode, int offlineChecks, int percentage) {
		m_deviceCode = deviceCode;
		m_offlineChecks = offlineChecks;
		m_percentage = percentage;
	}

	// Getters & Setters
	public String getDeviceCode() {
		return m_deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.m_deviceCode = deviceCode;
	}

	public int getOfflineChecks() {
		return m_offlineChecks;
	}

	public void setOfflineChecks(int offlineChecks) {
		this.m_offlineChecks = offlineChecks;
	}

	public int getPercentage() {
		return m_percentage;
	}

	public void setPercentage(int percentage) {
		this.m_percentage = percentage;
	}

}
