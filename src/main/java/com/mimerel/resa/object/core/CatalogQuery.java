package com.mimerel.resa.object.core;

import com.mimerel.resa.object.event.EventTypeEnum;

import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;

/**
 * Catalog query.
 *
 */
public class CatalogQuery extends Article {
    /**
     * Generated serialUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * It represents the encoding of all String.
     */
    private String m_encoding = "UTF-8";

    /*
     * Venue Code.
     */
    private String m_venueCode;

    /**
     * Date.
     * Research start date.
     */
    private Date m_from = null;

    /**
     * Date of research.
     * Research end date.
     */
    private Date m_to = null;

    /**
     * Languages.
     */
    private String m_language;

    /*
     * Search events or product.
     */
    private EventTypeEnum m_eventType;

    /**
     * constructor Catalog Query.
     *
     */
    public CatalogQuery() {
    }

    /**
     * @return The event type code.
     */
    @Override
    public EventTypeEnum getEventType() {
        // This class keeps its own event type. The override reads and writes only this field, so
        // Article's private event type stays null for every catalog query, and super.equals
        // compares null with null there.
        return m_eventType;
    }

    /**
     * @param eventType
     *            The event type code to set.
     */
    @Override
    public void setEventType(EventTypeEnum eventType) {
        this.m_eventType = eventType;
    }

    /**
     * Returns the venue code.
     *
     * @return m_venueCode
     */
    public String getVenueCode() {
        return m_venueCode;
    }

    /**
     * Sets the venue code.
     *
     * @param venueCode
     *            venueCode
     */
    public void setVenueCode(String venueCode) {
        this.m_venueCode = venueCode;
    }

    /**
     * Returns the from date.
     *
     * @return m_from
     */
    public Date getFrom() {
        return m_from;
    }

    /**
     * Sets the from date.
     *
     * @param from
     *            from
     */
    public void setFrom(Date from) {
        // The Date is kept by reference, so changing it later alters this query's equality and
        // hash.
        this.m_from = from;
    }

    /**
     * Returns the language code.
     *
     * @return m_language
     */
    public String getLanguage() {
        return m_language;
    }

    /**
     * Sets the language code.
     *
     * @param language
     *            language
     */
    public void setLanguage(String language) {
        this.m_language = language;
    }

    /**
     * Returns the indicator of event which is a non bookable product.
     *
     * @return true if the event is a non bookable product.
     */
    public Boolean getClosed() {
        return m_closed;
    }

    /**
     * Sets the indicator of event which is a non bookable product.
     *
     * @param closed
     *            true if the event is a non bookable product.
     */
    public void setClosed(Boolean closed) {
        this.m_closed = closed;
    }

    /** The indicator of event which is a non bookable product. */
    private Boolean m_closed;


    /**
     * Returns the to date.
     *
     * @return m_to
     */
    public Date getTo() {
        return m_to;
    }

    /**
     * Sets the to date.
     *
     * @param to
     *            to
     */
    public void setTo(Date to) {
        this.m_to = to;
    }

    @Override
    public boolean equals(final Object obj) {
        // The type test runs first, so null and objects that are not queries return false before
        // the identity shortcut.
        if (!(obj instanceof CatalogQuery)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        final CatalogQuery rhs = (CatalogQuery) obj;
        // Every Article code must also match through super.equals. Encoding and venue id take no
        // part, so queries differing only in those are equal, and dates are compared to the
        // millisecond by Date.equals.
        return new EqualsBuilder().appendSuper(super.equals(obj)).append(m_eventType, rhs.getEventType())
                .append(m_venueCode, rhs.getVenueCode()).append(m_language, rhs.getLanguage()).append(m_from, rhs.
                        getFrom()).append(m_to, rhs.getTo()).append(m_closed, rhs.getClosed()).isEquals();
    }

    /**
     * Returns the encoding attribute.
     *
     * @return m_encoding
     */
    public String getEncoding() {
        // Defaults to "UTF-8"; the value is neither checked nor used in equals or hashCode.
        return m_encoding;
    }

    @Override
    public int hashCode() {
        // Hashes only fields that equals also compares, so equal queries hash alike. The Article
        // codes are left out, so queries that differ only in them share a hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((m_closed == null) ? 0 : m_closed.hashCode());
        result = prime * result + ((m_eventType == null) ? 0 : m_eventType.hashCode());
        result = prime * result + ((m_from == null) ? 0 : m_from.hashCode());
        result = prime * result + ((m_language == null) ? 0 : m_language.hashCode());
        result = prime * result + ((m_to == null) ? 0 : m_to.hashCode());
        result = prime * result + ((m_venueCode != null) ? m_venueCode.hashCode() : 0);
        return result;
    }

    /**
     * Sets the encoding attribute.
     *
     * @param encoding
     *            encoding
     */
    public void setEncoding(String encoding) {
        this.m_encoding = encoding;
    }


    /** the venue identifier. */
    private Integer m_venueId;

    /**
     * @return the venue identifier.
     */
    public Integer getVenueId() {
        return m_venueId;
    }

    /**
     * @param venueId the venue identifier to set
     */
    public void setVenueId(Integer venueId) {
        m_venueId = venueId;
    }
    
}
