/*
 * Holds only a composite key that links a device cab code to an organizer code. The nested PK
 * extends PrimaryKey and bases equals and hashCode on the superclass result plus the cab code
 * alone. Two keys that differ only in organizer code therefore compare equal whenever the
 * superclass check passes.
 */
package com.mimerel.tnac.object.device;

import com.mimerel.tnac.util.persistence.PrimaryKey;

public class PDACabActive {

	private PK m_pk;

	public static class PK extends PrimaryKey {

		private static final long serialVersionUID = 1L;

		private String m_deviceCabCode;

		private String m_organizerCode;

		public PK() {
		}

		public PK(String deviceCabCode, String organizerCode) {
			m_deviceCabCode = deviceCabCode;
			m_organizerCode = organizerCode;
		}

		public String getDeviceCabCode() {
			return m_deviceCabCode;
		}

		public void setDeviceCabCode(String deviceCabCode) {
			m_deviceCabCode = deviceCabCode;
		}

		public String getOrganizerCode() {
			return m_organizerCode;
		}

		public void setOrganizerCode(String organizerCode) {
			m_organizerCode = organizerCode;
		}


		public int hashCode() {
			final int PRIME = 31;
			int result = super.hashCode();
			result = PRIME * result + ((m_deviceCabCode == null) ? 0 : m_deviceCabCode.hashCode());
			return result;
		}

		/**
		 * Checks run in this order: same reference, superclass equality, type, then cab code. Two
		 * null cab codes count as equal.
		 */
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (!super.equals(obj))
				return false;
			if (!(obj instanceof PK))
				return false;
			final PK other = (PK) obj;
			if (m_deviceCabCode == null) {
				if (other.m_deviceCabCode != null)
					return false;
			} else if (!m_deviceCabCode.equals(other.m_deviceCabCode))
				return false;
			return true;
		}
	}

	public PK getPk() {
		return m_pk;
	}

	public void setPk(PK pk) {
		m_pk = pk;
	}

}
