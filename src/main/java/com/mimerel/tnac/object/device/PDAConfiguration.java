/*
 * Holds one device's configuration values, keyed by a nested composite key of device, organizer
 * and institution codes. Most settings are int fields read and written through plain getters and
 * setters, so unset ones read as 0, while the scan history period is an Integer and can be null.
 * The gate-removal flag is kept as raw text and turned into a boolean only by
 * isAssignedGateRemovedUponLogOff. The key's equals and hashCode combine the superclass result
 * with the device and organizer codes only.
 */
package com.mimerel.tnac.object.device;

import com.mimerel.tnac.util.persistence.PrimaryKey;
import java.io.Serializable;

public class PDAConfiguration implements Serializable {

	/**
	 * Composite key for a configuration; it extends PrimaryKey, and the superclass's equals and
	 * hashCode results are folded into this class's own.
	 */
	public static class PK extends PrimaryKey {

		private static final long serialVersionUID = 1L;

		private String m_organizerCode;
		private String m_deviceCode;
		private String m_institutionCode;

		public PK() {
		}

		/**
		 * Arguments come in device, organizer, institution order, unlike the field declaration
		 * order; since all three are Strings, callers that swap them still compile.
		 */
		public PK(String fkDeviceCode, String fkOrganizerCode, String fkInstitutionCode) {
			this.m_deviceCode = fkDeviceCode;
			this.m_organizerCode = fkOrganizerCode;
			this.m_institutionCode = fkInstitutionCode;
		}

		public String getFkOrganizerCode() {
			return m_organizerCode;
		}

		public void setFkOrganizerCode(String fkOrganizerCode) {
			this.m_organizerCode = fkOrganizerCode;
		}

		public String getFkDeviceCode() {
			return m_deviceCode;
		}

		public void setFkDeviceCode(String fkDeviceCode) {
			this.m_deviceCode = fkDeviceCode;
		}

		@Override
		public int hashCode() {
			// Starts from the superclass hash and mixes in the device code, then the organizer
			// code, each step multiplying by 31 and counting a null code as 0; the institution
			// code is left out so the hash agrees with equals.
			final int prime = 31;
			int result = super.hashCode();
			result = prime * result + ((m_deviceCode == null) ? 0 : m_deviceCode.hashCode());
			result = prime * result + ((m_organizerCode != null) ? m_organizerCode.hashCode() : 0);
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			// The superclass check runs before the type check, so whatever PrimaryKey.equals
			// requires can reject the match first.
			if (!super.equals(obj)) {
				return false;
			}
			if (!(obj instanceof PK)) {
				return false;
			}
			PK other = (PK) obj;
			// Null-safe comparison: two null device codes match, while a null against a non-null
			// code does not; the organizer code below follows the same rule.
			if (m_deviceCode == null) {
				if (other.m_deviceCode != null) {
					return false;
				}
			} else if (!m_deviceCode.equals(other.m_deviceCode)) {
				return false;
			}
			if (m_organizerCode == null) {
				if (other.m_organizerCode != null) {
					return false;
				}
			} else if (!m_organizerCode.equals(other.m_organizerCode)) {
				return false;
			}
			return true;
		}

		/**
		 * The institution code takes no part in equals or hashCode, so two keys that differ only
		 * here compare equal and share a hash.
		 */
		public String getInstitutionCode() {
			return m_institutionCode;
		}

		public void setInstitutionCode(String fkInstitutionCode) {
			this.m_institutionCode = fkInstitutionCode;
		}
		
	}

	/**
	 * m_pk
	 */
	private PK m_pk;

	/**
	 * m_timeBeforeSkeleton
	 */
	private int m_timeBeforeSkeleton;

	/**
	 * m_timeDoubleScanning
	 */
	private int m_timeDoubleScanning;

	/**
	 * m_timeBlockPDAAfterSuspend
	 */
	private int m_timeBlockPdaAfterSuspend;

	/**
	 * m_timeFrequencyIsAlive
	 */
	private int m_timeFrequencyIsalive;

	/**
	 * m_timeoutIsAlive
	 */
	private int m_timeoutIsalive;

	/**
	 * TIMEOUT_HANDLEBARCODE
	 */
	private int m_timeoutHanldebarcode;

	/**
	 * m_useRFID
	 */
	private int m_useRfid;

	/**
	 * Simulator
	 */
	private int m_isSimulator;

	/**
	 * simulatorDelay
	 */
	private int m_simulatorDelay;

	/**
	 * delayBetweenChecks
	 */
	private int m_delayBetweenChecks;

	/**
	 * debugMode
	 */
	private int m_debugMode;

	/**
	 * sleepSaveOfflineCheck
	 */
	private int m_sleepSaveOfflineCheck;

	/**
	 * m_connectionsCloseDelay
	 */
	private int m_connectionsCloseDelay;

	/**
	 * m_useBackupFiles
	 */
	private int m_useBackupFiles;

	/**
	 * m_initializeList
	 */
	private int m_initializeList;

	/**
	 * m_offlinePacketSize
	 */
	private int m_offlinePacketSize;

	/**
	 * Flag specifying if the assigned gate shall be removed when user logs off from PDA.
	 */
	private String removedAssignedGate;

	private String interfaceElements;

	private int daysToKeepLog;

	private int memoryThresholdToDeleteLog;

	/**
	 * Period to keep scan history in the PDA.
	 */
	private Integer periodToKeepScanHistory;

	public int getTimeBeforeSkeleton() {
		return m_timeBeforeSkeleton;
	}

	public void setTimeBeforeSkeleton(int timeBeforeSkeleton) {
		this.m_timeBeforeSkeleton = timeBeforeSkeleton;
	}

	public int getTimeDoubleScanning() {
		return m_timeDoubleScanning;
	}

	public void setTimeDoubleScanning(int timeDoubleScanning) {
		this.m_timeDoubleScanning = timeDoubleScanning;
	}

	public int getTimeBlockPdaAfterSuspend() {
		return m_timeBlockPdaAfterSuspend;
	}

	public void setTimeBlockPdaAfterSuspend(int timeBlockPdaAfterSuspend) {
		this.m_timeBlockPdaAfterSuspend = timeBlockPdaAfterSuspend;
	}

	public int getTimeFrequencyIsAlive() {
		return m_timeFrequencyIsalive;
	}

	public void setTimeFrequencyIsAlive(int timeFrequencyIsAlive) {
		this.m_timeFrequencyIsalive = timeFrequencyIsAlive;
	}

	public int getUseRfid() {
		return m_useRfid;
	}

	public void setUseRfid(int m_useRFID) {
		this.m_useRfid = m_useRFID;
	}

	public int getIsSimulator() {
		return m_isSimulator;
	}

	public void setIsSimulator(int isSimulator) {
		this.m_isSimulator = isSimulator;
	}

	public int getSimulatorDelay() {
		return m_simulatorDelay;
	}

	public void setSimulatorDelay(int m_simulatorDelay) {
		this.m_simulatorDelay = m_simulatorDelay;
	}

	public int getDelayBetweenChecks() {
		return m_delayBetweenChecks;
	}

	public void setDelayBetweenChecks(int m_delayBetweenChecks) {
		this.m_delayBetweenChecks = m_delayBetweenChecks;
	}

	public int getDebugMode() {
		return m_debugMode;
	}

	public void setDebugMode(int m_debugMode) {
		this.m_debugMode = m_debugMode;
	}

	public int getSleepSaveOfflineCheck() {
		return m_sleepSaveOfflineCheck;
	}

	public void setSleepSaveOfflineCheck(int m_sleepSaveOfflineCheck) {
		this.m_sleepSaveOfflineCheck = m_sleepSaveOfflineCheck;
	}

	public int getTimeoutHanldebarcode() {
		return m_timeoutHanldebarcode;
	}

	public void setTimeoutHanldebarcode(int m_timeoutHanldebarcode) {
		this.m_timeoutHanldebarcode = m_timeoutHanldebarcode;
	}

	public int getTimeoutIsAlive() {
		return m_timeoutIsalive;
	}

	public void setTimeoutIsAlive(int m_timeoutIsalive) {
		this.m_timeoutIsalive = m_timeoutIsalive;
	}

	public int getConnectionsCloseDelay() {
		return m_connectionsCloseDelay;
	}

	public void setConnectionsCloseDelay(int m_connectionsCloseDelay) {
		this.m_connectionsCloseDelay = m_connectionsCloseDelay;
	}

	public int getOfflinePacketSize() {
		return m_offlinePacketSize;
	}

	public void setOfflinePacketSize(int m_offlinePacketSize) {
		this.m_offlinePacketSize = m_offlinePacketSize;
	}

	public int getUseBackupFiles() {
		return m_useBackupFiles;
	}

	public void setUseBackupFiles(int m_useBackupFiles) {
		this.m_useBackupFiles = m_useBackupFiles;
	}

	public int getInitializeList() {
		return m_initializeList;
	}

	public void setInitializeList(int m_initializeList) {
		this.m_initializeList = m_initializeList;
	}

	public PK getPk() {
		return m_pk;
	}

	public void setPk(PK pk) {
		this.m_pk = pk;
	}

	/**
	 * Stores the raw flag text; isAssignedGateRemovedUponLogOff reads it case-insensitively, so
	 * any value other than T or t counts as false.
	 */
	public void setRemovedAssignedGate(String isAssignedGateRemovedUponLogOff) {
		this.removedAssignedGate = isAssignedGateRemovedUponLogOff;
	}

	public String getRemovedAssignedGate() {
		return removedAssignedGate;
	}

	private static final String TRUE_STRING = "T";

	/**
	 * Calls equalsIgnoreCase on the constant rather than the field, so a null field gives false
	 * instead of throwing; for example T and t give true, while F, Y or null give false.
	 */
	public boolean isAssignedGateRemovedUponLogOff() {
		return TRUE_STRING.equalsIgnoreCase(removedAssignedGate);
	}

	public void setInterfaceElements(String interfaceElements) {
		this.interfaceElements = interfaceElements;
	}

	public String getInterfaceElements() {
		return interfaceElements;
	}

	public int getDaysToKeepLog() {
		return daysToKeepLog;
	}

	public void setDaysToKeepLog(int daysToKeepLog) {
		this.daysToKeepLog = daysToKeepLog;
	}

	public int getMemoryThresholdToDeleteLog() {
		return memoryThresholdToDeleteLog;
	}

	public void setMemoryThresholdToDeleteLog(int memoryThresholdToDeleteLog) {
		this.memoryThresholdToDeleteLog = memoryThresholdToDeleteLog;
	}

	/**
	 * Returns an Integer, so it is null when never set, unlike the int settings, which read as 0;
	 * callers that unbox it must handle that case.
	 */
	public Integer getPeriodToKeepScanHistory() {
		return periodToKeepScanHistory;
	}

	public void setPeriodToKeepScanHistory(Integer periodToKeepScanHistory) {
		this.periodToKeepScanHistory = periodToKeepScanHistory;
	}
}
