/*
 * Holds one row of the LOCAL_RESELLER_PRODUCT_MAPPING table as plain fields with getters and
 * setters. LocalResellerProductMappingDao reads a cursor row into it through the five-argument
 * constructor or the setters, and binds its getters into insert and update statements. Every field
 * is a boxed type, so null stands for an SQL NULL column in both directions. The id stays null
 * until an insert stores the new row id in it.
 */
package com.mimerel.tnac.mobile.android.dao;

/**
 * Entity mapped to table "LOCAL_RESELLER_PRODUCT_MAPPING".
 * One reseller product mapping of the TEvent configuration, used by the offline engine.
 */
public class LocalResellerProductMapping {

    /**
     * Row key; while it is null the DAO's hasKey reports that the entity has no key.
     */
    private Long id;
    private String eventName;
    private String resellerMappingName;
    /**
     * The product id, kept as text.
     */
    private String resellerProductMappingProduct;
    /**
     * Held as an Integer while the product field is text; the DAO writes it to an INTEGER column
     * and reads it back with getInt.
     */
    private Integer resellerProductMappingId;

    public LocalResellerProductMapping() {
    }

    public LocalResellerProductMapping(Long id) {
        this.id = id;
    }

    public LocalResellerProductMapping(Long id, String eventName, String resellerMappingName, String resellerProductMappingProduct, Integer resellerProductMappingId) {
        this.id = id;
        this.eventName = eventName;
        this.resellerMappingName = resellerMappingName;
        this.resellerProductMappingProduct = resellerProductMappingProduct;
        this.resellerProductMappingId = resellerProductMappingId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getResellerMappingName() {
        return resellerMappingName;
    }

    public void setResellerMappingName(String resellerMappingName) {
        this.resellerMappingName = resellerMappingName;
    }

    public String getResellerProductMappingProduct() {
        return resellerProductMappingProduct;
    }

    public void setResellerProductMappingProduct(String resellerProductMappingProduct) {
        this.resellerProductMappingProduct = resellerProductMappingProduct;
    }

    public Integer getResellerProductMappingId() {
        return resellerProductMappingId;
    }

    public void setResellerProductMappingId(Integer resellerProductMappingId) {
        this.resellerProductMappingId = resellerProductMappingId;
    }

}
