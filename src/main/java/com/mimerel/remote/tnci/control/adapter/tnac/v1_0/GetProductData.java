/*
 * Request wrapper that asks for product data by a single product id.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getProductData", propOrder = {
	"stx2ProductId"
})
public class GetProductData {

	// This is an Integer rather than an int, so it may be null, in which case JAXB omits the
	// element.
	protected Integer stx2ProductId;

	public Integer getStx2ProductId() {
		return stx2ProductId;
	}

	public void setStx2ProductId(
			Integer value) {
		this.stx2ProductId = value;
	}

}
