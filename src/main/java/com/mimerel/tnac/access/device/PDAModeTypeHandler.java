/*
 * Turns a stored string into the PDAMode constant with exactly that name for the enum handler
 * base; an unmatched name throws IllegalArgumentException.
 */
package com.mimerel.tnac.access.device;

import com.mimerel.tnac.access.util.AbstractEnumTypeHandler;
import com.mimerel.tnac.object.device.PDAMode;

public class PDAModeTypeHandler extends AbstractEnumTypeHandler<PDAMode> {
    /**
     * {@inheritDoc}
     * @see com.mimerel.tnac.access.util.AbstractEnumTypeHandler#getEnum(java.lang.String)
     */
    protected PDAMode getEnum(String enumStringValue) {
        return PDAMode.valueOf(enumStringValue);
    }
}
