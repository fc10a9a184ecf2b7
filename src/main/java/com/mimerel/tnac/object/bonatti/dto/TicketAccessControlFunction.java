/*
 * Lists the functions an access-control instruction can carry; there is no parsing helper.
 */
package com.mimerel.tnac.object.bonatti.dto;

public enum TicketAccessControlFunction {
    CONTROL, BLACKLIST, WHITELIST, MANUAL;

    

}
