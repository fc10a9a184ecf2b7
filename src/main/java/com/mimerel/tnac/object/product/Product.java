package com.mimerel.tnac.object.product;

import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

/**
 * Représente un produit associé à un évènement.<br>
 * La clé primaire est une combinaison de 3 propriétés.
 * 
 * @see PrimaryKey
 */
public class Product implements Serializable {

    /**
     * Serialisation id.
     */
    private static final long serialVersionUID = 966616174925507290L;

    /**
     * Le nom du produit.
     */
    private String m_name;

    /**
     * Le code calandrier.
     */
    private String m_calendarCode;

    /**
     * La période de validité du produit.
     */
    private int m_nbValidityDays = 1;

    /**
     * Indique si le produit est activé.
     */
    private boolean m_isEnabled;

    /**
     * Le délai d'expiration.
     */
    private int m_expirationDelay = 1;

    /**
     * Indique si le produit est envoyé aux appareils mobiles.
     */
    private boolean m_isSentToDevices;

    /**
     * Le multiplicateur.
     */
    private int multiplier = 1;

    /**
     * Les droits sectoriels.
     */
    private int m_sectorRights = 0;

    /**
     * Le nombre de jours consécutifs.
     */
    private int m_consecutiveDays;

    /**
     * Le délai d'expiration de la premiere entree.
     */
    private int m_expirationDelayFirstEntry;

    /**
     * Indique si le produit est de type compteur.
     */
    private boolean m_isCounter;

    /**
     * Indique si on utilise le calendrier de validité.
     */
    private boolean isUseCalendarValidity;

    /**
     * La frequence de lordre light.
     */
    private int m_lightFrecuency;

    /**
     * Indique si le produit accepte le multi-entree.
     */
    private boolean m_isMultiEntry;

    /**
     * La tolérance de validation.
     */
    private int m_tolerance;

    /**
     * La durée du produit.
     */
    private int m_duration;

    /**
     * Le nombre d'entrées.
     */
    private int m_numOfEntries;

    /**
     * Le code du produit.
     */
    private PK m_pk;

    /** L'id du produit. */
    private int m_productId;

    /**
     * Accesseur.
     * 
     * @return la fréquence de l'alumage des lumieres.
     */
    public int getLightFrecuency() {
        return m_lightFrecuency;
    }

    /**
     * Modificateur.
     * 
     * @param lightFrecuency la fréquence de l'alumage des lumieres.
     */
    public void setLightFrecuency(final int lightFrecuency) {
        this.m_lightFrecuency = lightFrecuency;
    }

    /**
     * Accesseur.
     * 
     * @return le delai d'expiration.
     */
    public int getExpirationDelay() {
        return m_expirationDelay;
    }

    /**
     * Modificateur.
     * 
     * @param expirationDelay le delai d'expiration.
     */
    public void setExpirationDelay(final int expirationDelay) {
        this.m_expirationDelay = expirationDelay;
    }

    /**
     * Accesseur.
     * 
     * @return l'indicateur du type de produit.
     */
    public boolean getIsCounter() {
        return m_isCounter;
    }

    /**
     * Modificateur.
     * 
     * @param isCounter l'indicateur du type de produit.
     */
    public void setIsCounter(final boolean isCounter) {
        this.m_isCounter = isCounter;
    }

    /**
     * Accesseur.
     * 
     * @return l'indicateur de l'activation du produit.
     */
    public boolean getIsEnabled() {
        return m_isEnabled;
    }

    /**
     * Modificateur.
     * 
     * @param isEnabled l'indicateur de l'activation du produit.
     */
    public void setIsEnabled(final boolean isEnabled) {
        this.m_isEnabled = isEnabled;
    }

    /**
     * Accesseur.
     * 
     * @return l'indicateur de si le produit est envoyé aux appareils mobiles ou non.
     */
    public boolean getIsSentToDevices() {
        return m_isSentToDevices;
    }

    /**
     * Modificateur.
     * 
     * @param isSentToDevices l'indicateur de si le produit est envoyé aux appareils mobiles ou non.
     */
    public void setIsSentToDevices(final boolean isSentToDevices) {
        this.m_isSentToDevices = isSentToDevices;
    }

    /**
     * Accesseur.
     * 
     * @return le nom du produit.
     */
    public String getName() {
        return m_name;
    }

    /**
     * Modificateur.
     * 
     * @param name le nom du produit.
     */
    public void setName(final String name) {
        this.m_name = name;
    }

    /**
     * Accesseur.
     * 
     * @return la période de validité.
     */
    public int getNbValidityDays() {
        return m_nbValidityDays;
    }

    /**
     * Modificateur.
     * 
     * @param nbValidityDays la période de validité.
     */
    public void setNbValidityDays(final int nbValidityDays) {
        this.m_nbValidityDays = nbValidityDays;
    }

    /**
     * Getter PK.
     * 
     * @return le code du produit.
     */
    public PK getPk() {
        // The key has no default, so this returns null until setPk is called.
        return this.m_pk;
    }

    /**
     * Setter PK.
     * 
     * @param pk le code du produit à setter.
     */
    public void setPk(final PK pk) {
        this.m_pk = pk;
    }

    /**
     * Getter de calendar code.
     * 
     * @return calendar code.
     */
    public String getCalendarCode() {
        return m_calendarCode;
    }

    /**
     * @param calendarCode Le code calandrier.
     */
    public void setCalendarCode(final String calendarCode) {
        this.m_calendarCode = calendarCode;
    }

    /**
     * Gets the product identifier non translated.
     * 
     * @return productId the m_productId
     */
    public int getProductId() {
        return m_productId;
    }

    /**
     * Sets the m_productId.
     * 
     * @param productId the m_productId to set
     */
    public void setProductId(final int productId) {
        this.m_productId = productId;
    }

    /** {@inheritDoc}. */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes only the key, to match equals; a null key gives 31 * 1 + 0 = 31.
        result = prime * result + ((m_pk == null) ? 0 : m_pk.hashCode());

        return result;
    }

    /** {@inheritDoc}. */
    @Override
    public boolean equals(Object obj) {
        // Equality rests on the key alone: name, delays, flags and counters are ignored, and two
        // products that both have a null key are equal.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Product)) {
            return false;
        }
        Product other = (Product) obj;
        if (m_pk == null) {
            if (other.m_pk != null) {
                return false;
            }
        } else if (!m_pk.equals(other.m_pk)) {
            return false;
        }
        return true;
    }

    /**
     * Accesseur.
     * 
     * @return l'indicateur si on utilise le calendrier de validité ou non.
     */
    public boolean isUseCalendarValidity() {
        return isUseCalendarValidity;
    }

    /**
     * Modificateur.
     * 
     * @param isUseCalendarValidity l'indicateur si on utilise le calendrier de validité ou non.
     */
    public void setUseCalendarValidity(final boolean isUseCalendarValidity) {
        this.isUseCalendarValidity = isUseCalendarValidity;
    }

    /**
     * Accesseur.
     * 
     * @return le nombre de jours consécutifs.
     */
    public int getConsecutiveDays() {
        return m_consecutiveDays;
    }

    /**
     * Modificateur.
     * 
     * @param consecutiveDays le nombre de jours consécutifs.
     */
    public void setConsecutiveDays(final int consecutiveDays) {
        this.m_consecutiveDays = consecutiveDays;
    }

    /**
     * Accesseur.
     * 
     * @return le délai d'expiration de la premiere entree.
     */
    public int getExpirationDelayFirstEntry() {
        return m_expirationDelayFirstEntry;
    }

    /**
     * Modificateur.
     * 
     * @param expirationDelayFirstEntry le délai d'expiration de la premiere entree.
     */
    public void setExpirationDelayFirstEntry(final int expirationDelayFirstEntry) {
        this.m_expirationDelayFirstEntry = expirationDelayFirstEntry;
    }

    /**
     * Accesseur.
     * 
     * @return m_tolerance.
     */
    public int getTolerance() {
        return m_tolerance;
    }

    /**
     * Modificateur.
     * 
     * @param tolerance le nombre de jours autorisés pour présenter son billet le lendemain du premier jour de son
     *            ouverture.
     */
    public void setTolerance(final int tolerance) {
        this.m_tolerance = tolerance;
    }

    /**
     * Utilitaire.
     * 
     * @return si tolerance est autorisé ou non.
     */
    public boolean isToleranceEnable() {
        // -1 is the value that turns tolerance off. Any other value, including the default 0,
        // counts as enabled, so 0 gives true and -1 gives false.
        return m_tolerance != -1;
    }

    /**
     * Accesseur.
     * 
     * @return la durée du billet.
     */
    public int getDuration() {
        return m_duration;
    }

    /**
     * Modificateur.
     * 
     * @param duration la durée du billet.
     */
    public void setDuration(final int duration) {
        this.m_duration = duration;
    }

    /**
     * Utilitaire.
     * 
     * @return si duration est fixe ou non.
     */
    public boolean isDurationEnable() {
        // -1 is the value that means no fixed duration. Any other value, including the default 0,
        // counts as enabled.
        return m_duration != -1;
    }

    /**
     * Modificateur.
     * 
     * @param multiplier correspond au nombre d'entrées maximum dans le site pour ce BP
     */
    public void setMultiplier(final int multiplier) {
        // Defaults to 1 when never set.
        this.multiplier = multiplier;
    }

    /**
     * Accesseur.
     * 
     * @return le multiplier.
     */
    public int getMultiplier() {
        return this.multiplier;
    }

    /**
     * Modificateur.
     * 
     * @param sectorRights les droits sectoriels sous forme binaire.
     */
    public void setSectorRights(final int sectorRights) {
        // Kept as given, with no check on which bits are set; defaults to 0.
        this.m_sectorRights = sectorRights;
    }

    /**
     * Accesseur.
     * 
     * @return les droits sectoriels sous forme binaire.
     */
    public int getSectorRights() {
        return m_sectorRights;
    }

    /**
     * Accesseur
     * 
     * @return si le produit accepte le multi-entree
     */
    public boolean getIsMultiEntry() {
        return this.m_isMultiEntry;
    }

    /**
     * Modificateur
     * 
     * @param isMultiEntry si le produit accepte le multi-entree
     */
    public void setIsMultiEntry(final boolean isMultiEntry) {
        this.m_isMultiEntry = isMultiEntry;
    }

    /**
     * Accesseur
     * 
     * @return le nombre entrées autorisé
     */
    public int getNumOfEntries() {
        return this.m_numOfEntries;
    }

    /**
     * Modificateur
     * 
     * @param numOfEntries le nombre entrées autorisé
     */
    public void setNumOfEntries(final int numOfEntries) {
        this.m_numOfEntries = numOfEntries;
    }

    /**
     * ProductId primary key class.
     */
    public static class PK extends PrimaryKey {

        /**
         * Primary Key serialisation id.
         */
        private static final long serialVersionUID = 1605400378402516402L;

        /**
         * Le code productuteur.
         */
        private String m_fkOrganizerCode;

        /**
         * Le code évènement.
         */
        private String m_fkEventCode;

        /**
         * Le code du produit.
         */
        private String m_productCode;

        /**
         * Le code de l'institution.
         */
        private String m_institutionCode;

        /**
         * Constructeur.
         */
        public PK() {
            super();
        }

        /**
         * Constructeur à 3 paramètres.
         * 
         * @param organizerCode le code productuteur.
         * @param eventCode le code évènement.
         * @param productCode le code du produit.
         */
        public PK(final String organizerCode, final String eventCode, final String productCode) {
            // The institution code stays null with this constructor.
            this.m_fkOrganizerCode = organizerCode;
            this.m_fkEventCode = eventCode;
            this.m_productCode = productCode;
        }

        /**
         * Constructeur à 4 paramètres.
         * 
         * @param organizerCode le code productuteur.
         * @param eventCode le code évènement.
         * @param productCode le code du produit.
         * @param institutionCode le code de l'institution.
         */
        public PK(final String organizerCode, final String eventCode, final String productCode, final String institutionCode) {
            this.m_fkOrganizerCode = organizerCode;
            this.m_fkEventCode = eventCode;
            this.m_productCode = productCode;
            // The institution code is stored, but equals, hashCode and toString all ignore it.
            this.m_institutionCode = institutionCode;
        }

        /**
         * Accesseur.
         * 
         * @return le code évènement.
         */
        public String getFkEventCode() {
            return this.m_fkEventCode;
        }

        /**
         * Modificateur.
         * 
         * @param fkEventCode le code évènement.
         */
        public void setFkEventCode(final String fkEventCode) {
            this.m_fkEventCode = fkEventCode;
        }

        /**
         * Accesseur.
         * 
         * @return le code productuteur.
         */
        public String getFkOrganizerCode() {
            return this.m_fkOrganizerCode;
        }

        /**
         * Modificateur.
         * 
         * @param fkOrganizerCode le code productuteur.
         */
        public void setFkOrganizerCode(final String fkOrganizerCode) {
            this.m_fkOrganizerCode = fkOrganizerCode;
        }

        /**
         * Accesseur.
         * 
         * @return le code du produit.
         */
        public String getProductCode() {
            return this.m_productCode;
        }

        /**
         * Modificateur.
         * 
         * @param productCode le code du produit.
         */
        public void setProductCode(final String productCode) {
            this.m_productCode = productCode;
        }

        /**
         * Accesseur.
         * 
         * @return le code de l'institution.
         */
        public String getInstitutionCode() {
            return this.m_institutionCode;
        }

        /**
         * Modificateur.
         * 
         * @param intitutionCode le code de l'institution.
         */
        public void setInstitutionCode(final String intitutionCode) {
            this.m_institutionCode = intitutionCode;
        }

        /** {@inheritDoc}. */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // The base key comparison runs first, and a mismatch there returns false before any
            // code is compared.
            if (!super.equals(obj)) {
                return false;
            }
            if (!(obj instanceof PK)) {
                return false;
            }
            PK other = (PK) obj;
            // Only the event, organizer and product codes are compared. Two keys that differ only
            // by institution code are equal, which agrees with hashCode.
            if (m_fkEventCode == null) {
                if (other.m_fkEventCode != null) {
                    return false;
                }
            } else if (!m_fkEventCode.equals(other.m_fkEventCode)) {
                return false;
            }
            if (m_fkOrganizerCode == null) {
                if (other.m_fkOrganizerCode != null) {
                    return false;
                }
            } else if (!m_fkOrganizerCode.equals(other.m_fkOrganizerCode)) {
                return false;
            }
            if (m_productCode == null) {

                if (other.m_productCode != null) {
                    return false;
                }
            } else if (!m_productCode.equals(other.m_productCode)) {
                return false;
            }
            return true;
        }

        /**
         * Custom version of equals that can compare only part of the pk.
         * 
         * @param obj The object to compare.
         * @param compareSuper If true, compare the super object.
         * @param compareEventCode If true, compare the event code.
         * @return True if equals.
         */
        public boolean equals(final Object obj, final boolean compareSuper, final boolean compareEventCode) {
            if (this == obj) {
                return true;
            }
            // With compareSuper false, neither the base fields nor the type of obj are checked, so
            // obj must then be a non-null PK or the cast or field access below throws.
            if (compareSuper) {
                if (!super.equals(obj)) {
                    return false;
                }
                if (!(obj instanceof PK)) {
                    return false;
                }
            }
            PK other = (PK) obj;
            // With compareEventCode false, keys for the same organizer and product under different
            // events match, so ORG/E1/P equals ORG/E2/P.
            if (compareEventCode) {
                if (m_fkEventCode == null) {
                    if (other.m_fkEventCode != null) {
                        return false;
                    }
                } else if (!m_fkEventCode.equals(other.m_fkEventCode)) {
                    return false;
                }
            }
            if (m_fkOrganizerCode == null) {
                if (other.m_fkOrganizerCode != null) {
                    return false;
                }
            } else if (!m_fkOrganizerCode.equals(other.m_fkOrganizerCode)) {
                return false;
            }
            if (m_productCode == null) {
                if (other.m_productCode != null) {
                    return false;
                }
            } else if (!m_productCode.equals(other.m_productCode)) {
                return false;
            }

            return true;
        }

        /**
         * Getter de last_update_timestamp.
         * 
         * @return lastUpdateTimestamp.
         */
        public Date getLastUpdateTimestamp() {
            // Builds a new java.sql.Date from the base key's last update date, which must be set
            // or getTime() fails on null.
            return new java.sql.Date(super.getLastUpdateDate().getTime());
        }

        @Override
        public String toString() {
            // Gives organizer/event/product, for example ORG/EV1/P1. A null code prints as "null"
            // and the institution code is left out.
            StringBuffer res = new StringBuffer();
            res.append(m_fkOrganizerCode);
            res.append("/");
            res.append(m_fkEventCode);
            res.append("/");
            res.append(m_productCode);
            return res.toString();
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            // Starts from the base key hash and leaves the institution code out, so that it stays
            // consistent with equals.
            int result = super.hashCode();
            result = (prime * result) + ((m_fkEventCode == null) ? 0 : m_fkEventCode.hashCode());
            result = (prime * result) + ((m_fkOrganizerCode == null) ? 0 : m_fkOrganizerCode.hashCode());
            result = (prime * result) + ((m_productCode != null) ? m_productCode.hashCode() : 0);
            return result;
        }
    }

}
