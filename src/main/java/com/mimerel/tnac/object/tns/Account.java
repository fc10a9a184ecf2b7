/*
 * Plain holder for three TNCe account values: username, password and slot, each stored as text
 * with no checks. Unlike the other holders shown, it does not implement Serializable.
 */
package com.mimerel.tnac.object.tns;

/**
 * Represents a TNCe account.
 * 
 */
public class Account {

	private String m_tncePassword;

	private String m_tnceSlot;

	private String m_tnceUsername;

	public String getTncePassword() {
		return m_tncePassword;
	}

	public void setTncePassword(String tncePassword) {
		m_tncePassword = tncePassword;
	}

	public String getTnceSlot() {
		return m_tnceSlot;
	}

	public void setTnceSlot(String tnceSlot) {
		m_tnceSlot = tnceSlot;
	}

	public String getTnceUsername() {
		return m_tnceUsername;
	}

	public void setTnceUsername(String tnceUsername) {
		m_tnceUsername = tnceUsername;
	}

}
