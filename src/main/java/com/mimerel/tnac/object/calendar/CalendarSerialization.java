package com.mimerel.tnac.object.calendar;

/**
 * Holds the same data as Calendar, but with the validity periods as a byte array instead of
 * ValidityPeriod objects. This class does not implement Serializable.
 */
public class CalendarSerialization {

    /** primary key **/
    private Calendar.PK m_pk;

    /** has constraint flag **/
    private boolean m_hasConstraint;

    /** serialized validity periods **/
    private byte[] m_serializedValidityPeriod;

    /**
     * @return Returns the pk.
     */
    public Calendar.PK getPk() {
        return m_pk;
    }

    /**
     * @param p_pk The pk to set.
     */
    public void setPk(Calendar.PK p_pk) {
        m_pk = p_pk;
    }

    /**
     * @return Returns the serializedValidityPeriod.
     */
    public byte[] getSerializedValidityPeriod() {
        // Returns the stored array itself, not a copy.
        return m_serializedValidityPeriod;
    }

    /**
     * @param p_serializedValidityPeriod The serializedValidityPeriod to set.
     */
    public void setSerializedValidityPeriod(byte[] p_serializedValidityPeriod) {
        // Keeps the caller's array. Later writes to it change this object.
        m_serializedValidityPeriod = p_serializedValidityPeriod;
    }

    /**
     * @return Returns the hasConstraint.
     */
    public boolean isHasConstraint() {
        return m_hasConstraint;
    }

    /**
     * @param p_hasConstraint The hasConstraint to set.
     */
    public void setHasConstraint(boolean p_hasConstraint) {
        m_hasConstraint = p_hasConstraint;
    }

}
