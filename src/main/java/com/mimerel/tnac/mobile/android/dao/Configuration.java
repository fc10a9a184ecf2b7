/*
 * Holds one configuration record as a mutable bean of 31 nullable fields keyed by a Long id.
 * Values go in through the all-fields constructor or the setters and come back out unchanged
 * through the matching getters. No method checks, converts or defaults any value. Every field is a
 * wrapper or reference type, so a field that was never set reads back as null rather than false or
 * 0.
 */
package com.mimerel.tnac.mobile.android.dao;

import java.util.Date;

public class Configuration {

    /**
     * Row id; stays null until it is set through the constructor or setId.
     */
    private Long id;
    private String deviceName;
    private String organizationCode;
    private String institutionCode;
    private String scanDevice;
    private String orientation;
    /**
     * Stored as a plain String, with no URL parsing or validation.
     */
    private String serverCompleteURL;
    private String virtualOperatorName;
    private String virtualOperatorPassword;
    private String pinCode;
    private String barcodeFormat;
    private String deviceConfig;
    private String mimerelConfig;
    /**
     * tBList, tEncrypt, tEvent, tInfra, tnacReg and tWlist are plain Strings, and this class
     * attaches no format to them.
     */
    private String tBList;
    private String tEncrypt;
    private String tEvent;
    private String tInfra;
    private String tnacReg;
    private String tWlist;
    /**
     * The constructor and setter store the caller's Date object itself, so mutating that Date
     * later changes what getAccessControlDate returns.
     */
    private Date accessControlDate;
    /**
     * A single String, not a collection; any list structure inside it is left to callers to build
     * and split.
     */
    private String unSyncBarcodeList;
    /**
     * The Boolean flags are nullable wrappers. A caller that writes if (getIsValidated()) throws
     * NullPointerException when the flag was never set; Boolean.TRUE.equals(...) avoids that.
     */
    private Boolean isValidated;
    private Boolean isKioskMode;
    /**
     * Both list timestamps are kept as Strings, so no parsing or ordering happens here.
     */
    private String blackListTimestamp;
    private String whiteListTimestamp;
    private Boolean isListeningFromExternalKeyboard;
    private Boolean doubleScanWarning;
    /**
     * A String rather than an enum, so any value is accepted.
     */
    private String nfcBehavior;
    private Boolean isLessLed;
    private Boolean enableSMSSupport;
    /**
     * Nullable Integer; this class enforces no unit or range.
     */
    private Integer cameraScanDelay;

    /**
     * Leaves every field null.
     */
    public Configuration() {
    }

    /**
     * Sets only id; every other field stays null.
     */
    public Configuration(Long id) {
        this.id = id;
    }

    /**
     * All 31 arguments are positional, and long runs of them share the String type. Swapping two,
     * such as organizationCode and institutionCode or virtualOperatorName and
     * virtualOperatorPassword, still compiles and silently stores each value in the other's field.
     */
    public Configuration(Long id, String deviceName, String organizationCode, String institutionCode, String scanDevice, String orientation, String serverCompleteURL, String virtualOperatorName, String virtualOperatorPassword, String pinCode, String barcodeFormat, String deviceConfig, String mimerelConfig, String tBList, String tEncrypt, String tEvent, String tInfra, String tnacReg, String tWlist, Date accessControlDate, String unSyncBarcodeList, Boolean isValidated, Boolean isKioskMode, String blackListTimestamp, String whiteListTimestamp, Boolean isListeningFromExternalKeyboard, Boolean doubleScanWarning, String nfcBehavior, Boolean isLessLed, Boolean enableSMSSupport,Integer cameraScanDelay) {
        this.id = id;
        this.deviceName = deviceName;
        this.organizationCode = organizationCode;
        this.institutionCode = institutionCode;
        this.scanDevice = scanDevice;
        this.orientation = orientation;
        this.serverCompleteURL = serverCompleteURL;
        this.virtualOperatorName = virtualOperatorName;
        this.virtualOperatorPassword = virtualOperatorPassword;
        this.pinCode = pinCode;
        this.barcodeFormat = barcodeFormat;
        this.deviceConfig = deviceConfig;
        this.mimerelConfig = mimerelConfig;
        this.tBList = tBList;
        this.tEncrypt = tEncrypt;
        this.tEvent = tEvent;
        this.tInfra = tInfra;
        this.tnacReg = tnacReg;
        this.tWlist = tWlist;
        this.accessControlDate = accessControlDate;
        this.unSyncBarcodeList = unSyncBarcodeList;
        this.isValidated = isValidated;
        this.isKioskMode = isKioskMode;
        this.blackListTimestamp = blackListTimestamp;
        this.whiteListTimestamp = whiteListTimestamp;
        this.isListeningFromExternalKeyboard = isListeningFromExternalKeyboard;
        this.doubleScanWarning = doubleScanWarning;
        this.nfcBehavior = nfcBehavior;
        this.isLessLed = isLessLed;
        this.enableSMSSupport = enableSMSSupport;
        this.cameraScanDelay = cameraScanDelay;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public String getScanDevice() {
        return scanDevice;
    }

    public void setScanDevice(String scanDevice) {
        this.scanDevice = scanDevice;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getServerCompleteURL() {
        return serverCompleteURL;
    }

    public void setServerCompleteURL(String serverCompleteURL) {
        this.serverCompleteURL = serverCompleteURL;
    }

    public String getVirtualOperatorName() {
        return virtualOperatorName;
    }

    public void setVirtualOperatorName(String virtualOperatorName) {
        this.virtualOperatorName = virtualOperatorName;
    }

    public String getVirtualOperatorPassword() {
        return virtualOperatorPassword;
    }

    public void setVirtualOperatorPassword(String virtualOperatorPassword) {
        this.virtualOperatorPassword = virtualOperatorPassword;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getBarcodeFormat() {
        return barcodeFormat;
    }

    public void setBarcodeFormat(String barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }

    public String getDeviceConfig() {
        return deviceConfig;
    }

    public void setDeviceConfig(String deviceConfig) {
        this.deviceConfig = deviceConfig;
    }

    public String getMimerelConfig() {
        return mimerelConfig;
    }

    public void setMimerelConfig(String mimerelConfig) {
        this.mimerelConfig = mimerelConfig;
    }

    /**
     * The accessor capitalises the leading t while the field stays tBList. Under the JavaBeans
     * naming rule, two leading capitals keep the property name as TBList, so reflection-based
     * tools see TBList rather than tBList.
     */
    public String getTBList() {
        return tBList;
    }

    public void setTBList(String tBList) {
        this.tBList = tBList;
    }

    /**
     * The same naming rule makes this property TEncrypt; getTEvent, getTInfra and getTWlist
     * likewise yield TEvent, TInfra and TWlist.
     */
    public String getTEncrypt() {
        return tEncrypt;
    }

    public void setTEncrypt(String tEncrypt) {
        this.tEncrypt = tEncrypt;
    }

    public String getTEvent() {
        return tEvent;
    }

    public void setTEvent(String tEvent) {
        this.tEvent = tEvent;
    }

    public String getTInfra() {
        return tInfra;
    }

    public void setTInfra(String tInfra) {
        this.tInfra = tInfra;
    }

    /**
     * Only the first letter is upper-case here, so the bean property name comes out as tnacReg,
     * matching the field.
     */
    public String getTnacReg() {
        return tnacReg;
    }

    public void setTnacReg(String tnacReg) {
        this.tnacReg = tnacReg;
    }

    public String getTWlist() {
        return tWlist;
    }

    public void setTWlist(String tWlist) {
        this.tWlist = tWlist;
    }

    /**
     * Returns the stored Date itself, not a copy.
     */
    public Date getAccessControlDate() {
        return accessControlDate;
    }

    public void setAccessControlDate(Date accessControlDate) {
        this.accessControlDate = accessControlDate;
    }

    public String getUnSyncBarcodeList() {
        return unSyncBarcodeList;
    }

    public void setUnSyncBarcodeList(String unSyncBarcodeList) {
        this.unSyncBarcodeList = unSyncBarcodeList;
    }

    /**
     * The Boolean getters use the get prefix with names such as getIsValidated, so bean tools see
     * a property named isValidated.
     */
    public Boolean getIsValidated() {
        return isValidated;
    }

    public void setIsValidated(Boolean isValidated) {
        this.isValidated = isValidated;
    }

    public Boolean getIsKioskMode() {
        return isKioskMode;
    }

    public void setIsKioskMode(Boolean isKioskMode) {
        this.isKioskMode = isKioskMode;
    }

    public String getBlackListTimestamp() {
        return blackListTimestamp;
    }

    public void setBlackListTimestamp(String blackListTimestamp) {
        this.blackListTimestamp = blackListTimestamp;
    }

    public String getWhiteListTimestamp() {
        return whiteListTimestamp;
    }

    public void setWhiteListTimestamp(String whiteListTimestamp) {
        this.whiteListTimestamp = whiteListTimestamp;
    }

    public Boolean getIsListeningFromExternalKeyboard() {
        return isListeningFromExternalKeyboard;
    }

    public void setIsListeningFromExternalKeyboard(Boolean isListeningFromExternalKeyboard) {
        this.isListeningFromExternalKeyboard = isListeningFromExternalKeyboard;
    }

    public Boolean getDoubleScanWarning() {
        return doubleScanWarning;
    }

    public void setDoubleScanWarning(Boolean doubleScanWarning) {
        this.doubleScanWarning = doubleScanWarning;
    }

    public String getNfcBehavior() {
        return nfcBehavior;
    }

    public void setNfcBehavior(String nfcBehavior) {
        this.nfcBehavior = nfcBehavior;
    }

    /**
     * Returns null when the flag was never set; callers that unbox it must handle that case.
     */
    public Boolean getIsLessLed() {
        return isLessLed;
    }

    public void setIsLessLed(Boolean isLessLed) {
        this.isLessLed = isLessLed;
    }

    public Boolean getEnableSMSSupport() {
        return enableSMSSupport;
    }

    public void setEnableSMSSupport(Boolean enableSMSSupport) {
        this.enableSMSSupport = enableSMSSupport;
    }

    /**
     * Returns null when no delay was set, and unboxing it to int at the caller would then throw
     * NullPointerException.
     */
    public Integer getCameraScanDelay() {
        return cameraScanDelay;
    }

    /**
     * Accepts any Integer, including null, zero or negative values, without checking.
     */
    public void setCameraScanDelay(Integer cameraScanDelay) {
        this.cameraScanDelay = cameraScanDelay;
    }
	
}
