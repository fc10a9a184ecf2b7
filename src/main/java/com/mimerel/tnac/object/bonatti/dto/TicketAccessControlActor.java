/*
 * Lists the actors of an access-control instruction. valueOfStr turns null or empty text into null
 * and otherwise needs an exact, case-sensitive constant name.
 */
package com.mimerel.tnac.object.bonatti.dto;

import org.apache.commons.lang.StringUtils;

public enum TicketAccessControlActor {
    ORGANIZER, AUTHORITY;

    public static final TicketAccessControlActor valueOfStr(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }

        return TicketAccessControlActor.valueOf(str);
    }
}
