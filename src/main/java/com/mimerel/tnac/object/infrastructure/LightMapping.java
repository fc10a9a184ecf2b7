package com.mimerel.tnac.object.infrastructure;

import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;

/**
 * Holds mapping information according to the physical 
 * signalings installed on the controller.
 *
 */
public class LightMapping implements Serializable {

    /**
     * Default serial version
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key.
     */
    private PK m_pk;

    /**
     * Light one.
     */
    private int m_lightOne;

    /**
     * Light two.
     */
    private int m_lightTwo;

    /**
     * Light three.
     */
    private int m_lightThree;

    /**
     * Constructor.
     */
    public LightMapping() {
        // OK
    }

    /**
     * @return the m_pk
     */
    public PK getPk() {
        // May be null, since the no-arg constructor leaves the key unset.
        return m_pk;
    }

    /**
     * @param m_pk
     *            the m_pk to set
     */
    public void setPk(PK m_pk) {
        this.m_pk = m_pk;
    }

    /**
     * @return the m_lightTwo
     */
    public int getLightTwo() {
        return m_lightTwo;
    }

    /**
     * @param mLightTwo the m_lightTwo to set
     */
    public void setLightTwo(int mLightTwo) {
        m_lightTwo = mLightTwo;
    }

    /**
     * @return the m_lightOne
     */
    public int getLightOne() {
        // The three light values default to 0 when never set.
        return m_lightOne;
    }

    /**
     * @param m_lightOne the m_lightOne to set
     */
    public void setLightOne(int m_lightOne) {
        this.m_lightOne = m_lightOne;
    }

    /**
     * @param mLightThree the m_lightThree to set
     */
    public void setLightThree(int mLightThree) {
        m_lightThree = mLightThree;
    }


    /**
     * @return the m_lightThree
     */
    public int getLightThree() {
        return m_lightThree;
    }


    /**
     * Primary key of this light mapping.
     */
    public static class PK extends PrimaryKey {

        /**
         * Default serial version
         */
        private static final long serialVersionUID = 1L;

        /**
         * model of the controller the mapping applies to.
         */
        private String m_model;
        
        /**
         * The mapping identifier.
         */
        private int m_mappingId;

        /**
         * The organizer code.
         */
        private String m_organizerCode;

        /**
         * Constructor.
         */
        public PK() {
            // Ok
        }

        /**
         * Constructor.
         */
        public PK(String model, int mappingId, String organizerCode) {
            // Argument order is model, mappingId, organizerCode; mappingId is a primitive int, so
            // it cannot be null.
            m_model = model;
            m_mappingId = mappingId;
            m_organizerCode = organizerCode;
        }

        /**
         * @return the m_model
         */
        public String getModel() {
            return m_model;
        }

        /**
         * @param model
         *            the m_model to set
         */
        public void setModel(String model) {
            m_model = model;
        }

        /**
         * @return the m_mappingId
         */
        public int getMappingId() {
            // This key class overrides neither equals nor hashCode, so comparing keys relies
            // entirely on PrimaryKey; none of the three fields here takes part unless PrimaryKey
            // reads them.
            return m_mappingId;
        }

        /**
         * @param mappingId
         *            the m_mappingId to set
         */
        public void setMappingId(int mappingId) {
            m_mappingId = mappingId;
        }

        /**
         * @return the m_organizerCode
         */
        public String getOrganizerCode() {
            return m_organizerCode;
        }

        /**
         * @param organizerCode
         *            the m_organizerCode to set
         */
        public void setOrganizerCode(String organizerCode) {
            m_organizerCode = organizerCode;
        }

    }
    

}
