/*
 * Holds one server's configuration: network settings, paired alert and warning limits for battery,
 * network quality, offline queue size, RAM, response time and waiting delay, several Timestamp
 * fields, a language, a specimen flag and a scan-history period. Every member is a plain getter or
 * setter with no validation, so unset ints read 0, the boolean reads false, and references read
 * null. Instances are keyed by the nested PK, which NetworkConfig and ServerTimestampConfig reuse
 * as their own key. Its equality and hash combine PrimaryKey's own result with the organizer code.
 */
package com.mimerel.tnac.object.serverconfig;

import com.mimerel.tnac.object.device.Country;
import com.mimerel.tnac.object.device.NetworkMode;
import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.sql.Timestamp;

public class ServerConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Composite key for this record; it is also the key type of NetworkConfig and
     * ServerTimestampConfig, so any change to PK equality affects lookups for all three.
     */
    private PK m_pk;
    private NetworkMode m_networkMode;
    /**
     * Each limit below comes as an alert and warning pair; nothing here checks their relative
     * order or sign, so any int is accepted as given.
     */
    private int m_batteryAlertLimit;
    private int m_batteryWarningLimit;
    /**
     * The Timestamp fields stay null until set, and this class keeps no ordering between them.
     */
    private Timestamp m_olBlTimestamp;
    private Timestamp m_infraTimestamp;
    /**
     * Typed as Timestamp despite its name, so callers store and compare it as a point in time
     * rather than as a number.
     */
    private Timestamp m_interfaceVersion;
    private boolean m_isSpecimenAllowed;
    /**
     * Free-form String; this class enforces no format on it.
     */
    private String m_lang;
    private int m_networkQualityAlertLimit;
    private int m_networkQualityWarningLimit;
    private int m_offlineQueueSizeAlertLimit;
    private int m_offlineQueueSizeWarningLimit;
    private Timestamp m_olWlTimestamp;
    private Timestamp m_eventTimestamp;
    private int m_ramAlertLimit;
    private int m_ramWarningLimit;
    private Timestamp m_reportingDate;
    private int m_responseTimeAlertLimit;
    private int m_responseTimeWarningLimit;
    private Timestamp m_tnsBlTimestamp;
    private Timestamp m_tnsWlTimestamp;
    private Country m_country;
    private String m_essid;
    private String m_wepkey;
    private int m_waitingDelayAlertLimit;
    private int m_waitingDelayWarningLimit;
    /**
     * Like the limits, these ints are stored exactly as given, with no range check.
     */
    private int m_batteryThreshold;
    private int m_maxCapacityByDevice;
    private int m_thresholdArrow;
    /**
     * The only field without the m_ prefix; its accessors still follow bean naming, so the
     * property name is periodToKeepScanHistory either way.
     */
    private int periodToKeepScanHistory;

	public int getBatteryAlertLimit() {
        return m_batteryAlertLimit;
    }

    public void setBatteryAlertLimit(int pBatteryAlertLimit) {
        m_batteryAlertLimit = pBatteryAlertLimit;
    }

    public int getBatteryWarningLimit() {
        return m_batteryWarningLimit;
    }

    public void setBatteryWarningLimit(int pBatteryWarningLimit) {
        m_batteryWarningLimit = pBatteryWarningLimit;
    }

    public Timestamp getOlBlTimestamp() {
        return m_olBlTimestamp;
    }

    public void setOlBlTimestamp(Timestamp pOlBlTimestamp) {
        m_olBlTimestamp = pOlBlTimestamp;
    }

    public Timestamp getInfraTimestamp() {
        return m_infraTimestamp;
    }

    public void setInfraTimestamp(Timestamp pInfraTimestamp) {
        m_infraTimestamp = pInfraTimestamp;
    }

    public Timestamp getInterfaceVersion() {
        return m_interfaceVersion;
    }

    public void setInterfaceVersion(Timestamp pInterfaceVersion) {
        m_interfaceVersion = pInterfaceVersion;
    }

    /**
     * The getter keeps the is prefix after get, so bean-based mapping sees a property named
     * isSpecimenAllowed rather than specimenAllowed.
     */
    public boolean getIsSpecimenAllowed() {
        return m_isSpecimenAllowed;
    }

    public void setIsSpecimenAllowed(boolean pIsSpecimenAllowed) {
        m_isSpecimenAllowed = pIsSpecimenAllowed;
    }

    public String getLang() {
        return m_lang;
    }

    public void setLang(String pLang) {
        m_lang = pLang;
    }

    public PK getPk() {
        return m_pk;
    }

    public void setPk(PK pPk) {
        m_pk = pPk;
    }

    public int getNetworkQualityAlertLimit() {
        return m_networkQualityAlertLimit;
    }

    public void setNetworkQualityAlertLimit(int pNetworkQualityAlertLimit) {
        m_networkQualityAlertLimit = pNetworkQualityAlertLimit;
    }

    public int getNetworkQualityWarningLimit() {
        return m_networkQualityWarningLimit;
    }

    public void setNetworkQualityWarningLimit(int pNetworkQualityWarningLimit) {
        m_networkQualityWarningLimit = pNetworkQualityWarningLimit;
    }

    public int getOfflineQueueSizeAlertLimit() {
        return m_offlineQueueSizeAlertLimit;
    }

    public void setOfflineQueueSizeAlertLimit(int pOfflineQueueSizeAlertLimit) {
        m_offlineQueueSizeAlertLimit = pOfflineQueueSizeAlertLimit;
    }

    public int getOfflineQueueSizeWarningLimit() {
        return m_offlineQueueSizeWarningLimit;
    }

    public void setOfflineQueueSizeWarningLimit(int pOfflineQueueSizeWarningLimit) {
        m_offlineQueueSizeWarningLimit = pOfflineQueueSizeWarningLimit;
    }

    public Timestamp getEventTimestamp() {
        return m_eventTimestamp;
    }

    public void setEventTimestamp(Timestamp pEventTimestamp) {
        m_eventTimestamp = pEventTimestamp;
    }

    public Timestamp getOlWlTimestamp() {
        return m_olWlTimestamp;
    }

    public void setOlWlTimestamp(Timestamp pOlWlTimestamp) {
        m_olWlTimestamp = pOlWlTimestamp;
    }

    public int getRamAlertLimit() {
        return m_ramAlertLimit;
    }

    public void setRamAlertLimit(int pRamAlertLimit) {
        m_ramAlertLimit = pRamAlertLimit;
    }

    public int getRamWarningLimit() {
        return m_ramWarningLimit;
    }

    public void setRamWarningLimit(int pRamWarningLimit) {
        m_ramWarningLimit = pRamWarningLimit;
    }

    public Timestamp getReportingDate() {
        return m_reportingDate;
    }

    public void setReportingDate(Timestamp pReportingDate) {
        m_reportingDate = pReportingDate;
    }

    public int getResponseTimeAlertLimit() {
        return m_responseTimeAlertLimit;
    }

    public void setResponseTimeAlertLimit(int pResponseTimeAlertLimit) {
        m_responseTimeAlertLimit = pResponseTimeAlertLimit;
    }

    public int getResponseTimeWarningLimit() {
        return m_responseTimeWarningLimit;
    }

    public void setResponseTimeWarningLimit(int pResponseTimeWarningLimit) {
        m_responseTimeWarningLimit = pResponseTimeWarningLimit;
    }

    public Timestamp getTnsBlTimestamp() {
        return m_tnsBlTimestamp;
    }

    public void setTnsBlTimestamp(Timestamp pTnsBlTimestamp) {
        m_tnsBlTimestamp = pTnsBlTimestamp;
    }

    public Timestamp getTnsWlTimestamp() {
        return m_tnsWlTimestamp;
    }

    public void setTnsWlTimestamp(Timestamp pTnsWlTimestamp) {
        m_tnsWlTimestamp = pTnsWlTimestamp;
    }

	public Country getCountry() {
		return m_country;
	}

	public void setCountry(Country country) {
		this.m_country = country;
	}

	public String getEssid() {
		return m_essid;
	}

	public void setEssid(String essid) {
		this.m_essid = essid;
	}

	public String getWepkey() {
		return m_wepkey;
	}

	public void setWepkey(String wepkey) {
		this.m_wepkey = wepkey;
	}

	/**
	 * Named getNetworkMode, while NetworkConfig spells its accessor getNetWorkMode, so the two
	 * classes expose differently named bean properties for the same kind of value.
	 */
	public NetworkMode getNetworkMode() {
		return m_networkMode;
	}

	public void setNetworkMode(NetworkMode networkMode) {
		this.m_networkMode = networkMode;
	}

	public int getWaitingDelayAlertLimit() {
		return m_waitingDelayAlertLimit;
	}

	public void setWaitingDelayAlertLimit(int waitingDelayAlertLimit) {
		this.m_waitingDelayAlertLimit = waitingDelayAlertLimit;
	}

	public int getWaitingDelayWarningLimit() {
		return m_waitingDelayWarningLimit;
	}

	public void setWaitingDelayWarningLimit(int waitingDelayWarningLimit) {
		this.m_waitingDelayWarningLimit = waitingDelayWarningLimit;
	}

	public void setBatteryThreshold(int batteryThreshold)
	{
		this.m_batteryThreshold = batteryThreshold;
	}

	public int getBatteryThreshold()
	{
		return m_batteryThreshold;
	}

	public void setMaxCapacityByDevice(int maxCapacityByDevice)
	{
		this.m_maxCapacityByDevice = maxCapacityByDevice;
	}

	public int getMaxCapacityByDevice()
	{
		return m_maxCapacityByDevice;
	}

	public void setThresholdArrow(int thresholdArrow)
	{
		this.m_thresholdArrow = thresholdArrow;
	}

	public int getThresholdArrow()
	{
		return m_thresholdArrow;
	}

	/**
	 * @return the periodToKeepScanHistory
	 */
	public int getPeriodToKeepScanHistory() {
		return periodToKeepScanHistory;
	}

	/**
	 * @param periodToKeepScanHistory the periodToKeepScanHistory to set
	 */
	public void setPeriodToKeepScanHistory(int periodToKeepScanHistory) {
		this.periodToKeepScanHistory = periodToKeepScanHistory;
	}

	/**
     * A class that represents a Primary Key for the Server Config
     *
     */
    public static class PK extends PrimaryKey {
        private static final long serialVersionUID = 1L;

        /**
         * Both codes start null; the no-argument constructor leaves them so, and the String
         * constructor fills only the institution code.
         */
        private String m_organizerCode;

        private String m_institutionCode;

		/**
		 * Default constructor
		 */
		public PK() {
		}

        /**
         * String based constructor
         * @param institutionCode the institution code of the key
         */
		public PK(String institutionCode) {
			// Goes through the setter rather than the field, so the organizer code stays null
			// until setOrganizerCode is called.
			this.setInstitutionCode(institutionCode);
		}

		public String getOrganizerCode() {
			return m_organizerCode;
		}

		public void setOrganizerCode(String organizerCode) {
			this.m_organizerCode = organizerCode;
		}

		/**
		 * Starts from PrimaryKey's hash and mixes in the organizer code with the usual 31
		 * multiplier, where a null code adds 0. For example, a super hash of 7 with no organizer
		 * code gives 31 * 7 + 0 = 217. This matches equals, which also defers to the superclass
		 * and then compares only the organizer code.
		 */
		@Override
		public int hashCode() {
		    final int prime = 31;
		    int result = super.hashCode();
		    result = prime * result + ((m_organizerCode == null) ? 0 : m_organizerCode.hashCode());
		    return result;
		}

		/**
		 * Checks in order: same instance, then PrimaryKey's equals, then type, then the organizer
		 * code, with two nulls counting as equal. The instanceof test guards the cast, since
		 * super.equals has already accepted an object that may be of another type.
		 */
		@Override
		public boolean equals(Object obj) {
		    if (this == obj)
			return true;
		    if (!super.equals(obj))
			return false;
		    if (!(obj instanceof PK))
			return false;
		    PK other = (PK) obj;
		    // A null code equals only another null code; otherwise String.equals decides.
		    if (m_organizerCode == null) {
			if (other.m_organizerCode != null)
			    return false;
		    } else if (!m_organizerCode.equals(other.m_organizerCode))
			return false;
		    return true;
		}

		public String getInstitutionCode() {
			return m_institutionCode;
		}

		/**
		 * The parameter shares the field's name, so the this qualifier is what makes the
		 * assignment reach the field instead of the parameter.
		 */
		public void setInstitutionCode(String m_institutionCode) {
			this.m_institutionCode = m_institutionCode;
		}
    }
}
