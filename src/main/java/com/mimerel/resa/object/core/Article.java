package com.mimerel.resa.object.core;

import com.mimerel.resa.object.event.EventTypeEnum;

import java.io.Serializable;

/**
 * Represent an article in the reseller or the organizers catalog. If the article code associated with intermediary or
 * sub-intermediary is set, code like category code,... will be code associated with this intermediary or
 * sub-Intermediary.
 *
 */
public class Article implements Serializable {
    /**
     * Generated serialUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Organizer code.
     */
    private String m_organizerCode;

    /**
     * Event code.
     */
    private String m_eventCode;

    /**
     * Event type.
     */
    private EventTypeEnum m_eventType;

    /**
     * Product code (null if search event).
     */
    private String m_productCode = null;

    /**
     * Representation code.
     */
    private String m_representationCode = null;

    /**
     * Rate code.
     */
    private String m_rateCode;

    /**
     * Category code.
     */
    private String m_categoryCode;

    /**
     * Reseller code.
     */
    private String m_resellerCode;

    /**
     * The seat algorithm used when sending specific seats.
     * By default uses no algorithm, ie setting the UUIDs or seat IDs as they are known by the CIS without calculation.
     */
    private String m_seatAlgorithm;

    /**
     * The contingent code.
     */
    private String m_contingentCode;

    /**
     * Get the price category code.
     *
     * @return category code
     */
    public String getCategoryCode() {
        return m_categoryCode;
    }

    /**
     * Set the category code.
     *
     * @param categoryCode
     *            category code
     */
    public void setCategoryCode(String categoryCode) {
        // Codes are stored exactly as given, with no trimming or case folding, so "abc" and "ABC"
        // make different articles.
        this.m_categoryCode = categoryCode;
    }

    /**
     * Get the event code.
     *
     * @return event code
     */
    public String getEventCode() {
        return m_eventCode;
    }

    /**
     * Set the event code.
     *
     * @param eventCode
     *            event code
     */
    public void setEventCode(String eventCode) {
        this.m_eventCode = eventCode;
    }

    /**
     * Get the organizer code.
     *
     * @return organizer code
     */
    public String getOrganizerCode() {
        return m_organizerCode;
    }

    /**
     * Set the organizer code.
     *
     * @param organizerCode
     *            organizer code
     */
    public void setOrganizerCode(String organizerCode) {
        this.m_organizerCode = organizerCode;
    }

    /**
     * Get the product code.
     *
     * @return product code
     */
    public String getProductCode() {
        return m_productCode;
    }

    /**
     * Set the product code.
     *
     * @param productCode
     *            product code
     */
    public void setProductCode(String productCode) {
        this.m_productCode = productCode;
    }

    /**
     * Get the rate code.
     *
     * @return rate code
     */
    public String getRateCode() {
        return m_rateCode;
    }

    /**
     * Set the rate code.
     *
     * @param rateCode
     *            rate code
     */
    public void setRateCode(String rateCode) {
        this.m_rateCode = rateCode;
    }

    /**
     * Get the representation code.
     *
     * @return representation code
     */
    public String getRepresentationCode() {
        return m_representationCode;
    }

    /**
     * Set the representation code.
     *
     * @param representationCode
     *            representation code
     */
    public void setRepresentationCode(String representationCode) {
        this.m_representationCode = representationCode;
    }

    /**
     * Get the reseller code.
     *
     * @return reseller code
     */
    public String getResellerCode() {
        return m_resellerCode;
    }

    /**
     * Set the reseller code.
     *
     * @param resellerCode
     *            reseller code
     */
    public void setResellerCode(String resellerCode) {
        this.m_resellerCode = resellerCode;
    }

    /**
     * @return The event type code.
     */
    public EventTypeEnum getEventType() {
        return m_eventType;
    }

    /**
     * @param eventType
     *            The event type code to set.
     */
    public void setEventType(EventTypeEnum eventType) {
        this.m_eventType = eventType;
    }

    /**
     * Gets the seatAlgorithm attribute.
     *
     * @return m_seatAlgorithm m_seatAlgorithm
     */
    public String getSeatAlgorithm() {
        return m_seatAlgorithm;
    }

    /**
     * Initiates the seatAlgorithm attribute.
     *
     * @param seatAlgorithm
     *            seatAlgorithm
     */
    public void setSeatAlgorithm(String seatAlgorithm) {
        this.m_seatAlgorithm = seatAlgorithm;
    }

    /**
     * @return the contingentCode
     */
    public String getContingentCode() {
        return m_contingentCode;
    }

    /**
     * @param contingentCode
     *            the contingentCode to set
     */
    public void setContingentCode(String contingentCode) {
        this.m_contingentCode = contingentCode;
    }

    @Override
    public int hashCode() {
        // Every code feeds the hash, so changing any of them after the article is placed in a hash
        // set or used as a map key loses it there.
        final int prime = 31;
        int result = 1;
        // Mixes all ten codes in a fixed order, multiplying by 31 at each step, with null
        // contributing 0. With only a category code of "A" (hash 65) set, the first step gives 31
        // * 1 + 65 = 96, and each of the nine later null fields multiplies by 31 again. The int
        // overflow wraps silently, which is harmless for a hash.
        result = prime * result + ((m_categoryCode == null) ? 0 : m_categoryCode.hashCode());
        result = prime * result + ((m_contingentCode == null) ? 0 : m_contingentCode.hashCode());
        result = prime * result + ((m_eventCode == null) ? 0 : m_eventCode.hashCode());
        // This reads Article's own event type field; a subclass that overrides the accessors with
        // its own field leaves this one untouched.
        result = prime * result + ((m_eventType == null) ? 0 : m_eventType.hashCode());
        result = prime * result + ((m_organizerCode == null) ? 0 : m_organizerCode.hashCode());
        result = prime * result + ((m_productCode == null) ? 0 : m_productCode.hashCode());
        result = prime * result + ((m_rateCode == null) ? 0 : m_rateCode.hashCode());
        result = prime * result + ((m_representationCode == null) ? 0 : m_representationCode.hashCode());
        result = prime * result + ((m_resellerCode == null) ? 0 : m_resellerCode.hashCode());
        result = prime * result + ((m_seatAlgorithm != null) ? m_seatAlgorithm.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The instanceof test lets a subclass instance compare equal to a plain Article with the
        // same ten codes.
        if (!(obj instanceof Article)) {
            return false;
        }
        final Article other = (Article) obj;
        // Equality needs all ten codes to match, with null equal only to null. This is the same
        // set the hash covers, so equal articles hash alike.
        if (m_categoryCode == null) {
            if (other.m_categoryCode != null) {
                return false;
            }
        } else if (!m_categoryCode.equals(other.m_categoryCode)) {
            return false;
        }
        if (m_contingentCode == null) {
            if (other.m_contingentCode != null) {
                return false;
            }
        } else if (!m_contingentCode.equals(other.m_contingentCode)) {
            return false;
        }
        if (m_eventCode == null) {
            if (other.m_eventCode != null) {
                return false;
            }
        } else if (!m_eventCode.equals(other.m_eventCode)) {
            return false;
        }
        if (m_eventType == null) {
            if (other.m_eventType != null) {
                return false;
            }
        } else if (!m_eventType.equals(other.m_eventType)) {
            return false;
        }
        if (m_organizerCode == null) {
            if (other.m_organizerCode != null) {
                return false;
            }
        } else if (!m_organizerCode.equals(other.m_organizerCode)) {
            return false;
        }
        if (m_productCode == null) {
            if (other.m_productCode != null) {
                return false;
            }
        } else if (!m_productCode.equals(other.m_productCode)) {
            return false;
        }
        if (m_rateCode == null) {
            if (other.m_rateCode != null) {
                return false;
            }
        } else if (!m_rateCode.equals(other.m_rateCode)) {
            return false;
        }
        if (m_representationCode == null) {
            if (other.m_representationCode != null) {
                return false;
            }
        } else if (!m_representationCode.equals(other.m_representationCode)) {
            return false;
        }
        if (m_resellerCode == null) {
            if (other.m_resellerCode != null) {
                return false;
            }
        } else if (!m_resellerCode.equals(other.m_resellerCode)) {
            return false;
        }
        if (m_seatAlgorithm == null) {
            if (other.m_seatAlgorithm != null) {
                return false;
            }
        } else if (!m_seatAlgorithm.equals(other.m_seatAlgorithm)) {
            return false;
        }
        return true;
    }

}
