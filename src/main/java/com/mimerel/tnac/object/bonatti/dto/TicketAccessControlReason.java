/*
 * Lists the reasons for an access-control instruction. parseString maps text that matches no
 * constant name to NONE.
 */
package com.mimerel.tnac.object.bonatti.dto;

public enum TicketAccessControlReason {
    INVALID, EXCHANGE, STOLEN, NONE;

    public static TicketAccessControlReason parseString(String someString){
        try {
            return valueOf(someString);
        } catch (IllegalArgumentException ex) {
            return NONE;
        }
    }
}
