/*
 * JAXB-bound web-method result that holds a list of event data and a list of catalog-export
 * warnings. Both are nillable elements, written in that order.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "catalogExportPerformanceResultData", propOrder = {
		"eventDatas", "exportCatalogWarnings" })
public class CatalogExportPerformanceResultData extends WebMethodResult {

	@XmlElement(nillable = true)
	protected List<EventData> eventDatas;
	@XmlElement(nillable = true)
	protected List<ExportCatalogWarning> exportCatalogWarnings;

	// Creates the list on first access so it is never null; there is no setter, so callers add
	// items to the returned list directly.
	public List<EventData> getEventDatas() {
		if (eventDatas == null) {
			eventDatas = new ArrayList<EventData>();
		}
		return this.eventDatas;
	}

	// Creates the list on first access in the same way as getEventDatas, and callers fill the
	// returned list in place.
	public List<ExportCatalogWarning> getExportCatalogWarnings() {
		if (exportCatalogWarnings == null) {
			exportCatalogWarnings = new ArrayList<ExportCatalogWarning>();
		}
		return this.exportCatalogWarnings;
	}

}
