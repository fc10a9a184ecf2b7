/*
 * Warning codes from a catalog export, where each constant's XML value is its own name.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "exportCatalogWarning")
@XmlEnum
public enum ExportCatalogWarning {

	MAIN_SEASON_NOT_RUNNING,
	MAIN_SEASON_NOT_FOUND,
	INVALID_ACCESS_CONTROL_TYPE;

	public String value() {
		return name();
	}

	/**
	 * The lookup is case-sensitive, and an unknown string throws IllegalArgumentException.
	 */
	public static ExportCatalogWarning fromValue(
			String v) {
		return valueOf(v);
	}

}
