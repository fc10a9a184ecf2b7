package com.mimerel.tnac.object.engine;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * The object used for retrieving a historic line.
 *
 */
public class ControlHistoryQuery {

	/**
	 * Each criterion starts null, and none is required by this class.
	 */
	private String m_barcode;
	private String m_deviceCode;
	private Date m_effectiveControlDate;
	private String m_eventCode;
	private String m_institutionCode;
	private String m_organizerCode;
	private String m_productCode;
	private String m_sectorCode;

	/**
	 * Get barcode
	 *
	 * @return String
	 */
	public String getBarcode() {
		return m_barcode;
	}

	/**
	 * Set barcode
	 *
	 * @param m_barcode
	 */
	public void setBarcode(String m_barcode) {
		this.m_barcode = m_barcode;
	}

	/**
	 * Get deviceCode
	 *
	 * @return String
	 */
	public String getDeviceCode() {
		return m_deviceCode;
	}

	/**
	 * Set deviceCode
	 *
	 * @param deviceCode
	 */
	public void setDeviceCode(String deviceCode) {
		this.m_deviceCode = deviceCode;
	}

	/**
	 * Get effectiveControlDate
	 *
	 * @return Date
	 */
	public Date getEffectiveControlDate() {
		return m_effectiveControlDate;
	}

	/**
	 * Set effectiveControlDate
	 *
	 * @param m_effectiveControlDate
	 */
	public void setEffectiveControlDate(Date m_effectiveControlDate) {
		this.m_effectiveControlDate = m_effectiveControlDate;
	}

	/**
	 * Get eventCode
	 *
	 * @return String
	 */
	public String getEventCode() {
		return m_eventCode;
	}

	/**
	 * Set eventCode
	 *
	 * @param m_eventCode
	 */
	public void setEventCode(String m_eventCode) {
		this.m_eventCode = m_eventCode;
	}

	/**
	 * Get organizerCode
	 *
	 * @return String
	 */
	public String getOrganizerCode() {
		return m_organizerCode;
	}

	/**
	 * Set organizerCode
	 *
	 * @param m_organizerCode
	 */
	public void setOrganizerCode(String m_organizerCode) {
		this.m_organizerCode = m_organizerCode;
	}

	/**
	 * Get productCode
	 *
	 * @return String
	 */
	public String getProductCode() {
		return m_productCode;
	}

	/**
	 * Set productCode
	 *
	 * @param m_productCode
	 */
	public void setProductCode(String m_productCode) {
		this.m_productCode = m_productCode;
	}

	/**
	 * Get sectorCode
	 *
	 * @return String
	 */
	public String getSectorCode() {
		return m_sectorCode;
	}

	/**
	 * Set sectorCode
	 *
	 * @param sectorCode
	 */
	public void setSectorCode(String sectorCode) {
		this.m_sectorCode = sectorCode;
	}

	@Override
	public String toString() {
		// Output is the simple class name followed by one "name: value" line per field. Null
		// fields print as "null".
		StringBuffer buffer = new StringBuffer(getClass().getSimpleName());
		buffer.append(" dump:\n");
		// getDeclaredFields returns only the runtime class's own fields, with no guaranteed order.
		// For a subclass, only the subclass's fields are listed.
		for (Field attribute : getClass().getDeclaredFields()) {
			// Private fields can be read without setAccessible because the caller is the declaring
			// class. If reading fails, the line keeps only the name and ": ".
			try {
				buffer.append(attribute.getName());
				buffer.append(": ");
				buffer.append(attribute.get(this));
			} catch (IllegalArgumentException | IllegalAccessException e) {
			}
			buffer.append("\n");
		}
		return buffer.toString();
	}

	/**
	 * @return the m_institutionCode
	 */
	public String getInstitutionCode() {
		return m_institutionCode;
	}

	/**
	 * @param m_institutionCode
	 *            the m_institutionCode to set
	 */
	public void setInstitutionCode(String m_institutionCode) {
		this.m_institutionCode = m_institutionCode;
	}
}
