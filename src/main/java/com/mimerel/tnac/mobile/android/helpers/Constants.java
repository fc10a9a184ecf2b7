/*
 * Holds shared constants: a default PIN, broadcast intent action names for a device barcode API,
 * the string keys for the extras those intents carry, and integer error codes. It holds only
 * values and no behaviour. Each member is a compile-time constant, so other classes get the value
 * copied in when they are built, and changing one here means rebuilding every class that uses it.
 * The private constructor throws, so even a reflective call cannot create an instance.
 */
package com.mimerel.tnac.mobile.android.helpers;

public final class Constants {

    /**
     * Throwing here, and not just keeping the constructor private, also stops creation through
     * reflection with setAccessible.
     */
    private Constants() {
        throw new IllegalStateException("Utility class");
    }

    // ----------------------------------------
    // PINCODE
    // ----------------------------------------

    // Pincode par défaut
    public static final String DEFAULT_PINCODE = "0000";


    // ----------------------------------------
    // BARCODE
    // ----------------------------------------

    public static final String ACTION_BARCODE_GET_PARAMETER               = "kr.co.bluebird.android.bbapi.action.BARCODE_GET_PARAMETER";
    /**
     * These names share one namespace prefix. They are compared as exact strings, so one changed
     * character means an intent no longer matches. The CALLBACK_ and SETTING_CHANGED names read as
     * notifications, while the others read as requests.
     */
    public static final String ACTION_BARCODE_SET_PARAMETER               = "kr.co.bluebird.android.bbapi.action.BARCODE_SET_PARAMETER";
    public static final String ACTION_BARCODE_SET_DEFAULT_PROFILE         = "kr.co.bluebird.android.bbapi.action.BARCODE_SET_DEFAULT_PROFILE";
    public static final String ACTION_BARCODE_SET_TRIGGER                 = "kr.co.bluebird.android.bbapi.action.BARCODE_SET_TRIGGER";
    public static final String ACTION_BARCODE_OPEN                        = "kr.co.bluebird.android.bbapi.action.BARCODE_OPEN";
    public static final String ACTION_BARCODE_CLOSE                       = "kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE";
    public static final String ACTION_BARCODE_CALLBACK_PARAMETER          = "kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_PARAMETER";
    public static final String ACTION_BARCODE_CALLBACK_DECODING_DATA      = "kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA";
    public static final String ACTION_BARCODE_CALLBACK_REQUEST_SUCCESS    = "kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS";
    public static final String ACTION_BARCODE_CALLBACK_REQUEST_FAILED     = "kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED";
    public static final String ACTION_BARCODE_SETTING_CHANGED             = "kr.co.bluebird.android.bbapi.action.BARCODE_SETTING_CHANGED";

    /**
     * The MDM_ names form their own group, with a different action prefix from the plain barcode
     * actions above.
     */
    public static final String ACTION_MDM_BARCODE_SET_MODE                = "kr.co.bluebird.android.bbapi.action.MDM_BARCODE_SET_MODE";
    public static final String ACTION_MDM_BARCODE_SET_DEFAULT             = "kr.co.bluebird.android.bbapi.action.MDM_BARCODE_SET_DEFAULT";
    public static final String ACTION_MDM_BARCODE_SET_SYMBOLOGY           = "kr.co.bluebird.android.bbapi.action.MDM_BARCODE_SET_SYMBOLOGY";
    /**
     * Unlike its neighbours, this is an int with the value 0 and not an action string, so it is
     * meant to be sent as a data value rather than matched as an action.
     */
    public static final int    MDM_MSR_MODE__SET_READING_TIMEOUT          = 0;

    // Extras
    public static final String EXTRA_INT_DATA2                            = "EXTRA_INT_DATA2";
    /**
     * Each extra key equals its own constant's identifier. For example, EXTRA_HANDLE is
     * "EXTRA_HANDLE", so the key string can be read straight off the constant name.
     */
    public static final String EXTRA_INT_DATA3                            = "EXTRA_INT_DATA3";
    public static final String EXTRA_STR_DATA1                            = "EXTRA_STR_DATA1";
    public static final String EXTRA_HANDLE                               = "EXTRA_HANDLE";
    public static final String EXTRA_BARCODE_DECODING_DATA                = "EXTRA_BARCODE_DECODING_DATA";
    public static final String EXTRA_BARCODE_PROFILE_NAME                 = "EXTRA_BARCODE_PROFILE_NAME";
    public static final String EXTRA_BARCODE_TRIGGER                      = "EXTRA_BARCODE_TRIGGER";
    public static final String EXTRA_BARCODE_BOOT_COMPLETE                = "EXTRA_BARCODE_BOOT_COMPLETE";

    // Error codes
    public static final int    ERROR_FAILED                               = -1;
    /**
     * Each error code is a distinct negative int, so a returned code can be compared against these
     * constants with ==.
     */
    public static final int    ERROR_NOT_SUPPORTED                        = -2;
    public static final int    ERROR_NO_RESPONSE                          = -4;
    public static final int    ERROR_BATTERY_LOW                          = -5;
    public static final int    ERROR_BARCODE_DECODING_TIMEOUT             = -6;
    public static final int    ERROR_BARCODE_ERROR_USE_TIMEOUT            = -7;
    public static final int    ERROR_BARCODE_ERROR_ALREADY_OPENED         = -8;
}
