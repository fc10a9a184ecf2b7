/*
 * Converts a stored string to the Volume constant of exactly that name for the enum handler base;
 * an unknown name throws IllegalArgumentException.
 */
package com.mimerel.tnac.access.device;

import com.mimerel.tnac.access.util.AbstractEnumTypeHandler;
import com.mimerel.tnac.object.device.Volume;

public class VolumeTypeHandler extends AbstractEnumTypeHandler<Volume> {
    /**
     * {@inheritDoc}
     * @see com.mimerel.tnac.access.util.AbstractEnumTypeHandler#getEnum(java.lang.String)
     */
    protected Volume getEnum(String enumStringValue) {
        return Volume.valueOf(enumStringValue);
    }
}
