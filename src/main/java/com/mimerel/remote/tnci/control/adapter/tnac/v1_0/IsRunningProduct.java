/*
 * Request wrapper that names a product by three string codes for organization, season and product,
 * written in that order.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The XML element order comes from propOrder, not from the order the fields are declared. Renaming
 * a field means updating this list too, or JAXB rejects the mapping when the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isRunningProduct", propOrder = {
    "orgCode",
    "seasonCode",
    "productCode"
})
public class IsRunningProduct {

    // All three codes are null unless set, and a null code is left out of the XML.
    protected String orgCode;
    protected String seasonCode;
    protected String productCode;

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String value) {
        this.orgCode = value;
    }

    public String getSeasonCode() {
        return seasonCode;
    }

    public void setSeasonCode(String value) {
        this.seasonCode = value;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String value) {
        this.productCode = value;
    }

}
