/*
 * Holds the data of one white-list entry. The tag, reduced-price flag, validity start, category,
 * specimen flag, price category and seat name accessors carry @Override, so they implement
 * accessors declared above this class, and each stores or returns one private field. The product
 * and event id accessors carry no @Override.
 */
package com.mimerel.tnac.object.list;

import java.sql.Timestamp;

public class WhiteListEntry extends ListEntry {

    private static final long serialVersionUID = 1L;
    /**
     * The tag starts as an empty string, so getTag returns "" rather than null until setTag is
     * called. The other reference fields start as null.
     */
    private String m_tag = "";
    /**
     * The reduced-price and specimen values are plain ints. Their setters store any int unchanged
     * and perform no check on its range.
     */
    private int m_isReducedPrice;
    private Timestamp m_startValidityDate;
    private int m_categoryId;
    private int m_isSpecimen;
    private String m_priceCategory;
    private String m_seatName;

    /**
     * The product and event ids default to 0 until their setters run.
     */
    private int productId;
    private int eventId;

    @Override
    public int getIsReducedPrice() {
	return m_isReducedPrice;
    }

    @Override
    public void setIsReducedPrice(int isReducedPrice) {
	m_isReducedPrice = isReducedPrice;
    }

    @Override
    public Timestamp getStartValidityDate() {
	return m_startValidityDate;
    }

    @Override
    public void setStartValidityDate(Timestamp startValidityDate) {
	m_startValidityDate = startValidityDate;
    }

    @Override
    public String getTag() {
	return m_tag;
    }

    @Override
    public void setTag(String tag) {
	m_tag = tag;
    }

    @Override
    public int getCategoryId() {
	return m_categoryId;
    }

    @Override
    public void setCategoryId(int categoryId) {
	m_categoryId = categoryId;
    }

    @Override
    public int getSpecimen() {
	return m_isSpecimen;
    }

    @Override
    public void setSpecimen(int isSpecimen) {
	m_isSpecimen = isSpecimen;
    }

    @Override
    public void setPriceCategory(String priceCategory) {
	m_priceCategory = priceCategory;
    }

    @Override
    public String getPriceCategory() {
	return m_priceCategory;
    }

    @Override
    public void setSeatName(String seatName) {
	m_seatName = seatName;
    }

    @Override
    public String getSeatName() {
	return m_seatName;
    }

    public int getProductId() {
	return productId;
    }

    public void setProductId(int productId) {
	this.productId = productId;
    }

    public int getEventId() {
	return eventId;
    }

    public void setEventId(int eventId) {
	this.eventId = eventId;
    }

}
