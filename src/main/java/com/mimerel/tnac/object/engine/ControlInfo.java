package com.mimerel.tnac.object.engine;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Summary of successful controls: how many were made with one product, by one device at one gate
 * of an institution, at a control date. Used to rebuild the in-memory counters at start-up.
 */
public class ControlInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m_institutionCode;
	private String m_gateCode;
	private String m_deviceCode;
	private String m_productCode;
	private Timestamp m_controlDate;
	/** number of successful controls summed up in this line */
	private int m_count;

	public String getInstitutionCode() {
		return m_institutionCode;
	}

	public void setInstitutionCode(String institutionCode) {
		this.m_institutionCode = institutionCode;
	}

	public String getGateCode() {
		return m_gateCode;
	}

	public void setGateCode(String gateCode) {
		this.m_gateCode = gateCode;
	}

	public String getDeviceCode() {
		return m_deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.m_deviceCode = deviceCode;
	}

	public String getProductCode() {
		return m_productCode;
	}

	public void setProductCode(String productCode) {
		this.m_productCode = productCode;
	}

	public Timestamp getControlDate() {
		return m_controlDate;
	}

	public void setControlDate(Timestamp controlDate) {
		this.m_controlDate = controlDate;
	}

	public int getCount() {
		return m_count;
	}

	public void setCount(int count) {
		this.m_count = count;
	}

}
