/*
 * Holds the stored configuration and last reported status of one device as a plain serializable
 * bean: network settings, sound choices, counters, timestamps and enum-typed modes. It has a
 * getter and setter per field, and none of them validate or touch any other field. Identity lives
 * in the nested PK, whose equals and hashCode use only the device code plus the PrimaryKey
 * superclass state. compareTo sorts devices by that same code, so collections ordered by it treat
 * devices with one code as the same entry.
 */
package com.mimerel.tnac.object.device;

import com.mimerel.tnac.object.gts.TurnstileId;
import com.mimerel.tnac.util.misc.ToStringHelper;
import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Natural order comes from compareTo on the device code. A TreeSet uses that order to decide
 * duplicates, so it keeps only one of two devices that share a code.
 */
public class Device implements Serializable, Comparable<Device> {

	private static final long serialVersionUID = 1L;

	/**
	 * Single-dash text for the operator; m_operator itself starts as null, not this value.
	 */
	public static final String EMPTY_OPERATOR = "-";

	// Primary key /////////////////////////////////////////////////////////////
	private PK m_pk;

	// Fields //////////////////////////////////////////////////////////////////
	private String m_cabName;

	private String m_checkoutOkSound;

	private String m_checkoutKOSound;

	private String m_fkOrganizerCode;

	private String m_fkGateCode;

	private String m_ipAddress;

	private String m_netmask;

	private String m_serverIp;

	private String m_cabVersion;

	private String m_partner;

	private String m_language;

	/**
	 * Enum-typed settings such as this one stay null until set; nothing here picks a default
	 * constant.
	 */
	private Country m_country;

	private String m_batteryStatus;

	private NetworkMode m_networkMode;

	private PDAMode m_pdaMode;

	private Channel m_channel;

	private String m_essid;

	private String m_wepKey;

	private String m_okSound;

	private String m_koSound;

	private String m_reducedPriceSound;

	private String m_scanSound;

	/**
	 * Primitive flags like this one start as false in a new Device, never null.
	 */
	private boolean m_hasToUpdate;

	private DeviceType m_deviceType;

	private String m_interfaceElements;

	private Volume m_volumeSound;

	/**
	 * Timestamp fields stay null until set. Getters return the same mutable Timestamp object the
	 * setter received, so changing it also changes this device.
	 */
	private Timestamp m_lastSynchro;

	private boolean m_isStorageFull;

	private CheckFlow m_checkflow;

	/**
	 * Int fields default to 0 when never set, so a 0 here cannot be told apart from a value that
	 * was never reported.
	 */
	private int m_controlBufferSize;

	/**
	 * Starts as a fresh TurnstileId rather than null, so getTurnstileId returns an object unless
	 * setTurnstileId is given null.
	 */
	private TurnstileId m_turnstileId = new TurnstileId();

	private boolean m_isTurnstileOffline;

	private int m_synchroDelay;

	/**
	 * Maximum, mean and minimum response times are set independently; the class does not enforce
	 * min <= mean <= max.
	 */
	private int m_responseTimeMax;

	private int m_responseTimeMean;

	private int m_responseTimeMin;

	private int m_applicationSpace;

	private int m_mainSpace;

	private int m_emptyHistory;

	private int m_emptyList;

	private int m_offlineInvalidBarcode;

	private int m_offlineQueueSize;

	private String m_operator;

	private String m_model;

	private Timestamp m_lastlinebl;

	private Timestamp m_lastlinewl;
	/**
	 * Otipass flag defaults to false; its getter is IsOtipassEnabled with a capital I.
	 */
	private boolean isOtipassEnabled;
	/**
	 * Both barcode list strings start as the text "0" instead of null. Readers of a fresh Device
	 * see that value until a setter replaces it.
	 */
	private String m_barcode_blist = "0";

	private String m_barcode_wlist = "0";

	private Timestamp m_deviceTimestamp;

	private Timestamp m_serverLastUpdate;

	private Timestamp soundLastUpdateTimestamp;

	public String getFkOrganizerCode() {
		return m_fkOrganizerCode;
	}

	public void setFkOrganizerCode(String fkOrganizerCode) {
		m_fkOrganizerCode = fkOrganizerCode;
	}

	public String getbarcode_blist() {
		return m_barcode_blist;
	}

	public void setbarcode_blist(String barcode_blist) {
		m_barcode_blist = barcode_blist;
	}

	public String getbarcode_wlist() {
		return m_barcode_wlist;
	}

	public void setbarcode_wlist(String barcode_wlist) {
		m_barcode_wlist = barcode_wlist;
	}

	public Timestamp getLastlinebl() {
		return m_lastlinebl;
	}

	public void setLastlinebl(Timestamp lastlinebl) {
		m_lastlinebl = lastlinebl;
	}

	public Timestamp getServerLastUpdate() {
		return m_serverLastUpdate;
	}

	public void setServerLastUpdate(Timestamp serverLastUpdate) {
		m_serverLastUpdate = serverLastUpdate;
	}

	public Timestamp getLastlinewl() {
		return m_lastlinewl;
	}

	public void setLastlinewl(Timestamp lastlinewl) {
		m_lastlinewl = lastlinewl;
	}

	public Timestamp getDeviceTimestamp() {
		return m_deviceTimestamp;
	}

	public void setDeviceTimestamp(Timestamp deviceTimestamp) {
		m_deviceTimestamp = deviceTimestamp;
	}

	public CheckFlow getCheckflow() {
		return m_checkflow;
	}

	public void setCheckflow(CheckFlow checkflow) {
		m_checkflow = checkflow;
	}

	public int getControlBufferSize() {
		return m_controlBufferSize;
	}

	public void setControlBufferSize(int controlBufferSize) {
		m_controlBufferSize = controlBufferSize;
	}

	public DeviceType getDeviceType() {
		return m_deviceType;
	}

	public void setDeviceType(DeviceType deviceType) {
		m_deviceType = deviceType;
	}

	public String getFkGateCode() {
		return m_fkGateCode;
	}

	public void setFkGateCode(String gateCode) {
		m_fkGateCode = gateCode;
	}

	public String getInterfaceElements() {
		return m_interfaceElements;
	}

	public void setInterfaceElements(String interfaceElements) {
		m_interfaceElements = interfaceElements;
	}

	public boolean getIsStorageFull() {
		return m_isStorageFull;
	}

	public void setIsStorageFull(boolean isStorageFull) {
		m_isStorageFull = isStorageFull;
	}

	public String getKoSound() {
		return m_koSound;
	}

	public void setKoSound(String koSound) {
		m_koSound = koSound;
	}

	public String getLanguage() {
		return m_language;
	}

	public void setLanguage(String language) {
		m_language = language;
	}

	public Timestamp getLastSynchro() {
		return m_lastSynchro;
	}

	public void setLastSynchro(Timestamp lastSynchro) {
		m_lastSynchro = lastSynchro;
	}

	public String getOkSound() {
		return m_okSound;
	}

	public void setOkSound(String okSound) {
		m_okSound = okSound;
	}

	public PK getPk() {
		return m_pk;
	}

	public void setPk(PK pk) {
		m_pk = pk;
	}

	public int getSynchroDelay() {
		return m_synchroDelay;
	}

	public void setSynchroDelay(int synchroDelay) {
		m_synchroDelay = synchroDelay;
	}

	public Volume getVolumeSound() {
		return m_volumeSound;
	}

	public void setVolumeSound(Volume volumeSound) {
		m_volumeSound = volumeSound;
	}

	public Channel getChannel() {
		return m_channel;
	}

	public void setChannel(Channel channel) {
		m_channel = channel;
	}

	public Country getCountry() {
		return m_country;
	}

	public void setCountry(Country country) {
		m_country = country;
	}

	public String getEssid() {
		return m_essid;
	}

	public void setEssid(String essid) {
		m_essid = essid;
	}

	public NetworkMode getNetworkMode() {
		return m_networkMode;
	}

	public void setNetworkMode(NetworkMode networkMode) {
		m_networkMode = networkMode;
	}

	public String getWepKey() {
		return m_wepKey;
	}

	public void setWepKey(String wepKey) {
		m_wepKey = wepKey;
	}

	public PDAMode getPdaMode() {
		return m_pdaMode;
	}

	public void setPdaMode(PDAMode pdaMode) {
		m_pdaMode = pdaMode;
	}

	public String getIpAddress() {
		return m_ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		m_ipAddress = ipAddress;
	}

	public String getNetmask() {
		return m_netmask;
	}

	public void setNetmask(String netmask) {
		m_netmask = netmask;
	}

	public String getPartner() {
		return m_partner;
	}

	public void setPartner(String partner) {
		m_partner = partner;
	}

	public String getServerIp() {
		return m_serverIp;
	}

	public void setServerIp(String serverIp) {
		m_serverIp = serverIp;
	}

	public String getBatteryStatus() {
		return m_batteryStatus;
	}

	public void setBatteryStatus(String batteryStatus) {
		m_batteryStatus = batteryStatus;
	}

	public int getEmptyHistory() {
		return m_emptyHistory;
	}

	public void setEmptyHistory(int emptyHistory) {
		m_emptyHistory = emptyHistory;
	}

	public String getReducedPriceSound() {
		return m_reducedPriceSound;
	}

	public void setReducedPriceSound(String reducedPriceSound) {
		m_reducedPriceSound = reducedPriceSound;
	}

	public String getScanSound() {
		return m_scanSound;
	}

	public void setScanSound(String scanSound) {
		m_scanSound = scanSound;
	}

	public String getcabVersion() {
		return m_cabVersion;
	}

	public void setcabVersion(String cabVersion) {
		m_cabVersion = cabVersion;
	}

	public int getOfflineInvalidBarcode() {
		return m_offlineInvalidBarcode;
	}

	public void setOfflineInvalidBarcode(int offlineInvalidBarcode) {
		m_offlineInvalidBarcode = offlineInvalidBarcode;
	}

	/**
	 * Returns the held TurnstileId object itself, so changes made to it alter this device.
	 */
	public TurnstileId getTurnstileId() {
		return m_turnstileId;
	}

	public void setTurnstileId(TurnstileId turnstileId) {
		m_turnstileId = turnstileId;
	}

	public boolean getIsTurnstileOffline() {
		return m_isTurnstileOffline;
	}

	public void setIsTurnstileOffline(boolean isTurnstileOffline) {
		m_isTurnstileOffline = isTurnstileOffline;
	}

	public int getResponseTimeMax() {
		return m_responseTimeMax;
	}

	public void setResponseTimeMax(int responseTimeMax) {
		m_responseTimeMax = responseTimeMax;
	}

	public int getResponseTimeMean() {
		return m_responseTimeMean;
	}

	public void setResponseTimeMean(int responseTimeMean) {
		m_responseTimeMean = responseTimeMean;
	}

	public int getResponseTimeMin() {
		return m_responseTimeMin;
	}

	public void setResponseTimeMin(int responseTimeMin) {
		m_responseTimeMin = responseTimeMin;
	}

	public int getOfflineQueueSize() {
		return m_offlineQueueSize;
	}

	public void setOfflineQueueSize(int offlineQueueSize) {
		m_offlineQueueSize = offlineQueueSize;
	}

	public int getEmptyList() {
		return m_emptyList;
	}

	public void setEmptyList(int emptyList) {
		m_emptyList = emptyList;
	}

	public String getOperator() {
		return m_operator;
	}

	public void setOperator(String operator) {
		m_operator = operator;
	}

	public String getModel() {
		return m_model;
	}

	public void setModel(String model) {
		m_model = model;
	}

	public boolean getHasToUpdate() {
		return m_hasToUpdate;
	}

	public void setHasToUpdate(boolean hasToUpdate) {
		m_hasToUpdate = hasToUpdate;
	}

	public String getCabName() {
		return m_cabName;
	}

	public void setCabName(String cabName) {
		m_cabName = cabName;
	}

	public String getCheckoutOkSound() {
		return m_checkoutOkSound;
	}

	public void setCheckoutOkSound(String checkoutOkSound) {
		m_checkoutOkSound = checkoutOkSound;
	}

	public String getCheckoutKOSound() {
		return m_checkoutKOSound;
	}

	public void setCheckoutKOSound(String checkoutKOSound) {
		m_checkoutKOSound = checkoutKOSound;
	}

	/**
	 * Orders by the device code in the primary key using String.compareTo, which compares
	 * character by character: "D10" sorts before "D9" because '1' < '9'. A null pk or null device
	 * code on either side throws NullPointerException. Institution code is ignored here, just as
	 * PK.equals ignores it. Device.equals is not overridden and stays object identity, so two
	 * devices can compare as 0 without being equal.
	 */
	public int compareTo(Device o) {
		return this.getPk().getDeviceCode().compareTo(o.getPk().getDeviceCode());
	}

	@Override
	public String toString() {
		// Builds the text through ToStringHelper from this instance instead of listing fields by
		// hand.
		return ToStringHelper.toString(this);
	}

	public int getApplicationSpace() {
		return m_applicationSpace;
	}

	public void setApplicationSpace(int applicationSpace) {
		m_applicationSpace = applicationSpace;
	}

	public int getMainSpace() {
		return m_mainSpace;
	}

	public void setMainSpace(int mainSpace) {
		m_mainSpace = mainSpace;
	}

	/**
	 * @return the soundLastUpdateTimestamp
	 */
	public Timestamp getSoundLastUpdateTimestamp() {
		return soundLastUpdateTimestamp;
	}

	/**
	 * @param soundLastUpdateTimestamp
	 *            the soundLastUpdateTimestamp to set
	 */
	public void setSoundLastUpdateTimestamp(Timestamp soundLastUpdateTimestamp) {
		this.soundLastUpdateTimestamp = soundLastUpdateTimestamp;
	}

	public boolean IsOtipassEnabled() {
		return isOtipassEnabled;
	}

	public void setIsOtipassEnabled(boolean isOtipassEnabled) {
		this.isOtipassEnabled = isOtipassEnabled;
	}

	// Inner classes ///////////////////////////////////////////////////////////

	public static class PK extends PrimaryKey {

		private static final long serialVersionUID = 1L;

		private String m_deviceCode;

		private String m_institutionCode;

		public PK() {
			// nothing
		}

		/**
		 * Device code comes first and institution code second; the no-argument constructor leaves
		 * both null for setter-based filling.
		 */
		public PK(String deviceCode, String institutionCode) {
			m_deviceCode = deviceCode;
			m_institutionCode = institutionCode;
		}

		public String getDeviceCode() {
			return m_deviceCode;
		}

		public void setDeviceCode(String deviceCode) {
			m_deviceCode = deviceCode;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			// Seeds with the PrimaryKey hash and folds in the device code by 31. A superclass hash
			// of 1 and a code hash of 5 give 36; a null code adds 0. Institution code is left out,
			// matching equals.
			int result = super.hashCode();
			result = prime * result + (m_deviceCode == null ? 0 : m_deviceCode.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			// The PrimaryKey comparison runs first, so keys differ whenever the superclass state
			// differs, even if they hold the same device code.
			if (!super.equals(obj)) {
				return false;
			}
			if (!(obj instanceof PK)) {
				return false;
			}
			PK other = (PK) obj;
			// A null device code equals only null; otherwise String.equals decides, and the
			// institution code plays no part.
			if (m_deviceCode == null) {
				if (other.m_deviceCode != null) {
					return false;
				}
			} else if (!m_deviceCode.equals(other.m_deviceCode)) {
				return false;
			}
			return true;
		}

		public String getInstitutionCode() {
			return m_institutionCode;
		}

		public void setInstitutionCode(String institutionCode) {
			m_institutionCode = institutionCode;
		}
	}
}
