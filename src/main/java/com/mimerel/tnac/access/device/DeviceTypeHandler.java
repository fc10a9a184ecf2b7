package com.mimerel.tnac.access.device;

import com.mimerel.tnac.access.util.AbstractEnumTypeHandler;
import com.mimerel.tnac.object.device.DeviceType;

/**
 * TypeHandler implementation to convert DeviceType instance in values to be stored in database.
 */
public class DeviceTypeHandler extends AbstractEnumTypeHandler<DeviceType> {

    @Override
    protected DeviceType getEnum(String s) {
        // Enum.valueOf throws IllegalArgumentException for unknown names and NullPointerException
        // for null.
        return DeviceType.valueOf(s);
    }
}
