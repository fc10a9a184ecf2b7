package com.mimerel.tnac.object.list;

import java.util.List;

/**
 * Criteria holding several list product keys in one element.
 */
public class ListProductsCriteria {

    public ListProductsCriteria() {

    }

    /**
     * Stores the given list reference as is; a null or empty list is kept unchanged.
     */
    public ListProductsCriteria(String institutionCode, String organizerCode, List<PK> code) {
        this.institutionCode = institutionCode;
        m_organizerCode = organizerCode;
        this.code = code;
    }


    /** primary key of a ListProduct. */
    public static class PK {

        /**
         * This PK overrides neither equals nor hashCode, so two keys with the same codes are
         * distinct in sets and maps.
         */
        public PK(String productCode, String eventCode) {
            m_productCode = productCode;
            m_eventCode = eventCode;
        }

        /**
         * Leaves both codes null until the setters run.
         */
        public PK() {
        }

        /**
         * Getter of the event code, which is a part of the primary key of the ListProduct
         *
         * @return eventCode
         */
        public String getEventCode() {
            return m_eventCode;
        }

        /** Setter of the event code, which is a part of the primary key of the ListProduct */
        public void setEventCode(String eventCode) {
            m_eventCode = eventCode;
        }

        /**
         * Getter of the product code, which is a part of the primary key of the ListProduct
         *
         * @return productCode
         */
        public String getProductCode() {
            return m_productCode;
        }

        /** Setter of the product code, which is a part of the primary key of the ListProduct */
        public void setProductCode(String productCode) {
            m_productCode = productCode;
        }

        /** The product code. */
        private String m_productCode;

        /** The event code. */
        private String m_eventCode;
    }


    /**
     * Setter of the organizer code.
     *
     * @param organizerCode
     *            organizer code
     */
    public void setOrganizerCode(String organizerCode) {
        m_organizerCode = organizerCode;
    }

    /**
     * Getter of the organizer code.
     *
     * @return organizerCode
     */
    public String getOrganizerCode() {
        return m_organizerCode;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public void setCode(List<PK> code) {
        this.code = code;
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<PK> getCode() {
        return code;
    }

    /** The organizer code. */
    private String m_organizerCode;

    /** The institution code. */
    private String institutionCode;

    /**
     * Package-private, so classes in this package can replace or read it without the accessors.
     */
    List<PK> code;

}
