package com.mimerel.tnac.object.gate;

import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Date;

/**
 * Gate object.
 */
public class Gate implements Serializable
{

    /** The serial ver. */
    private static final long serialVersionUID = 1L;

    /** The primary key. */
    private Gate.PK m_pk;

    /** The "entrance" gate barcode-id. Optional. */
    private Integer entranceBarcodeId;

    public Integer getEntranceBarcodeId()
    {
        return entranceBarcodeId;
    }

    public void setEntranceBarcodeId(Integer entranceBarcodeId)
    {
        this.entranceBarcodeId = entranceBarcodeId;
    }

    /**
     * Constructor.
     */
    public Gate()
    {
        // Do nothing
    }

    /**
     * Constructor.
     * 
     * @param fkOrganizerCode
     *            The foreign key to the ORGANIZER table.
     * @param gateCode
     *            The gate code.
     */
    public Gate(String fkOrganizerCode, String gateCode)
    {
        // Only this constructor creates a key. The no-argument one leaves it null.
        m_pk = new PK(fkOrganizerCode, gateCode);
    }

    /**
     * @return Returns the primary key object.
     */
    public Gate.PK getPk()
    {
        return m_pk;
    }

    /**
     * Sets the primary key.
     * 
     * @param pk
     *            The primary key object.
     */
    public void setPk(Gate.PK pk)
    {
        m_pk = pk;
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode()
    {
        // Throws NullPointerException when the key is null, for example after the no-argument
        // constructor.
        return m_pk.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object obj)
    {
        // A null or non-Gate argument returns false. A null own key still throws
        // NullPointerException here.
        if (obj instanceof Gate)
        {
            return m_pk.equals(((Gate) obj).getPk());
        }
        else
        {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer(getClass().getSimpleName());
        result.append(" dump:\n");
        // Lists only fields declared on the runtime class, including the static serialVersionUID.
        // The key prints through its own toString.
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields)
        {
            try
            {
                result.append(field.getName());
                result.append(": '");
                // If a subclass is dumped, its private fields cannot be read from here. The
                // resulting exception is swallowed and that field is skipped silently.
                result.append(field.get(this));
                result.append("'");
                result.append("\n");
            }
            catch (Exception e)
            {
                // nothing for now
            }
        }
        result.append("hashCode: ");
        // Runs outside the try block, so a null key makes toString throw.
        result.append(hashCode());
        result.append("\n");
        return result.toString();
    }

    /**
     * Primary Key object.
     */
    public static class PK extends PrimaryKey
    {

        /** The serial ver. */
        private static final long serialVersionUID = 1L;

        /** the organizerCode: part of PK and FK. */
        private String m_fkOrganizerCode;

        /** the gate code: part of PK. */
        private String m_gateCode;

        /** the institution code. */
        private String m_institutionCode;

        /**
         * Constructor.
         * 
         * @param fkOrganizerCode
         *            The organizer code
         * @param gateCode
         *            The gate code
         */
        public PK(final String fkOrganizerCode, final String gateCode)
        {
            m_fkOrganizerCode = fkOrganizerCode;
            m_gateCode = gateCode;
        }

        /**
         * @param fkOrganizerCode
         *            The organizer code
         * @param gateCode
         *            The gate code
         * @param institutionCode
         *            The institution code
         */
        public PK(final String fkOrganizerCode, final String gateCode, final String institutionCode)
        {
            m_fkOrganizerCode = fkOrganizerCode;
            m_gateCode = gateCode;
            m_institutionCode = institutionCode;
        }

        /**
         * Constructor.
         */
        public PK()
        {
            // nothing
        }

        /**
         * @return Returns the gate Code.
         */
        public String getGateCode()
        {
            return m_gateCode;
        }

        /**
         * @param gateCode
         *            The gate Code to set
         */
        public void setGateCode(final String gateCode)
        {
            m_gateCode = gateCode;
        }

        /**
         * @return Returns the organizer code.
         */
        public String getFkOrganizerCode()
        {
            return m_fkOrganizerCode;
        }

        /**
         * @param fkOrganizerCode
         *            The foreign organizer code.
         */
        public void setFkOrganizerCode(final String fkOrganizerCode)
        {
            m_fkOrganizerCode = fkOrganizerCode;
        }

        /**
         * {@inheritDoc}
         */
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (!super.equals(obj))
            {
                return false;
            }
            // Only organizer and gate code are compared. Keys that differ only in institution code
            // are equal.
            if (!(obj instanceof PK))
            {
                return false;
            }
            PK other = (PK) obj;
            if (m_fkOrganizerCode == null)
            {
                if (other.m_fkOrganizerCode != null)
                {
                    return false;
                }
            }
            else if (!m_fkOrganizerCode.equals(other.m_fkOrganizerCode))
            {
                return false;
            }
            if (m_gateCode == null)
            {
                if (other.m_gateCode != null)
                {
                    return false;
                }
            }
            else if (!m_gateCode.equals(other.m_gateCode))
            {
                return false;
            }
            return true;
        }

        /**
         * @return Returns the last update timestamp.
         */
        public Date getLastUpdateTimestamp()
        {
            // Throws NullPointerException if the superclass date is null. Otherwise it returns a
            // new object each call.
            return new java.sql.Date(super.getLastUpdateDate().getTime());
        }

        /**
         * {@inheritDoc}
         */
        public int hashCode()
        {
            // Uses the same two codes as equals, so institution code never changes the hash and
            // equals stays consistent with hashCode.
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result + ((m_fkOrganizerCode == null) ? 0 : m_fkOrganizerCode.hashCode());
            result = prime * result + ((m_gateCode == null) ? 0 : m_gateCode.hashCode());
            return result;
        }

        /**
         * {@inheritDoc}
         */
        public String toString()
        {
            StringBuffer result = new StringBuffer(this.getClass().getSimpleName());
            result.append(" dump:\n");

            // Dumps only the fields declared on this class. Superclass state does not appear.
            Field[] fields = getClass().getDeclaredFields();
            for (Field field : fields)
            {
                try
                {
                    result.append(field.getName());
                    result.append(": '");
                    result.append(field.get(this));
                    result.append("'");
                    result.append("\n");
                }
                catch (Exception e)
                {// nothing for now
                }
            }
            return result.toString();
        }

        /**
         * @return the institution code
         */
        public String getInstitutionCode()
        {
            return m_institutionCode;
        }

        /**
         * @param institutionCode
         *            the institution code to set
         */
        public void setInstitutionCode(String institutionCode)
        {
            m_institutionCode = institutionCode;
        }

    }
}
