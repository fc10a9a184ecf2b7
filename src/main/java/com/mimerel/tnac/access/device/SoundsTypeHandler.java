/*
 * Converts a stored string to the Sounds constant of exactly that name for the enum handler base;
 * an unknown name throws IllegalArgumentException.
 */
package com.mimerel.tnac.access.device;

import com.mimerel.tnac.access.util.AbstractEnumTypeHandler;
import com.mimerel.tnac.object.device.Sounds;

public class SoundsTypeHandler extends AbstractEnumTypeHandler<Sounds> {
    /**
     * {@inheritDoc}
     * @see com.mimerel.tnac.access.util.AbstractEnumTypeHandler#getEnum(java.lang.String)
     */
    protected Sounds getEnum(String enumStringValue) {
        return Sounds.valueOf(enumStringValue);
    }
}
