/*
 * Response wrapper that carries the ProductData returned for a getProductData request in its
 * return element.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getProductDataResponse", propOrder = {
	"_return"
})
public class GetProductDataResponse {

	// The element name is explicit because return is reserved in Java.
	@XmlElement(name = "return")
	protected ProductData _return;

	public ProductData getReturn() {
		return _return;
	}

	public void setReturn(
			ProductData value) {
		this._return = value;
	}

}
