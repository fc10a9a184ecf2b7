package com.mimerel.tnac.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * DTO for a season of the catalog, with its products.
 */
public class SeasonData implements Serializable {

    /** serial UID. */
    private static final long serialVersionUID = 1L;
    /** barcode id. */
    private Integer barcodeId;
    /** season code. */
    private String seasonCode;
    /** season name. */
    private String seasonName;
    /** organization code. */
    private String organizationCode;
    /** product data list. */
    private List<ProductData> productDatas = new ArrayList<ProductData>();

    /**
     * @return barcode id
     */
    public Integer getBarcodeId() {
        return barcodeId;
    }
    /**
     * @param barcodeId barcode id
     */
    public void setBarcodeId(Integer barcodeId) {
        this.barcodeId = barcodeId;
    }
    /**
     * @return season code
     */
    public String getSeasonCode() {
        return seasonCode;
    }
    /**
     * @param seasonCode season code
     */
    public void setSeasonCode(String seasonCode) {
        this.seasonCode = seasonCode;
    }
    /**
     * @return season name
     */
    public String getSeasonName() {
        return seasonName;
    }
    /**
     * @param seasonName season name
     */
    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }
    /**
     * @return organization code
     */
    public String getOrganizationCode() {
        return organizationCode;
    }
    /**
     * @param organizationCode organization code
     */
    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }
    /**
     * @return the product data list (the held list itself, so callers add to it)
     */
    public List<ProductData> getProductDatas() {
        return productDatas;
    }

}
