package com.mimerel.tnac.object.list;

import com.mimerel.tnac.object.visitor.Visitor;
import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Black list / white list entry bean. Used to do list query.
 */
public class ListEntry implements Serializable {


    /**
     * Instantiates a new list entry.
     */
    public ListEntry() {

    }

    /** A black list / white list entry primary key. */
    public static class PK extends PrimaryKey {

        /**
         * Fixed so serialized keys stay readable while the fields stay compatible.
         */
        private static final long serialVersionUID = 1L;

        /** The barcode. */
        private String m_barcode;

        /** The black list reason. */
        private BlacklistReason m_blacklistReason;

        /** The fk organizer code. */
        private String m_fkOrganizerCode;

        /** The institution code. */
        private String m_institutionCode;

        /**
         * The barcode.
         *
         * @return barcode
         */
        public String getBarcode() {
            return m_barcode;
        }

        /**
         * Setter for the barcode.
         *
         * @param barcode
         *            barcode
         */
        public void setBarcode(
                final String barcode) {
            m_barcode = barcode;
        }

        /**
         * Get fk organizer code.
         *
         * @return fk organizer code.
         */
        public String getFkOrganizerCode() {
            return m_fkOrganizerCode;
        }

        /**
         * @param fkOrganizerCode
         *            fk organizer code
         */
        public void setFkOrganizerCode(
                final String fkOrganizerCode) {
            m_fkOrganizerCode = fkOrganizerCode;
        }

        /**
         * The black list reason.
         *
         * @return the black list reason
         */
        public BlacklistReason getBlacklistReason() {
            return m_blacklistReason;
        }

        /**
         * Setter for the black list reason.
         *
         * @param blacklistReason
         *            the black list reason
         */
        public void setBlacklistReason(
                final BlacklistReason blacklistReason) {
            m_blacklistReason = blacklistReason;
        }

        /**
         * Starts from the PrimaryKey hash, then folds in barcode, reason and organizer code.
         * Institution code is left out. Example with base 1, barcode hash 5, reason and organizer
         * null: 31*1+5=36, 31*36+0=1116, 31*1116+0=34596.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result
                + (m_barcode == null ? 0 : m_barcode.hashCode());
            result = prime * result
                + (m_blacklistReason == null ? 0 : m_blacklistReason.hashCode());
            result = prime * result
                + (m_fkOrganizerCode == null ? 0 : m_fkOrganizerCode.hashCode());
            return result;
        }

        /**
         * Must compare the same fields as hashCode; institution code is ignored in both, so keys
         * differing only there are equal.
         */
        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            // The PrimaryKey comparison runs first; when it fails the fields below are never
            // compared.
            if (!super.equals(obj)) {
                return false;
            }
            // instanceof also accepts subclasses of this PK.
            if (!(obj instanceof PK)) {
                return false;
            }
            final PK other = (PK) obj;
            // For each field, null equals null and a null on only one side makes the keys differ.
            if (m_barcode == null) {
                if (other.m_barcode != null) {
                    return false;
                }
            } else if (!m_barcode.equals(other.m_barcode)) {
                return false;
            }
            // Enum constants are singletons, so this equals gives the same result as ==.
            if (m_blacklistReason == null) {
                if (other.m_blacklistReason != null) {
                    return false;
                }
            } else if (!m_blacklistReason.equals(other.m_blacklistReason)) {
                return false;
            }
            if (m_fkOrganizerCode == null) {
                if (other.m_fkOrganizerCode != null) {
                    return false;
                }
            } else if (!m_fkOrganizerCode.equals(other.m_fkOrganizerCode)) {
                return false;
            }
            return true;
        }

        /**
         * This is the getter of the institution code.
         *
         * @return institution code
         */
        public String getInstitutionCode() {
            return m_institutionCode;
        }

        /**
         * This is the setter of the institution code.
         *
         * @param institutionCode
         *            institution code
         */
        public void setInstitutionCode(final String institutionCode) {
            m_institutionCode = institutionCode;
        }
    }

    /**
     * Gets the priceCategory.
     *
     * @return the priceCategory
     */
    public String getPriceCategory() {
        return m_priceCategory;
    }

    /**
     * Sets the priceCategory.
     *
     * @param priceCategory
     *            the priceCategory to set
     */
    public void setPriceCategory(final String priceCategory) {
        m_priceCategory = priceCategory;
    }

    /**
     * Gets the seatName.
     *
     * @return the seatName
     */
    public String getSeatName() {
        return m_seatName;
    }

    /**
     * Sets the seatName.
     *
     * @param seatName
     *            the seatName to set
     */
    public void setSeatName(final String seatName) {
        m_seatName = seatName;
    }

    /**
     * Gets the m_blacklistedDate.
     *
     * @return the m_blacklistedDate
     */
    public Timestamp getBlacklistedDate() {
        // BlackListEntry overrides this pair and keeps the date in its own field.
        return m_blacklistedDate;
    }

    /**
     * Sets the m_blacklistedDate.
     *
     * @param blacklistedDate
     *            the m_blacklistedDate to set
     */
    public void setBlacklistedDate(final Timestamp blacklistedDate) {
        m_blacklistedDate = blacklistedDate;
    }

    /**
     * Gets the eventCode.
     *
     * @return the eventCode
     */
    public String getFkEventCode() {
        return m_fkEventCode;
    }

    /**
     * Sets the eventCode.
     *
     * @param eventCode
     *            the eventCode to set
     */
    public void setFkEventCode(final String eventCode) {
        m_fkEventCode = eventCode;
    }

    /**
     * Gets the filename.
     *
     * @return the filename
     */
    public String getFkFileName() {
        return m_fkFileName;
    }

    /**
     * Sets the filename.
     *
     * @param filename
     *            the filename to set
     */
    public void setFkFileName(final String filename) {
        m_fkFileName = filename;
    }

    /**
     * Gets the productCode.
     *
     * @return the productCode
     */
    public String getFkProductCode() {
        return m_fkProductCode;
    }

    /**
     * Sets the productCode.
     *
     * @param productCode
     *            the productCode to set
     */
    public void setFkProductCode(final String productCode) {
        m_fkProductCode = productCode;
    }

    /**
     * Gets the timestamp.
     *
     * @return the timestamp
     */
    public Timestamp getTimestampList() {
        return m_timestampList;
    }

    /**
     * Sets the timestamp.
     *
     * @param timestampList
     *            the timestamp to set
     */
    public void setTimestampList(final Timestamp timestampList) {
        m_timestampList = timestampList;
    }

    /**
     * Gets the pK. This field is of type com.mimerel.tnac.object.list.ListEntry.PK
     *
     * @return the pK
     */
    public PK getPk() {
        // Never null for a new entry, since each one starts with its own empty PK; only
        // setPk(null) makes it null.
        return m_pk;
    }

    /**
     * Sets the pK.
     *
     * @param pk
     *            the pK to be set
     */
    public void setPk(
        final PK pk) {
        // Stores the given key object itself, so the caller and this entry share it.
        m_pk = pk;
    }

    /**
     * Gets the resellerCode.
     *
     * @return the resellerCode
     */
    public String getResellerCode() {
        return m_resellerCode;
    }

    /**
     * Sets the resellerCode.
     *
     * @param resellerCode
     *            the resellerCode to set
     */
    public void setResellerCode(final String resellerCode) {
        m_resellerCode = resellerCode;
    }

    /**
     * Gets the m_timestampDeleted.
     *
     * @return the m_timestampDeleted
     */
    public Timestamp getTimestampDeleted() {
        return m_timestampDeleted;
    }

    /**
     * Sets the m_timestampDeleted.
     *
     * @param timestampDeleted
     *            the m_timestampDeleted to set
     */
    public void setTimestampDeleted(final Timestamp timestampDeleted) {
        m_timestampDeleted = timestampDeleted;
    }

    /**
     * This is the getter of visitor.
     *
     * @return visitor {@link Visitor}
     */
    public Visitor getVisitor() {
        return m_visitor;
    }

    /**
     * This is the setter of m_visitor.
     *
     * @param visitor
     *            {@link Visitor}
     */
    public void setVisitor(Visitor visitor) {
        m_visitor = visitor;
    }

    /**
     * This is the getter of m_fk_visitorId.
     *
     * @return the m_fk_visitorId
     */
    public Integer getFkVisitorId() {
        // Held apart from the Visitor object; nothing here keeps this id in step with getVisitor.
        return m_fk_visitorId;
    }

    /**
     * This is the setter of m_fk_visitorId.
     *
     * @param visitorId
     *            the m_fk_visitorId to set
     */
    public void setFkVisitorId(Integer visitorId) {
        m_fk_visitorId = visitorId;
    }

    /**
     * Gets the isReducedPrice.
     *
     * @return the isReducedPrice
     */
    public int getIsReducedPrice() {
        // The reduced price flag is an int, not a boolean, and defaults to zero.
        return m_isReducedPrice;
    }

    /**
     * Sets the isReducedPrice.
     *
     * @param isReducedPrice
     *            the isReducedPrice to set
     */
    public void setIsReducedPrice(int isReducedPrice) {
        m_isReducedPrice = isReducedPrice;
    }

    /**
     * Gets the m_startValidityDate.
     *
     * @return the m_startValidityDate
     */
    public Timestamp getStartValidityDate() {
        return m_startValidityDate;
    }

    /**
     * Sets the m_startValidityDate.
     *
     * @param startValidityDate
     *            the m_startValidityDate to set
     */
    public void setStartValidityDate(Timestamp startValidityDate) {
        m_startValidityDate = startValidityDate;
    }

    /**
     * This is the getter of m_tag.
     *
     * @return the m_tag
     */
    public String getTag() {
        // A new entry starts with an empty string, not null; setTag may still store null.
        return m_tag;
    }

    /**
     * This is the setter of m_tag.
     *
     * @param tag
     *            the m_tag to set
     */
    public void setTag(String tag) {
        m_tag = tag;
    }

    /**
     * This is the getter of the category identifier.
     *
     * @return the category id
     */
    public int getCategoryId() {
        // Zero until set, since the field is a primitive int.
        return m_categoryId;
    }

    /**
     * This is the setter of the category identifier.
     *
     * @param categoryId
     *            the category id
     */
    public void setCategoryId(int categoryId) {
        m_categoryId = categoryId;
    }

    /**
     * This is the getter of the isSpecimen in order to tell if this specified BL/WL is a
     * specimen.
     *
     * @return the isSpecimen
     */
    public int getSpecimen() {
        // The specimen flag is an int, not a boolean, and defaults to zero.
        return m_isSpecimen;
    }

    /**
     * This is the setter of the isSpecimen in order to tell if this specified BL/WL is a
     * specimen.
     *
     * @param isSpecimen
     *            the isSpecimen
     */
    public void setSpecimen(int isSpecimen) {
        m_isSpecimen = isSpecimen;
    }

    /**
     * This is the getter of entranceBarcodeId.
     *
     * @return the entranceBarcodeId
     */
    public Integer getEntranceBarcodeId() {
        // Integer, so null until set, unlike the int fields that default to zero.
        return entranceBarcodeId;
    }

    /**
     * This is the setter of entranceBarcodeId.
     *
     * @param entranceBarcodeId the entranceBarcodeId to set
     */
    public void setEntranceBarcodeId(Integer entranceBarcodeId) {
        this.entranceBarcodeId = entranceBarcodeId;
    }

    /** The category. */
    private int m_categoryId;

    /** The reduced price flag. */
    private int m_isReducedPrice;

    /** The validity start date. */
    private Timestamp m_startValidityDate;

    /** The tag. */
    private String m_tag = "";

    /** The priceCategory. */
    private String m_priceCategory;

    /** The seat name. */
    private String m_seatName;

    /** The blacklisted date. */
    private Timestamp m_blacklistedDate;

    /** The event code. */
    private String m_fkEventCode;

    /** The filename. */
    private String m_fkFileName;

    /** The product code. */
    private String m_fkProductCode;

    /** The timestamp. */
    private Timestamp m_timestampList;

    /** The m_fk_visitorId . */
    private Integer m_fk_visitorId;

    /** The visitor. */
    private Visitor m_visitor;

    /** The isSpecimen flag. */
    private int m_isSpecimen;

    /** the primaryKey. */
    private PK m_pk = new PK();

    /** the resellerCode. */
    private String m_resellerCode;

    /** time stamp on which this entry was deleted from list. */
    private Timestamp m_timestampDeleted;

    private Integer entranceBarcodeId;

    /**
     * Serializing an entry also serializes its PK and Visitor; a non-serializable visitor makes
     * that fail with NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

}
