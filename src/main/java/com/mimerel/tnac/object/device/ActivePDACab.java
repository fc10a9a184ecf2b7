/*
 * Ties a device cab code to an organizer and an institution through a serializable holder whose
 * only state is its nested PK key. The key compares and hashes on the PrimaryKey superclass state
 * and the device cab code alone. Organizer and institution codes can be read and set, but they
 * never separate two keys.
 */
package com.mimerel.tnac.object.device;

import com.mimerel.tnac.util.persistence.PrimaryKey;
import java.io.Serializable;

public class ActivePDACab implements Serializable {

	// Primary key /////////////////////////////////////////////////////////////
	private PK m_pk;

	public PK getPk() {
		return m_pk;
	}

	public void setPk(PK pk) {
		this.m_pk = pk;
	}

	public static class PK extends PrimaryKey {

		private static final long serialVersionUID = 1L;

		private String m_deviceCabCode;

		private String m_organizerCode;

		private String m_institutionCode;

		public PK() {
			// nothing
		}

		/**
		 * Arguments go in cab, organizer, institution order; swapping two strings still compiles
		 * but stores them in the wrong fields.
		 */
		public PK(String deviceCabCode, String organizerCode, String institutionCode) {
			m_deviceCabCode = deviceCabCode;
			m_organizerCode = organizerCode;
			m_institutionCode = institutionCode;
		}

		public String getInstitutionCode() {
			return m_institutionCode;
		}

		public void setInstitutionCode(String institutionCode) {
			m_institutionCode = institutionCode;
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

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = super.hashCode();
			// With a superclass hash of 2 and a cab-code hash of 7, this gives 31*2+7 = 69; a null
			// cab code adds 0.
			result = prime * result + (m_deviceCabCode == null ? 0 : m_deviceCabCode.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			// Superclass state must match before the cab code is even looked at.
			if (!super.equals(obj)) {
				return false;
			}
			if (!(obj instanceof PK)) {
				return false;
			}
			PK other = (PK) obj;
			if (m_deviceCabCode == null) {
				if (other.m_deviceCabCode != null) {
					return false;
				}
			} else if (!m_deviceCabCode.equals(other.m_deviceCabCode)) {
				return false;
			}
			return true;
		}
	}
}
