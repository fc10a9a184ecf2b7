/*
 * Mirrors DeviceState's fields but keeps the state values as a raw byte array instead of a
 * CircularIntArray. It reuses DeviceState.PK, so both forms key a device the same way. It converts
 * nothing itself: the bytes are stored and returned exactly as given.
 */
package com.mimerel.tnac.object.device;

public class DeviceStateSerialization {

	// Primary key /////////////////////////////////////////////////////////////
	private DeviceState.PK m_pk;

	// Fields //////////////////////////////////////////////////////////////////
	private String m_batteryStatus;

	private boolean m_isOffline;

	private int m_offlineQueueSize;

	/**
	 * The array is kept by reference, not copied, so later writes to the caller's array change
	 * this object's state.
	 */
	private byte[] m_serializedState;

	// Getters / Setters ///////////////////////////////////////////////////////
	public void setPk(DeviceState.PK m_pk) {
		this.m_pk = m_pk;
	}

	public DeviceState.PK getPk() {
		return m_pk;
	}

	public void setBatteryStatus(String m_batteryStatus) {
		this.m_batteryStatus = m_batteryStatus;
	}

	public String getBatteryStatus() {
		return m_batteryStatus;
	}

	public void setOfflineQueueSize(int m_offlineQueueSize) {
		this.m_offlineQueueSize = m_offlineQueueSize;
	}

	public int getOfflineQueueSize() {
		return m_offlineQueueSize;
	}

	public void setIsOffline(boolean m_isOffline) {
		this.m_isOffline = m_isOffline;
	}

	public boolean getIsOffline() {
		return m_isOffline;
	}

	public void setSerializedState(byte[] serializedState) {
		m_serializedState = serializedState;
	}

	public byte[] getSerializedState() {
		return m_serializedState;
	}
}
