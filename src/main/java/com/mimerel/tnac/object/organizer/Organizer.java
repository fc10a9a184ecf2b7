package com.mimerel.tnac.object.organizer;

import com.mimerel.tnac.util.encryption.KeySet;
import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Represente un organisateur.
 * 
 */
public class Organizer implements Serializable {
    /**
     * Internal store of the Primary Key.
     */
    private PK m_pk = new PK();

    /**
     * Le numéro de téléphone de l'organisateur.
     */
    private String m_phoneNumber;

    /**
     * L'email de l'organisateur.
     */
    private String m_emailAddress;

    /**
     * La langue pour l'affichage.
     */
    private String m_preferredLanguage;

    /** Tnci password confirmation. */
    private String m_confirmedPassword;

    /** Tnci password. */
    private String m_password;

    /** Le nom de la base de donnée TNCi. */
    private String m_bdpName;

    /**
     * Les paramètres de chiffrement.
     */
    private KeySet[] m_keySets;

    /** Le chemin d'accès au decrypteur souhaité. */
    private String m_decryptorJarUpload;

    /** Tnce password. */
    private String m_tncePassword;

    /** Tnce slot. */
    private String m_tnceSlot;

    /** Tnce username. */
    private String m_tnceUsername;

    /** Cron frequence. */
    private int m_cronFrequency;

    /** Pour synchroniser La dernière mise à jour des données par rapport au TNCe. */
    private Timestamp m_tnceLastUpdateTimestamp;

    /** Cron status. */
    private String m_cronStatus;

    /** Potentiellement, incremental export. */
    private String m_exportIncremental;

    /** Export place. */
    private String m_exportPlace;

    /** Master''s next identifier. */
    private int m_masterNextId;

    /** Stub''s identifier. */
    private int m_slaveNextId;

    /** Code de l'institution. */
    private String m_institutionCode;

    /** Digitick Cron status. */
    private String m_digitickCronStatus;
    /** Digitick Cron frequence. */
    private int m_digitickCronFrequency;
    /** Fnac Cron status. */
    private String m_fnacCronStatus;
    /** Fnac Cron frequence. */
    private int m_fnacCronFrequency;
    /** BlackList Cron status. */
    private String m_blackListCronStatus;
    /** BlackList Cron frequence. */
    private int m_blackListCronFrequency;

    private int m_visitorCronFrequency;
    private String m_visitorCronStatus;

    /** Version de TNCi. */
    private int tnciVersion;

    /** Indicateur permettant de savoir si c'est une salle de cinéma ou non */
    private boolean isTheater;

    /**
     * Indicateur permettant de savoir si on vient de scanner un ticket sur la
     * borne de libre passage
     */
    private boolean freePassage;

    /**
     * Time zone of organizer.
     */
    private String timeZone;

    /**
     * Url of the organizer's image.
     */
    private String imageUrl;

    /**
     * Indicate if the blockchain feature is activated.
     */
    private boolean blockchainEnabled;

    /**
     * Gets the phone_number column. <i>Gets the phone number.</i>
     * 
     * @return the phone_number
     */
    public String getPhoneNumber() {
        return m_phoneNumber;
    }

    /**
     * Sets the phone_number column. <i>Gets the phone number.</i>
     * 
     * @param phoneNumber
     *            the phone_number to set
     */
    public void setPhoneNumber(final String phoneNumber) {
        m_phoneNumber = phoneNumber;
    }

    /**
     * Gets the e-mail_address column. <i>Gets the email address.</i>
     * 
     * @return the e-mail_address
     */
    public String getEmailAddress() {
        return m_emailAddress;
    }

    /**
     * Sets the e-mail_address column. <i>Gets the email address.</i>
     * 
     * @param emailAddress
     *            the e-mail_address to set
     */
    public void setEmailAddress(final String emailAddress) {
        m_emailAddress = emailAddress;
    }

    /**
     * Gets the preferred_language column. <i>Gets the preferred language.</i>
     * 
     * @return the preferred_language
     */
    public String getPreferredLanguage() {
        return m_preferredLanguage;
    }

    /**
     * Sets the preferred_language column. <i>Gets the preferred language.</i>
     * 
     * @param preferredLanguage
     *            the preferred_language to set
     */
    public void setPreferredLanguage(final String preferredLanguage) {
        m_preferredLanguage = preferredLanguage;
    }

    /**
     * Getter PK.
     * 
     * @return le code de l'organisateur.
     */
    public PK getPk() {
        // Returns the live key, not a copy, so changing it changes how this organizer compares and
        // hashes.
        return this.m_pk;
    }

    /**
     * Setter PK.
     * 
     * @param pk
     *            le code de l'organisateur à setter.
     */
    public void setPk(final PK pk) {
        // A null key is accepted and equals and hashCode cope with it, but setCode,
        // setLastUpdateDate and setLastUpdateUser then throw a NullPointerException.
        this.m_pk = pk;
    }

    /**
     * Setter pour la clef primaire.
     * 
     * @param code
     *            Le code de l'organisateur.
     */
    public void setCode(final String code) {
        // Writes into the current key, which changes equals and hashCode, so do not call it while
        // the organizer is held in a hash-based set or map.
        this.m_pk.setCode(code);
    }

    /**
     * Setter last update date.
     * 
     * @param now
     *            la date de dernière mise à jour.
     */
    public void setLastUpdateDate(final Timestamp now) {
        // The last update date is kept on the key, not on the organizer.
        this.m_pk.setLastUpdateDate(now);
    }

    /**
     * Setter pour le user qui a fait la dernière mise à jour.
     * 
     * @param user
     *            Le user.
     */
    public void setLastUpdateUser(final String user) {
        // The last update user is kept on the key, not on the organizer.
        this.m_pk.setLastUpdateUser(user);
    }

    /**
     * Gets the confirmed_password column. <i>Gets the password confirmation.</i>
     * 
     * @return the confirmed_password
     */
    public String getConfirmedPassword() {
        return m_confirmedPassword;
    }

    /**
     * Sets the confirmed_password column. <i>Gets the password confirmation.</i>
     * 
     * @param confirmedPassword
     *            the confirmed_password to set
     */
    public void setConfirmedPassword(final String confirmedPassword) {
        m_confirmedPassword = confirmedPassword;
    }

    /**
     * Gets the password column. <i>Get the organizer''s password.</i>
     * 
     * @return the password
     */
    public String getPassword() {
        return m_password;
    }

    /**
     * Sets the password column. <i>Get the organizer''s password.</i>
     * 
     * @param password
     *            the password to set
     */
    public void setPassword(final String password) {
        m_password = password;
    }

    /**
     * Accesseur.
     * 
     * @return le nom de la base de donnée TNCi.
     */
    public String getBdpName() {
        return m_bdpName;
    }

    /**
     * Modificateur.
     * 
     * @param bdpName
     *            le nom de la base de donnée TNCi.
     */
    public void setBdpName(final String bdpName) {
        m_bdpName = bdpName;
    }

    /**
     * Accessor for keySets.
     * 
     * @return the keySets
     */
    public KeySet[] getKeySets() {
        // Returns the stored array itself, so edits made through it change this organizer's key
        // sets.
        return m_keySets;
    }

    /**
     * Modifier for keySets.
     * 
     * @param newKeySets
     *            the keySets to set
     */
    public void setKeySets(final KeySet[] newKeySets) {
        // The array is kept as given, without copying, and may be null.
        m_keySets = newKeySets;
    }

    /**
     * Getter de l'accès au decrypteur jar souhaité.
     * 
     * @return m_decryptorJarUpload.
     */
    public String getDecryptorJarUpload() {
        return m_decryptorJarUpload;
    }

    /**
     * Setter de l'accès au decrypteur jar souhaité.
     * 
     * @param decryptorJarUpload
     *            L'emplacement du jar.
     */
    public void setDecryptorJarUpload(final String decryptorJarUpload) {
        this.m_decryptorJarUpload = decryptorJarUpload;
    }

    /**
     * Accesseur.
     * 
     * @return le code de l'institution.
     */
    public String getInstitutionCode() {
        return m_institutionCode;
    }

    /**
     * Modificateur.
     * 
     * @param institutionCode
     *            le code de l'institution.
     */
    public void setInstitutionCode(final String institutionCode) {
        m_institutionCode = institutionCode;
    }

    /** @return the m_tncePassword */
    public String getTncePassword() {
        return m_tncePassword;
    }

    /** @param tncePassword the m_tncePassword to set */
    public void setTncePassword(final String tncePassword) {
        m_tncePassword = tncePassword;
    }

    /** @return the m_tnceSlot */
    public String getTnceSlot() {
        return m_tnceSlot;
    }

    /** @param tnceSlot the m_tnceSlot to set */
    public void setTnceSlot(final String tnceSlot) {
        m_tnceSlot = tnceSlot;
    }

    /** @return the m_tnceUsername */
    public String getTnceUsername() {
        return m_tnceUsername;
    }

    /** @param tnceUsername the m_tnceUsername to set */
    public void setTnceUsername(final String tnceUsername) {
        m_tnceUsername = tnceUsername;
    }

    /** @return the m_cronStatus. */
    public String getCronStatus() {
        return m_cronStatus;
    }

    /** @param cronStatus the cron status to set. */
    public void setCronStatus(final String cronStatus) {
        m_cronStatus = cronStatus;
    }

    /** @return the cron frequency. */
    public int getCronFrequency() {
        return m_cronFrequency;
    }

    /** @param cronFrequency the cron frequency to set. */
    public void setCronFrequency(final int cronFrequency) {
        m_cronFrequency = cronFrequency;
    }

    /**
     * Getter de l'exportIncremental.
     * 
     * @return l'exportIncremental.
     */
    public String getExportIncremental() {
        return m_exportIncremental;
    }

    /**
     * @param exportIncremental the exportIncremental to set.
     */
    public void setExportIncremental(final String exportIncremental) {
        m_exportIncremental = exportIncremental;
    }

    /**
     * @return the exportPlace.
     */
    public String getExportPlace() {
        return m_exportPlace;
    }

    /**
     * @param exportPlace the exportPlace to set.
     */
    public void setExportPlace(final String exportPlace) {
        m_exportPlace = exportPlace;
    }

    /**
     * @return the masterNextId.
     */
    public int getMasterNextId() {
        return m_masterNextId;
    }

    /**
     * @param masterNextId the masterNextId to set.
     */
    public void setMasterNextId(final int masterNextId) {
        m_masterNextId = masterNextId;
    }

    /**
     * @return the stubNextId.
     */
    public int getSlaveNextId() {
        return m_slaveNextId;
    }

    /**
     * @param slaveNextId the stubNextId to set.
     */
    public void setSlaveNextId(final int slaveNextId) {
        m_slaveNextId = slaveNextId;
    }

    /**
     * @return blacklist cron frequency.
     */
    public int getBlackListCronFrequency() {
        return m_blackListCronFrequency;
    }

    /**
     * @param freq the frequency to set for blacklist cron.
     */
    public void setBlackListCronFrequency(final int freq) {
        m_blackListCronFrequency = freq;
    }

    /**
     * @return blacklist cron status.
     */
    public String getBlackListCronStatus() {
        return m_blackListCronStatus;
    }

    /**
     * @param status the status to set for blacklist cron.
     */
    public void setBlackListCronStatus(final String status) {
        m_blackListCronStatus = status;
    }

    /**
     * @return fnac cron frequency.
     */
    public int getFnacCronFrequency() {
        return m_fnacCronFrequency;
    }

    /**
     * @param freq the frequency to set for fnac cron.
     */
    public void setFnacCronFrequency(final int freq) {
        m_fnacCronFrequency = freq;
    }

    /**
     * @return fnac cron status.
     */
    public String getFnacCronStatus() {
        return m_fnacCronStatus;
    }

    /**
     * @param status the status to set for fnac cron.
     */
    public void setFnacCronStatus(final String status) {
        m_fnacCronStatus = status;
    }

    /**
     * @return digitick cron status.
     */
    public String getDigitickCronStatus() {
        return m_digitickCronStatus;
    }

    /**
     * @param digitickCronStatus the status to set for digitick cron.
     */
    public void setDigitickCronStatus(final String digitickCronStatus) {
        m_digitickCronStatus = digitickCronStatus;
    }

    /**
     * @return digitick cron frequency.
     */
    public int getDigitickCronFrequency() {
        return m_digitickCronFrequency;
    }

    /**
     * @param freq the frequency to set for digitick cron.
     */
    public void setDigitickCronFrequency(final int freq) {
        m_digitickCronFrequency = freq;
    }

    /**
     * @param tnceLastUpdateTimestamp the m_tnceLastUpDate to set
     */
    public void setTnceLastUpdateTimestamp(final Timestamp tnceLastUpdateTimestamp) {
        this.m_tnceLastUpdateTimestamp = tnceLastUpdateTimestamp;
    }

    /**
     * Getter de la date de mise à jour faîte dans le tncE.
     * 
     * @return date de mise à jour.
     */
    public Timestamp getTnceLastUpdateTimestamp() {
        return this.m_tnceLastUpdateTimestamp;
    }

    /**
     * @param cronInvitStatus the invit cron status.
     */
    public void setVisitorCronStatus(final String cronInvitStatus) {
        m_visitorCronStatus = cronInvitStatus;
    }

    /**
     * @return the invit cron status.
     */
    public String getVisitorCronStatus() {
        return m_visitorCronStatus;
    }

    /**
     * @param visitorCronFrequency the frequency to set for invit cron.
     */
    public void setVisitorCronFrequency(final int visitorCronFrequency) {
        m_visitorCronFrequency = visitorCronFrequency;
    }

    /**
     * @return the invit frequency..
     */
    public int getVisitorCronFrequency() {
        return m_visitorCronFrequency;
    }

    /**
     * Accesseur
     * 
     * @return La version de TNCi.
     */
    public int getTnciVersion() {
        return tnciVersion;
    }

    /**
     * Modificateur
     * 
     * @param tnciVersion La version de TNCi.
     */
    public void setTnciVersion(final int tnciVersion) {
        this.tnciVersion = tnciVersion;
    }

    /**
     * Accesseur
     * 
     * @return Indicateur cinéma ou non.
     */
    public boolean getIsTheater() {
        return isTheater;
    }

    /**
     * Modificateur
     * 
     * @param isTheater Indicateur cinéma ou non.
     */
    public void setIsTheater(final boolean isTheater) {
        this.isTheater = isTheater;
    }

    /**
     * Accesseur
     * 
     * @return Indicateur de libre passage.
     */
    public boolean getFreePassage() {
        return freePassage;
    }

    /**
     * Modificateur
     * 
     * @param freePassage Indicateur de libre passage.
     */
    public void setFreePassage(final boolean freePassage) {
        this.freePassage = freePassage;
    }

    /**
     * Default constructor.
     */
    public Organizer() {
        // The key is also created by the field initializer, so a new organizer always starts with
        // a non-null, empty key.
        m_pk = new PK();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean equals(Object obj) {
        // Equality rests on the key alone, so two organizers with equal keys are equal even when
        // their passwords, cron settings or other fields differ.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Organizer)) {
            return false;
        }
        final Organizer other = (Organizer) obj;
        // Two organizers that both have a null key are equal.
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
     * {@inheritDoc}.
     */
    @Override
    public int hashCode() {
        // Hashes only the key, to match equals; a null key gives 31 * 1 + 0 = 31.
        int result = 1;
        result = 31 * result + ((m_pk == null) ? 0 : m_pk.hashCode());
        return result;
    }

    /**
     * For serialization
     */
    private static final long serialVersionUID = 1L;

    /** Keys for the TnaOrganizers PK. */
    public static class PK extends PrimaryKey {
        /**
         * Organizer''s code.
         */
        private String m_code;
        /**
         * Primary Key serialisation id.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Constructors for the primary key.
         */
        public PK() {
        }

        /**
         * @param code organizer''s code.
         */
        public PK(final String code) { // main constructor
            // The institution code stays null with this constructor.
            super();
            this.m_code = code;
        }

        /**
         * @param code organizer''s code.
         * @param institutionCode Code d'institution.
         */
        public PK(final String code, final String institutionCode) {
            super();
            this.m_code = code;
            this.institutionCode = institutionCode;
        }

        /** @return the m_code. */
        public String getCode() {
            return m_code;
        }

        /** @param code the m_code to set. */
        public void setCode(final String code) {
            this.m_code = code;
        }

        /** {@inheritDoc}. */
        @Override
        public int hashCode() {
            final int prime = 31;
            // Starts from the PrimaryKey hash, so whatever the base class hashes counts too. The
            // code and the institution code are then folded in, and a null field adds 0.
            int result = super.hashCode();
            result = prime * result + ((m_code == null) ? 0 : m_code.hashCode());
            result = (prime * result) + ((institutionCode != null) ? institutionCode.hashCode() : 0);
            return result;
        }

        /** {@inheritDoc}. */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // The base key comparison runs first, and a mismatch there returns false before the
            // code or institution code is looked at.
            if (!super.equals(obj)) {
                return false;
            }
            if (!(obj instanceof PK)) {
                return false;
            }
            PK other = (PK) obj;
            if (m_code == null ? other.m_code != null : !m_code.equals(other.m_code)) {
                return false;
            }
            if (institutionCode == null ? other.institutionCode != null
                    : !institutionCode.equals(other.institutionCode)) {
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
            // Builds a new java.sql.Date from the base key's last update date, so its toString
            // shows only the day and changing the result leaves the key alone. The last update
            // date must be set, or getTime() fails on null.
            return new java.sql.Date(super.getLastUpdateDate().getTime());
        }

        /** Code de l'institution. */
        private String institutionCode;

        /**
         * Accesseur.
         * 
         * @return le code de l'institution.
         */
        public String getInstitutionCode() {
            return institutionCode;
        }

        /**
         * Modificateur.
         * 
         * @param code le code de l'institution.
         */
        public void setInstitutionCode(final String code) {
            this.institutionCode = code;
        }
    }

    /**
     * Getter de timeZone.
     * 
     * @return timeZone.
     */
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Setter de timeZone.
     * 
     * @param timeZone La zone de temps.
     */
    public void setTimeZone(final String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Getter de l'URL de l'image de l'organisateur.
     * 
     * @return url.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Setter de l'URL de l'image de l'organisateur.
     * 
     * @param url l'URL de l'image de l'organisateur.
     */
    public void setImageUrl(final String url) {
        this.imageUrl = url;
    }

    /**
     * Accesseur pour savoir si la blockchain est activée.
     * 
     * @return true si les transactions doivent être enregistrées dans la blockchain, false sinon.
     */
    public boolean getBlockchainEnabled() {
        return blockchainEnabled;
    }

    /**
     * Modificateur pour activer ou non la blockchain sur l'organisme.
     * 
     * @param blockchainEnabled true si les transactions doivent être enregistrées dans la blockchain, false sinon.
     */
    public void setBlockchainEnabled(final boolean blockchainEnabled) {
        this.blockchainEnabled = blockchainEnabled;
    }
}
