/*
 * Holds a ticketing provider's connection settings (username, password, host, port and scheme)
 * together with its organism code, institution code and active flag. The provider is identified by
 * the nested PK, which combines a ticketing provider code, an organizer code and an optional
 * institution code on top of the PrimaryKey base state. PK's equals and hashCode both fold in the
 * PrimaryKey base result, so keys stay consistent when used in hashed collections.
 */
package com.mimerel.tnac.object.ticketingProvider;

import com.mimerel.tnac.util.persistence.PrimaryKey;
import java.io.Serializable;

/**
 * Represents a ticketing provider.
 * 
 */
public class TicketingProvider implements Serializable {

	/**
	 * Composite key for a provider. Values set through its setters change its hashCode, so a PK
	 * should not be changed while it sits in a hashed collection.
	 */
	public static class PK extends PrimaryKey {

		private static final long serialVersionUID = 1L;

		private String m_ticketingProviderCode;

		private String m_organizerCode;
		
		private String m_institutionCode;

		public PK() {
		}

		public PK(String ticketingProviderCode, String organizerCode) {
			m_ticketingProviderCode = ticketingProviderCode;
			m_organizerCode = organizerCode;
		}

		/**
		 * Chains to the two-code constructor so only the institution code is set here; with the
		 * two-code form the institution code stays null.
		 */
		public PK(String ticketingProviderCode, String organizerCode, String institutionCode) {
			this(ticketingProviderCode, organizerCode);
			m_institutionCode = institutionCode;
		}

		public String getTicketingProviderCode() {
			return m_ticketingProviderCode;
		}

		public void setTicketingProviderCode(String ticketingProviderCode) {
			m_ticketingProviderCode = ticketingProviderCode;
		}

		public String getOrganizerCode() {
			return m_organizerCode;
		}

		public void setOrganizerCode(String organizerCode) {
			m_organizerCode = organizerCode;
		}

		/**
		 * Mixes the superclass hash with the ticketing provider, organizer and institution codes,
		 * matching equals.
		 */
		public int hashCode() {
			final int prime = 31;
			// Starts from the PrimaryKey hash so base-class state counts as well; each null code
			// contributes 0, so for example codes ("A", null, null) and ("A", null, null) hash
			// alike.
			int result = super.hashCode();
			result = prime * result + ((m_ticketingProviderCode == null) ? 0 : m_ticketingProviderCode.hashCode());
			result = prime * result + ((m_organizerCode == null) ? 0 : m_organizerCode.hashCode());
			result = prime * result + ((m_institutionCode == null) ? 0 : m_institutionCode.hashCode());
			return result;
		}

		/**
		 * Equal only when the superclass state and the ticketing provider, organizer and
		 * institution codes match; two null codes count as equal.
		 */
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			// The base comparison runs before the instanceof test, so PrimaryKey decides first
			// whether a non-PK argument can be equal.
			if (!super.equals(obj))
				return false;
			// Guards the cast below against arguments that passed the base check but are not PK
			// instances.
			if (!(obj instanceof PK))
				return false;
			PK other = (PK) obj;
			if (m_ticketingProviderCode == null) {
				if (other.m_ticketingProviderCode != null)
					return false;
			} else if (!m_ticketingProviderCode.equals(other.m_ticketingProviderCode))
				return false;
			if (m_organizerCode == null) {
				if (other.m_organizerCode != null)
					return false;
			} else if (!m_organizerCode.equals(other.m_organizerCode))
				return false;
			if (m_institutionCode == null) {
				if (other.m_institutionCode != null)
					return false;
			} else if (!m_institutionCode.equals(other.m_institutionCode))
				return false;
			return true;
		}

		public String getInstitutionCode() {
			return m_institutionCode;
		}

		public void setInstitutionCode(String institutionCode) {
			m_institutionCode = institutionCode;
		}
	}

	private PK m_pk;

	private String m_organismCode;
	
	/**
	 * Kept separately from the institution code inside PK; the two are not synchronised by this
	 * class.
	 */
	private String m_institutionCode;
	
	/**
	 * Primitive flag, so a new instance starts inactive (false) until setIsActive is called.
	 */
	private boolean m_isActive;

	private String m_username;

	private String m_password;
	
	private String m_ticketingProviderHost;
	
	/**
	 * The port is held as text, so no numeric range is checked here.
	 */
	private String m_ticketingProviderPort;
	
	private String m_ticketingProviderScheme;

	public PK getPk() {
		return m_pk;
	}

	public void setPk(PK pk) {
		m_pk = pk;
	}

	public String getOrganismCode() {
		return m_organismCode;
	}

	public void setOrganismCode(String organismCode) {
		m_organismCode = organismCode;
	}

	public String getInstitutionCode() {
		return m_institutionCode;
	}

	public void setInstitutionCode(String institutionCode) {
		m_institutionCode = institutionCode;
	}

	public boolean getIsActive() {
		return m_isActive;
	}

	public void setIsActive(boolean isActive) {
		m_isActive = isActive;
	}
	
	public String getUsername() {
		return m_username;
	}
	
	public void setUsername(String username) {
		m_username = username;
	}

	public String getPassword() {
		return m_password;
	}

	public void setPassword(String password) {
		m_password = password;
	}

	public String getTicketingProviderHost() {
		return m_ticketingProviderHost;
	}

	public void setTicketingProviderHost(String ticketingProviderHost) {
		m_ticketingProviderHost = ticketingProviderHost;
	}

	public String getTicketingProviderPort() {
		return m_ticketingProviderPort;
	}

	public void setTicketingProviderPort(String ticketingProviderPort) {
		m_ticketingProviderPort = ticketingProviderPort;
	}

	public String getTicketingProviderScheme() {
		return m_ticketingProviderScheme;
	}

	public void setTicketingProviderScheme(String ticketingProviderScheme) {
		m_ticketingProviderScheme = ticketingProviderScheme;
	}
}
