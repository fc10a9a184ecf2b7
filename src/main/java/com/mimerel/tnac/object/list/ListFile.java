package com.mimerel.tnac.object.list;

import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;

/**
 * ListFile contains list file information.
 */
public class ListFile implements Serializable {

    /**
     * Calculate in order to put in a HashSet.
     *
     * @return uniq code
     */
    @Override
    public int hashCode() {
        // Depends only on the key, so changing the key or its fields after adding the file to a
        // HashSet makes it unreachable. A null key gives 31*1+0=31.
        final int prime = 31;
        int result = 1;
        result = prime * result
            + (m_pk == null ? 0 : m_pk.hashCode());
        return result;
    }

    /**
     * The sent-to-devices flag takes no part; files with equal keys are equal whatever that flag
     * says.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ListFile)) {
            return false;
        }
        final ListFile other = (ListFile) obj;
        // A null key equals only another null key.
        if (m_pk == null) {
            if (other.m_pk != null) {
                return false;
            }
        } else if (!m_pk.equals(other.m_pk)) {
            return false;
        }
        return true;
    }

    /** Primary key, compared on filename and organizer code. */
    public static class PK extends PrimaryKey {

		private static final long serialVersionUID = 1L;

		/** The file name. */
		private String m_fileName;

		/** The organizer code. */
		private String m_fkOrganizerCode;

		/** The institution code. */
		private String m_institutionCode;

		/**
		 * Get the fileName.
		 *
		 * @return fileName
		 */
		public String getFileName() {
			return m_fileName;
		}

		/**
		 * Setter for the fileName.
		 *
		 * @param fileName
		 *            name to set
		 */
		public void setFileName(
		    final String fileName) {
			m_fileName = fileName;
		}

		/**
		 * Get the organizer code.
		 *
		 * @return organizer code.
		 */
		public String getFkOrganizerCode() {
			return m_fkOrganizerCode;
		}

		/**
		 * @param organizerCode
		 *            organizer code
		 */
		public void setFkOrganizerCode(
		    final String organizerCode) {
			m_fkOrganizerCode = organizerCode;
		}

        /**
         * Institution code is left out of both hash and equals, so keys differing only in
         * institution count as the same file.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result
                + (m_fileName == null ? 0 : m_fileName.hashCode());
            result = prime * result
                + (m_fkOrganizerCode != null ? m_fkOrganizerCode.hashCode() : 0);
            return result;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            // The PrimaryKey comparison must pass before file name and organizer code are looked
            // at.
            if (!super.equals(obj)) {
                return false;
            }
            if (!(obj instanceof PK)) {
                return false;
            }
            final PK other = (PK) obj;
            if (m_fileName == null) {
                if (other.m_fileName != null) {
                    return false;
                }
            } else if (!m_fileName.equals(other.m_fileName)) {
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
     * Gets the pK. This field is of type com.mimerel.tnac.object.list.ListFile.PK
     * @return the pK
     */
    public PK getPk() {
        return m_pk;
    }

    /**
     * Sets the pK.
     * @param pk the pK to be set
     */
    public void setPk(final PK pk) {
        // A null key is accepted; hashCode and equals both handle it.
        m_pk = pk;
    }

    /**
     * Indicates if this list file has been sent to a device.
     * @return true if this list file has been sent to a device
     */
    public boolean getSentToDevices() {
        // False until set, since the field is a primitive boolean.
        return m_isSentToDevices;
    }

    /**
     * This is setter of m_isSentToDevices.
     * @param isSentToDevices this list file has been sent to a device
     */
    public void setSentToDevices(final boolean isSentToDevices) {
        m_isSentToDevices = isSentToDevices;
    }

    /** the primaryKey. */
    private PK m_pk;

    /** true if this list file has been sent to a device. */
    private boolean m_isSentToDevices;
}
