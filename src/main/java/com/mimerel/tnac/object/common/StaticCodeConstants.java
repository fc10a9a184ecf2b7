/*
 * Gathers the string keys that name static code sections. Classes that implement or reference the
 * interface get them as compile-time constants.
 */
package com.mimerel.tnac.object.common;

public interface StaticCodeConstants {

    /**
     * static code section constants
     */
    public static final String   STATIC_VOLUME                  = "VOLUME";
    /**
     * Each value is a String literal constant, so referencing classes inline it at compile time,
     * and changing one needs those classes rebuilt.
     */
    public static final String   STATIC_CANCELLED_OPTIONS       = "CANCELLED_OPTIONS";
    public static final String   STATIC_CHECKED_OPTIONS         = "CHECKED_OPTIONS";
    public static final String   STATIC_EXCHANGED_OPTIONS       = "EXCHANGED_OPTIONS";
    public static final String   STATIC_LANGUAGE                = "LANGUAGE";
    /**
     * Name and value order differ here: STATIC_OK_SOUND holds SOUND_OK, so match stored data
     * against the value.
     */
    public static final String   STATIC_OK_SOUND                = "SOUND_OK";
    public static final String   STATIC_KO_SOUND                = "SOUND_KO";
    public static final String   STATIC_OPERATION_ACTIONS       = "OPERATION_ACTIONS";
    public static final String   STATIC_PARTNER_OPERATION_ACTIONS = "PARTNER_OPERATION_ACTIONS";
    public static final String   STATIC_ORG_OPERATION_ACTIONS   = "ORG_OPERATION_ACTIONS";
    public static final String   STATIC_DEVICE_TYPE             = "DEVICE_TYPE";
    public static final String   STATIC_VOUCHER_ORDER_OPTIONS   = "VOUCHER_ORDER_OPTIONS";
}
