/*
 * Pairs a composite key with an active flag that is held as a string, not a boolean. The nested PK
 * extends PrimaryKey and carries a device cab code, a cab file and an institution code. Its equals
 * and hashCode add only the cab code to what PrimaryKey contributes, so the cab file and
 * institution code play no part in key equality.
 */
package com.mimerel.tnac.object.device;

import com.mimerel.tnac.util.persistence.PrimaryKey;
import java.io.Serializable;

public class PDACab implements Serializable {

	private PK m_pk;
	/**
	 * Stored as text. The default is Boolean.FALSE.toString(), that is "false", and the setter
	 * accepts any string.
	 */
	private String m_isActive = Boolean.FALSE.toString();

	public static class PK extends PrimaryKey {

		private static final long serialVersionUID = 1L;

		private String m_deviceCabCode;

		private String m_cabFile;

		private String m_institutionCode;

		public PK() {
		}

		public PK(String deviceCabCode, String cabFile, String institutionCode) {
			m_deviceCabCode = deviceCabCode;
			m_cabFile = cabFile;
			m_institutionCode = institutionCode;
		}

		public String getDeviceCabCode() {
			return m_deviceCabCode;
		}

		public void setDeviceCabCode(String deviceCabCode) {
			m_deviceCabCode = deviceCabCode;
		}

		public String getCabFile() {
			return m_cabFile;
		}

		public void setCabFile(String cabFile) {
			m_cabFile = cabFile;
		}

		/**
		 * Folds the cab code into the superclass hash with a factor of 31, and a null code
		 * contributes 0. It uses the same fields as equals, which keeps equal keys hashing alike.
		 */
		public int hashCode() {
			final int PRIME = 31;
			int result = super.hashCode();
			result = PRIME * result + ((m_deviceCabCode == null) ? 0 : m_deviceCabCode.hashCode());
			return result;
		}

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

		/**
		 * @return Returns the m_institutionCode.
		 */
		public String getInstitutionCode() {
		    return m_institutionCode;
		}

		/**
		 * @param institutionCode The m_institutionCode to set.
		 */
		public void setInstitutionCode(String institutionCode) {
		    m_institutionCode = institutionCode;
		}
	}

	public PK getPk() {
		return m_pk;
	}

	public void setPk(PK pk) {
		m_pk = pk;
	}

	public String getIsActive() {
		return m_isActive;
	}

	public void setIsActive(String m_isActive) {
		this.m_isActive = m_isActive;
	}
}
