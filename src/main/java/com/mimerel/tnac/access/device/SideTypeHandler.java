package com.mimerel.tnac.access.device;

import com.mimerel.tnac.access.util.AbstractEnumTypeHandler;
import com.mimerel.tnac.object.gts.Side;

/**
 * Class for handling the Side enumeration with iBatis.
 *
 *
 */
public class SideTypeHandler extends AbstractEnumTypeHandler<Side> {

    /**
     * {@inheritDoc}
     * @see com.mimerel.tnac.access.util.AbstractEnumTypeHandler#getEnum(java.lang.String)
     */
    protected Side getEnum(String enumStringValue) {
        // Column text is matched case-sensitively against Side constant names. A null value makes
        // valueOf throw NullPointerException.
        return Side.valueOf(enumStringValue);
    }
}
