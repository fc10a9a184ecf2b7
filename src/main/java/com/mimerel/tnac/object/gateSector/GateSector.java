package com.mimerel.tnac.object.gateSector;

import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

/**
 * Object {@link GateSector}.
 */
public class GateSector implements Serializable {

    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the object.
     */
    private PK m_pk;

    /**
     * List of gates.
     */
    private List<Gate> m_gates;

    /**
     * Capacity of the gateSector.
     */
    private Capacity m_capacity = new Capacity();

    /**
     * The counting point timestamp.
     */
    private Timestamp  m_countingPoint;

    /**
     * Getter for primary key.
     * 
     * @see GateSector.PK
     * @return The primary key of the object.
     */
    public PK getPk() {
        return m_pk;
    }

    /**
     * Setter for primary key.
     * 
     * @see GateSector.PK
     * @param pk
     *            The primary key of the object.
     */
    public void setPk(PK pk) {
        this.m_pk = pk;
    }    

    /**
     * Returns the list of gates
     * 
     * @return The gates
     */
    public List<Gate> getGates() {
        return m_gates;
    }

    /**
     * Sets the list of gates
     * 
     * @param gates
     *            A gate list
     */
    public void setGates(List<Gate> gates) {
        // The list reference is kept as given, so later changes made by the caller to that list
        // show through getGates().
        m_gates = gates;
    }

    /**
     * Getter for gate sector capacity.
     * 
     * @return the capacity associated with the gate sector
     */
    public Capacity getCapacity() {
        // Never null on a fresh object, because the field starts as an empty Capacity; it can only
        // become null through setCapacity(null).
        return m_capacity;
    }

    /**
     * Setter for gate sector capacity.
     * 
     * @param capacity
     *            the new capacity
     */
    public void setCapacity(Capacity capacity) {
        // Stores the given instance as is, null included, replacing the default empty Capacity.
        this.m_capacity = capacity;
    }
    
    /**
     * @return the m_countingPoint
     */
    public Timestamp getCountingPoint() {
        return m_countingPoint;
    }

    
    /**
     * @param countingPoint the m_countingPoint to set
     */
    public void setCountingPoint(Timestamp countingPoint) {
        this.m_countingPoint = countingPoint;
    }


    /**
     * Primary key of the object.
     */
    public static class PK extends PrimaryKey {

        /** Serial version UID. */
        private static final long serialVersionUID = 1L;

        /**
         * Unique identifier.
         */
        private String m_code;

        /**
         * Related event.
         */
        private String m_eventCode;


        /**
         * Referenced organizer.
         */
        private String m_fkOrganizerCode;
        /**
         * Referenced institution.
         */
        private String m_institutionCode;
        
        /**
         * @return the m_eventCode
         */
        public String getEventCode() {
            return m_eventCode;
        }

        
        /**
         * @param eventCode the m_eventCode to set
         */
        public void setEventCode(String eventCode) {
            m_eventCode = eventCode;
        }
        
        
        /**
         * Constructor.
         */
        public PK() {
        }

        /**
         * Constructor.
         * 
         * @param fkOrganizerCode
         *            The referenced organizer
         * @param code
         *            Unique identifier
         * @param eventCode 
         *            An event id 
         */
        public PK(String fkOrganizerCode, String code, String eventCode) {
            // Leaves the institution code null; use the four-argument form when the institution
            // matters.
            m_code = code;
            m_fkOrganizerCode = fkOrganizerCode;
            m_eventCode = eventCode;
        }
        /**
         * Constructor.
         * 
         * @param fkOrganizerCode
         *            The referenced organizer
         * @param code
         *            Unique identifier
         * @param eventCode 
         *            An event id 
         * @param institutionCode
         *            The referenced institution
         */
        public PK(String fkOrganizerCode, String code, String eventCode, String institutionCode) {
            m_code = code;
            m_fkOrganizerCode = fkOrganizerCode;
            m_eventCode = eventCode;
            m_institutionCode = institutionCode;
        }


        /**
         * Getter.
         * 
         * @return Unique identifier
         */
        public String getCode() {
            return m_code;
        }

        /**
         * Setter.
         * 
         * @param code
         *            Unique identifier
         */
        public void setCode(String code) {
            m_code = code;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            // The inherited key state is checked first, so two keys with equal codes still differ
            // if PrimaryKey.equals says they do.
            if (!super.equals(obj)) return false;
            if (!(obj instanceof PK)) return false;
            final PK other = (PK) obj;
            // Null fields match only null fields. The institution code is not compared, so keys
            // that differ only by institution are equal.
            if (m_code == null) {
                if (other.m_code != null) return false;
            }
            else if (!m_code.equals(other.m_code)) return false;
            if (m_eventCode == null) {
                if (other.m_eventCode != null) return false;
            }
            else if (!m_eventCode.equals(other.m_eventCode)) return false;
            if (m_fkOrganizerCode == null) {
                if (other.m_fkOrganizerCode != null) return false;
            }
            else if (!m_fkOrganizerCode.equals(other.m_fkOrganizerCode))
                return false;
            return true;
        }

        /**
         * @return the last update date as a SQL date
         */
        public Date getLastUpdateTimestamp() {
            // Throws NullPointerException if no last update date is set. The result is a
            // java.sql.Date, which prints as a date only.
            return new java.sql.Date(super.getLastUpdateDate().getTime());
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            // Seeded from the superclass hash and built from the same three fields that equals
            // compares, which keeps equal keys hashing equally.
            int result = super.hashCode();
            result = prime * result + ((m_code == null) ? 0 : m_code.hashCode());
            result = prime * result + ((m_eventCode == null) ? 0 : m_eventCode.hashCode());
            // A null organizer code adds 0, the same treatment the other fields get.
            result = prime * result + ((m_fkOrganizerCode != null) ? m_fkOrganizerCode.hashCode() :0);
            return result;
        }

        /**
         * @return the m_fkOrganizerCode
         */
        public String getFkOrganizerCode() {
            return m_fkOrganizerCode;
        }

        
        /**
         * @param fkOrganizerCode the m_fkOrganizerCode to set
         */
        public void setFkOrganizerCode(String fkOrganizerCode) {
            this.m_fkOrganizerCode = fkOrganizerCode;
        }

        
        /**
         * @return the m_institutionCode
         */
        public String getInstitutionCode() {
            return m_institutionCode;
        }

        
        /**
         * @param institutionCode the m_institutionCode to set
         */
        public void setInstitutionCode(String institutionCode) {
            this.m_institutionCode = institutionCode;
        }



    }
        
}
