/*
 * Response wrapper for a performance catalog export; JAXB fills its one field from the return
 * element of exportPerformanceCatalogResponse.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exportPerformanceCatalogResponse", propOrder = {
	"_return"
})
public class ExportPerformanceCatalogResponse {

	// The underscore avoids the reserved word return, while the XML element keeps that exact name.
	@XmlElement(name = "return")
	protected CatalogExportPerformanceResultData _return;

	public CatalogExportPerformanceResultData getReturn() {
		return _return;
	}

	public void setReturn(
			CatalogExportPerformanceResultData value) {
		this._return = value;
	}

}
