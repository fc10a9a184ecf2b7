package com.mimerel.tnac.object.externalInterface;

import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;

/**
 * An external system (for example OTIPASS or BONATTI) an organizer's controls are checked with or
 * reported to: its type, address, login and its parameters as a JSON text.
 */
public class ExternalInterface implements Serializable {

    private static final long serialVersionUID = 1L;

    private PK m_pk;

    /** the interface type, e.g. "OTIPASS" or "BONATTI". */
    private String m_interfaceType;

    private String m_URL;

    private String m_username;

    private String m_password;

    /** the interface parameters, a JSON object as text. */
    private String m_parameters;

    /**
     * @return the pk
     */
    public PK getPk() {
        return m_pk;
    }

    /**
     * @param pk the pk to set
     */
    public void setPk(final PK pk) {
        this.m_pk = pk;
    }

    /**
     * @return the interface type
     */
    public String getInterfaceType() {
        return m_interfaceType;
    }

    /**
     * @param interfaceType the interface type to set
     */
    public void setInterfaceType(final String interfaceType) {
        this.m_interfaceType = interfaceType;
    }

    /**
     * @return the URL of the external system
     */
    public String getURL() {
        return m_URL;
    }

    /**
     * @param url the URL of the external system
     */
    public void setURL(final String url) {
        this.m_URL = url;
    }

    /**
     * @return the user name
     */
    public String getUsername() {
        return m_username;
    }

    /**
     * @param username the user name to set
     */
    public void setUsername(final String username) {
        this.m_username = username;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return m_password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(final String password) {
        this.m_password = password;
    }

    /**
     * @return the parameters, a JSON object as text
     */
    public String getParameters() {
        return m_parameters;
    }

    /**
     * @param parameters the parameters, a JSON object as text
     */
    public void setParameters(final String parameters) {
        this.m_parameters = parameters;
    }

    /**
     * Primary key of an external interface.
     */
    public static class PK extends PrimaryKey {

        private static final long serialVersionUID = 1L;

        /** the organizer code: part of PK. */
        private String m_organizerCode;

        /** the institution code: part of PK. */
        private String m_institCode;

        /** the external interface code: part of PK. */
        private String m_code;

        /**
         * Construct the PK.
         */
        public PK() {
            // Do nothing here.
        }

        /**
         * Construct a PK.
         *
         * @param organizerCode the organizer code
         * @param institCode the institution code
         * @param code the external interface code
         */
        public PK(final String organizerCode, final String institCode, final String code) {
            this.m_organizerCode = organizerCode;
            this.m_institCode = institCode;
            this.m_code = code;
        }

        /**
         * @return the organizer code
         */
        public String getOrganizerCode() {
            return m_organizerCode;
        }

        /**
         * @param organizerCode the organizer code to set
         */
        public void setOrganizerCode(final String organizerCode) {
            this.m_organizerCode = organizerCode;
        }

        /**
         * @return the institution code
         */
        public String getInstitCode() {
            return m_institCode;
        }

        /**
         * @param institCode the institution code to set
         */
        public void setInstitCode(final String institCode) {
            this.m_institCode = institCode;
        }

        /**
         * @return the external interface code
         */
        public String getCode() {
            return m_code;
        }

        /**
         * @param code the external interface code to set
         */
        public void setCode(final String code) {
            this.m_code = code;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (!super.equals(obj)) {
                return false;
            }
            if (!(obj instanceof PK)) {
                return false;
            }
            final PK other = (PK) obj;
            return same(m_organizerCode, other.m_organizerCode)
                && same(m_institCode, other.m_institCode)
                && same(m_code, other.m_code);
        }

        /**
         * Two null values count as equal.
         */
        private static boolean same(final String a, final String b) {
            return (a == null) ? b == null : a.equals(b);
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result + ((m_organizerCode == null) ? 0 : m_organizerCode.hashCode());
            result = prime * result + ((m_institCode == null) ? 0 : m_institCode.hashCode());
            result = prime * result + ((m_code == null) ? 0 : m_code.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "ExternalInterface.PK[organizerCode=" + m_organizerCode + ", institCode=" + m_institCode
                + ", code=" + m_code + "]";
        }
    }
}
