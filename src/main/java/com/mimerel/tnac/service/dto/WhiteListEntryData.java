package com.mimerel.tnac.service.dto;

import java.util.Date;

/**
 * DTO for white list entry data.
 */
public class WhiteListEntryData extends ListEntryData implements WhiteListEntryDataInterface {

    /** serial UID. */
    private static final long serialVersionUID = 1L;
    /** is specimen. */
    private Boolean specimen = false;
    /** is reduced price. */
    private Boolean reducedPrice = false;
    /** price category. */
    private String priceCategory;
    /** category id. */
    private Integer categoryId;
    /** include date. */
    private Date includeDate;
    /** entrance Id. */
    private Integer entranceId;
    /** seat row. */
    private String seatRow;
    /** seat number. */
    private String seatNumber;
    /** seat bloc. */
    private String seatBloc;
    /** validity days. */
    private Integer validityDays;
    /** tag. */
    private String tag;
    /** printing date. */
    private Date printingDate;
    /** order reference date. */
    private Date orderReferenceDate;
    
    /**
     * Starts as false rather than null, so a fresh entry reads as not a specimen. Callers unboxing
     * the result still get a NullPointerException if null was set.
     */
    @Override
    public Boolean isSpecimen() {
        return specimen;
    }
    /**
     * @param spec is specimen
     */
    public void setSpecimen(Boolean spec) {
        // Null is accepted and replaces the false default, and nothing turns it back into false.
        this.specimen = spec;
    }
    @Override
    public Boolean isReducedPrice() {
        return reducedPrice;
    }
    /**
     * @param reduced is reduced price
     */
    public void setReducedPrice(Boolean reduced) {
        // Same rule as setSpecimen: a null argument overrides the false default.
        this.reducedPrice = reduced;
    }
    @Override
    public String getPriceCategory() {
        return priceCategory;
    }
    /**
     * @param category price category
     */
    public void setPriceCategory(String category) {
        this.priceCategory = category;
    }
    @Override
    public Integer getCategoryId() {
        return categoryId;
    }
    /**
     * @param catId category id
     */
    public void setCategoryId(Integer catId) {
        this.categoryId = catId;
    }
    @Override
    public Date getIncludeDate() {
        // Returns the stored Date object itself, so changing it changes this entry.
        return includeDate;
    }
    /**
     * @param date include date
     */
    public void setIncludeDate(Date date) {
        // Keeps the caller's Date object, so later changes to it show up here. Printing and order
        // reference dates behave the same way.
        this.includeDate = date;
    }
    @Override
    public Integer getEntranceId() {
        return entranceId;
    }
    /**
     * @param id entrance id
     */
    public void setEntranceId(Integer id) {
        this.entranceId = id;
    }
    @Override
    public String getSeatRow() {
        return seatRow;
    }
    /**
     * @param row seat row
     */
    public void setSeatRow(String row) {
        this.seatRow = row;
    }
    @Override
    public String getSeatNumber() {
        return seatNumber;
    }
    /**
     * @param number seat number
     */
    public void setSeatNumber(String number) {
        this.seatNumber = number;
    }
    @Override
    public String getSeatBloc() {
        return seatBloc;
    }
    /**
     * @param bloc seat bloc
     */
    public void setSeatBloc(String bloc) {
        this.seatBloc = bloc;
    }
    @Override
    public Integer getValidityDays() {
        // Unlike the two flags, this field and the other non-flag fields stay null until set.
        return validityDays;
    }
    /**
     * @param days validity days
     */
    public void setValidityDays(Integer days) {
        this.validityDays = days;
    }
    /**
     * @param tag tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }
    @Override
    public String getTag() {
        return this.tag;
    }
    /**
     * @param printingDate printing date
     */
    public void setPrintingDate(Date printingDate) {
        this.printingDate = printingDate;
    }
    @Override
    public Date getPrintingDate() {
        return this.printingDate;
    }
    /**
     * @param orderDate order reference date
     */
    public void setOrderReferenceDate(Date orderDate) {
        this.orderReferenceDate = orderDate;
    }
    @Override
    public Date getOrderReferenceDate() {
        return this.orderReferenceDate;
    }
    
}
