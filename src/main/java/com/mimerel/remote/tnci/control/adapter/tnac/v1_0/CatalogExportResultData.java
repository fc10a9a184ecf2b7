/*
 * JAXB-bound web-method result that holds catalog-export warnings and season data, both as
 * nillable list elements in that order.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "catalogExportResultData", propOrder = {
		"exportCatalogWarnings", "seasonDatas" })
public class CatalogExportResultData extends WebMethodResult {

	@XmlElement(nillable = true)
	protected List<ExportCatalogWarning> exportCatalogWarnings;
	@XmlElement(nillable = true)
	protected List<SeasonData> seasonDatas;

	// Creates the list on first access so it is never null; callers add warnings to the returned
	// list directly.
	public List<ExportCatalogWarning> getExportCatalogWarnings() {
		if (exportCatalogWarnings == null) {
			exportCatalogWarnings = new ArrayList<ExportCatalogWarning>();
		}
		return this.exportCatalogWarnings;
	}

	// Creates the list on first access in the same way, so season data is added by editing the
	// returned list.
	public List<SeasonData> getSeasonDatas() {
		if (seasonDatas == null) {
			seasonDatas = new ArrayList<SeasonData>();
		}
		return this.seasonDatas;
	}

}
