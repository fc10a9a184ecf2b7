/*
 * Pairs a device code with the time of its latest control, with equality and hash code based on
 * the code alone.
 */
package com.mimerel.tnac.access.counter;

import com.mimerel.model.type.STDateTime;

/**
 * The mobility information.
 */
public class DeviceInfo {
    private final String code;
    private final STDateTime lastActiveTime;

    public DeviceInfo(String deviceCode, STDateTime lastActiveTime) {
        this.code = deviceCode;
        this.lastActiveTime = lastActiveTime;
    }

    public STDateTime getLastActiveTime() {
        return lastActiveTime;
    }

    public String getCode() {
        return code;
    }

    /**
     * lastActiveTime is ignored, so a set holds at most one entry per code. This is why addDevice
     * must remove the old entry to change its time.
     */
    @Override
    public boolean equals(Object obj) {
       if (!(obj instanceof DeviceInfo)) {
           return false;
       }
        DeviceInfo deviceInfo = (DeviceInfo) obj;
        return code.equals(deviceInfo.code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
