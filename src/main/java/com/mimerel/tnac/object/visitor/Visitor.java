package com.mimerel.tnac.object.visitor;

import java.io.Serializable;

/**
 * Represents a visitor.
 * 
 */
public class Visitor implements Serializable {

	private String m_firstName;

	private String m_lastName;

	/**
	 * Package-private, unlike the other fields. The getter and setter hand out and keep this same
	 * array, so changes made through either are seen by the visitor.
	 */
	byte[] m_picture;

	/**
	 * Identifier fields are Integer, so null means not set.
	 */
	private Integer m_stxId;

	private String m_stxInstitCode;

	private Integer m_pkVisitorId;

	private Integer m_version;

	public String getFirstName() {
		return m_firstName;
	}

	public void setFirstName(String firstName) {
		this.m_firstName = firstName;
	}

	public String getLastName() {
		return m_lastName;
	}

	public void setLastName(String lastName) {
		this.m_lastName = lastName;
	}

	public byte[] getPicture() {
		return m_picture;
	}

	public void setPicture(byte[] picture) {
		this.m_picture = picture;
	}

	/**
	 * @param stxId
	 *            the stxId to set
	 */
	public void setStxId(Integer stxId) {
		this.m_stxId = stxId;
	}

	/**
	 * @return the stxId
	 */
	public Integer getStxId() {
		return m_stxId;
	}

	/**
	 * @param pkVisitorId
	 *            the pkVisitorId to set
	 */
	public void setPkVisitorId(Integer pkVisitorId) {
		this.m_pkVisitorId = pkVisitorId;
	}

	/**
	 * @return the pkVisitorId
	 */
	public Integer getPkVisitorId() {
		return m_pkVisitorId;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(Integer version) {
		this.m_version = version;
	}

	/**
	 * @return the version
	 */
	public Integer getVersion() {
		return m_version;
	}

	public void setStxInstitCode(String stxInstitCode) {
		this.m_stxInstitCode = stxInstitCode;
	}

	public String getStxInstitCode() {
		return m_stxInstitCode;
	}

}
