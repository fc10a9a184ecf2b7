/*
 * Holds a sound's serialized bytes under a composite key of organizer, sound and institution
 * codes. The key's equals and hashCode combine the superclass result with the organizer and sound
 * codes only, so the institution code is carried but not compared.
 */
package com.mimerel.tnac.object.device;

import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;

public class Sound implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static class PK extends PrimaryKey {

		private static final long serialVersionUID = 1L;

		private String m_soundCode;
		private String m_institutionCode;
		private String m_fkOrganizerCode;

		public String getFkOrganizerCode() {
			return m_fkOrganizerCode;
		}

		public void setFkOrganizerCode(String fkOrganizerCode) {
			this.m_fkOrganizerCode = fkOrganizerCode;
		}

		public PK() {
		}

		// Builds a key from the organizer code and the sound code.
		public PK(String fkOrganizerCode, String soundCode) {
			this.m_fkOrganizerCode = fkOrganizerCode;
			this.m_soundCode = soundCode;			
		}
		
		/**
		 * Arguments come in organizer, sound, institution order; the two-argument constructor
		 * leaves the institution code null.
		 */
		public PK(String fkOrganizerCode, String soundCode, String fkInstitutionCode) {
			this.m_soundCode = soundCode;
			this.m_institutionCode = fkInstitutionCode;
			this.m_fkOrganizerCode = fkOrganizerCode;
		}

		public String getSoundCode() {
			return m_soundCode;
		}

		public void setSoundCode(String soundCode) {
			this.m_soundCode = soundCode;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			// Mixes the organizer code, then the sound code, into the superclass hash with factor
			// 31, treating null as 0, matching the fields that equals compares.
			int result = super.hashCode();
			result = prime * result + ((m_fkOrganizerCode == null) ? 0 : m_fkOrganizerCode.hashCode());
			result = prime * result + ((m_soundCode != null) ? m_soundCode.hashCode() : 0);
			return result;
		}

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
			// Null-safe comparisons: two null codes match, while null against non-null does not.
			if (m_fkOrganizerCode == null) {
				if (other.m_fkOrganizerCode != null) {
					return false;
				}
			} else if (!m_fkOrganizerCode.equals(other.m_fkOrganizerCode)) {
				return false;
			}
			if (m_soundCode == null) {
				if (other.m_soundCode != null) {
					return false;
				}
			} else if (!m_soundCode.equals(other.m_soundCode)) {
				return false;
			}
			return true;
		}

		public String getInstitutionCode() {
			return m_institutionCode;
		}

		public void setInstitutionCode(String fkInstitutionCode) {
			this.m_institutionCode = fkInstitutionCode;
		}		
		
	}

	/**
	 * m_pk
	 */
	private PK m_pk;

	/**
	 * m_serializedSound
	 */
	private byte[] m_serializedSound;

	public PK getPk() {
		return m_pk;
	}

	public void setPk(PK pk) {
		this.m_pk = pk;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes a caller makes to it show up in this
	 * object; the setter likewise keeps the caller's array.
	 */
	public byte[] getSerializedSound() {
		return m_serializedSound;
	}

	public void setSerializedSound(byte[] serializedSound) {
		this.m_serializedSound = serializedSound;
	}	
}
