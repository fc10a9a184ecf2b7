/*
 * Records the live status of one device: battery text, an offline flag, an offline queue length
 * and a CircularIntArray of state values. It is keyed by a PK of device code and institution code.
 * Unlike Device.PK, this key's equals and hashCode use both codes, so the same device code under
 * two institutions gives two distinct keys. Because the class is Serializable, a DeviceState with
 * states set can only be serialized if the CircularIntArray it holds is serializable too.
 */
package com.mimerel.tnac.object.device;

import com.mimerel.tnac.access.device.CircularIntArray;
import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;

public class DeviceState implements Serializable {

	private static final long serialVersionUID = 1L;

	// Primary key /////////////////////////////////////////////////////////////
	private PK m_pk;

	// Fields //////////////////////////////////////////////////////////////////
	private String m_batteryStatus;

	private boolean m_isOffline;

	private int m_offlineQueueSize;

	/**
	 * Setter and getter hand over the same CircularIntArray object, so changes made through either
	 * reference show up in this state.
	 */
	private CircularIntArray m_states;

	// Getters / Setters ///////////////////////////////////////////////////////
	public void setPk(PK m_pk) {
		this.m_pk = m_pk;
	}

	public PK getPk() {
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

	public void setStates(CircularIntArray states) {
		m_states = states;
	}

	public CircularIntArray getStates() {
		return m_states;
	}

	// Inner classes ///////////////////////////////////////////////////////////
	public static class PK extends PrimaryKey {

		private static final long serialVersionUID = 1L;

		private String m_deviceCode;

		private String m_institutionCode;

		public PK() {
			// default constructor
		}

		public PK(String deviceCode, String institutionCode) {
			m_deviceCode = deviceCode;
			m_institutionCode = institutionCode;
		}

		public String getDeviceCode() {
			return m_deviceCode;
		}

		public void setDeviceCode(String m_deviceCode) {
			this.m_deviceCode = m_deviceCode;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = super.hashCode();
			// Both codes are folded in by 31. With super hash 1, device hash 2 and institution
			// hash 3, the result is (31*1+2)*31+3 = 1026; nulls add 0.
			result = prime * result + (m_deviceCode == null ? 0 : m_deviceCode.hashCode());
			result = prime * result + (m_institutionCode != null ? m_institutionCode.hashCode() : 0);
			return result;
		}

		/**
		 * Compares the superclass state, then the device code, then the institution code.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!super.equals(obj)) {
				return false;
			}
			if (!(obj instanceof PK)) {
				return false;
			}
			PK other = (PK) obj;
			if (m_deviceCode == null) {
				if (other.m_deviceCode != null) {
					return false;
				}
			} else if (!m_deviceCode.equals(other.m_deviceCode)) {
				return false;
			}
			// Once the device codes match, a null institution code equals only null; otherwise
			// String.equals decides.
			if (m_institutionCode == null) {
				return other.m_institutionCode == null;
			}
			return m_institutionCode.equals(other.m_institutionCode);
		}

		public String getInstitutionCode() {
			return m_institutionCode;
		}

		public void setInstitutionCode(String institutionCode) {
			m_institutionCode = institutionCode;
		}
	}
}
