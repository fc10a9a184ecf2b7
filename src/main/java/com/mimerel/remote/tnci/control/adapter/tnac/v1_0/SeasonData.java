/*
 * Holds one season as bound by JAXB with field access: the marshaller uses the fields directly, in
 * the alphabetical order of propOrder, while the accessors serve Java code. Products go in through
 * the live list from getProductDatas, which has no setter. Absent elements leave the boxed
 * barcodeId and the strings null.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A season of the catalog, with its products.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "seasonData", propOrder = {
    "barcodeId",
    "organizationCode",
    "productDatas",
    "seasonCode",
    "seasonName"
})
public class SeasonData {

    protected Integer barcodeId;
    protected String organizationCode;
    // With nillable set, a null entry in the product list is written as a nil element instead of
    // being left out.
    @XmlElement(nillable = true)
    protected List<ProductData> productDatas;
    protected String seasonCode;
    protected String seasonName;

    public Integer getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(Integer value) {
        this.barcodeId = value;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String value) {
        this.organizationCode = value;
    }

    // Created on first use and returned live, so it is never null.
    public List<ProductData> getProductDatas() {
        if (productDatas == null) {
            productDatas = new ArrayList<ProductData>();
        }
        return this.productDatas;
    }

    public String getSeasonCode() {
        return seasonCode;
    }

    public void setSeasonCode(String value) {
        this.seasonCode = value;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String value) {
        this.seasonName = value;
    }

}
