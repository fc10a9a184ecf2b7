package com.mimerel.tnac.object.list;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This enum represents all possible BL Reason.
 * 
 */
public enum BlacklistReason {
    /**  Cancelled reason. */
    CANCELLED,

    /**  Technical reason. */
    TECHNICAL,

    /**  Stolen reason. */
    STOLEN,

    /** 
     * Bracelet exchanged.
     */
    EXCHANGE_BRACELET,

    /**  Invalid reason. */
    INVALID,

    /**  Written off by mistake reason. */
    WRITTEN_OFF_BY_MISTAKE,

    /**  Deactivation reason. */
    DEACTIVATION,

    /**  Not cancelled reason. */
    NOT_CANCELLED,

    /**  No reason. */
    NO_REASON,

    /**  PDA cancelled reason. */
    PDA_CANCELLED;

    /**
     * Returns an array of typed {@link BlacklistReason} containing all possible BL Reason
     * except {@link #NO_REASON}.
     *
     * @return an array of typed {@link BlacklistReason}
     */
    public static BlacklistReason[] getNotEmptyBlacklist() {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and its
        // remove would throw.
        final List<BlacklistReason> enumList =
            new ArrayList<BlacklistReason>(Arrays.asList(BlacklistReason.values()));

        // Remove the empty reason
        enumList.remove(BlacklistReason.NO_REASON);

        // Transform into an array and return to the caller.
        return enumList.toArray(new BlacklistReason[0]);
    }

    /**
     * Parse the given String in order to find out the suitable {@link BlacklistReason}.
     *
     * @param reason
     *            the reason to be analyzed
     *
     * @return {@link BlacklistReason#CANCELLED} if parsing fails.
     */
    public static BlacklistReason parseBlacklistReason(final String reason) {
        try {
            // valueOf needs the exact, case-sensitive constant name; a null reason throws
            // NullPointerException, which is not caught here.
            return BlacklistReason.valueOf(reason);
        } catch (IllegalArgumentException e) {
            // Any unknown name falls back to CANCELLED, not to NO_REASON.
            return CANCELLED;
        }
    }
}
