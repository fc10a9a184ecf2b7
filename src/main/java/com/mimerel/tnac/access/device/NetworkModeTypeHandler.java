/*
 * Maps a stored string to the NetworkMode constant of exactly that name; an unknown name throws
 * IllegalArgumentException.
 */
package com.mimerel.tnac.access.device;

import com.mimerel.tnac.access.util.AbstractEnumTypeHandler;
import com.mimerel.tnac.object.device.NetworkMode;

public class NetworkModeTypeHandler extends
        AbstractEnumTypeHandler<NetworkMode> {
    @Override
    protected NetworkMode getEnum(String enumStringValue) {
        return NetworkMode.valueOf(enumStringValue);
    }
}
