/*
 * Carries filter values for a device lookup: an organizer code, an optional institution code,
 * device type names as strings and an optional model array. All of them are exposed through plain
 * getters and setters.
 */
package com.mimerel.tnac.object.device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public class DeviceModelQuery {

	String m_organizer = null;

	List<String> m_types = new ArrayList<String>();

	String[] m_model = null;

	String m_institutionCode = null;

	public DeviceModelQuery(String code, String institutionCode, EnumSet<DeviceType> devices) {
		m_organizer = code;
		m_institutionCode = institutionCode;
		// Types are stored by name(), so an EnumSet of PDA and PC gives ["PDA", "PC"] in
		// declaration order. A null set throws NullPointerException, and model stays null.
		m_types = new ArrayList<String>(devices.size());
		for (DeviceType deviceType : devices) {
			m_types.add(deviceType.name());
		}

	}

	public DeviceModelQuery(String code, String devicetype, String[] model) {
		m_organizer = code;
		// Arrays.asList returns a fixed-size one-element list, so adding to getDeviceTypes()
		// afterward throws UnsupportedOperationException. Institution code stays null with this
		// constructor.
		m_types = Arrays.asList(new String[] { devicetype });
		m_model = model;
	}

	public DeviceModelQuery(String code, String devicetype, String[] model, String institutionCode) {
		m_organizer = code;
		m_types = Arrays.asList(new String[] { devicetype });
		m_model = model;
		m_institutionCode = institutionCode;
	}

	public String getInstitutionCode() {
		return m_institutionCode;
	}

	public void setInstitutionCode(String institutionCode) {
		m_institutionCode = institutionCode;
	}

	public String getFkOrganizerCode() {
		return m_organizer;
	}

	public void setFkOrganizerCode(String organizerCode) {
		m_organizer = organizerCode;
	}

	public List<String> getDeviceTypes() {
		return m_types;
	}

	public void setDeviceTypes(List<String> types) {
		m_types = types;
	}

	public String[] getModel() {
		return m_model;
	}

	public void setModel(String[] model) {
		m_model = model;
	}

}
