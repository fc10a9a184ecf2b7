/*
 * Response wrapper for a catalog export, holding the CatalogExportResultData that JAXB unmarshals
 * from the single return element.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exportCatalogResponse", propOrder = {
	"_return"
})
public class ExportCatalogResponse {

	// The name is given explicitly because return is a Java keyword and cannot be the field name.
	@XmlElement(name = "return")
	protected CatalogExportResultData _return;

	public CatalogExportResultData getReturn() {
		return _return;
	}

	public void setReturn(
			CatalogExportResultData value) {
		this._return = value;
	}

}
