/*
 * String constants naming ticketing provider log entries for lookup, update and control save,
 * reached through the class name.
 */
package com.mimerel.tnac.log.ticketingProvider;

public class TicketingProviderLogID {

    public static final String FIND_TICKETING_PROVIDER_BY_PK = "FIND_TICKETING_PROVIDER_BY_PK";

    public static final String UPDATE_TICKETING_PROVIDER = "UPDATE_TICKETING_PROVIDER";

    public static final String SAVE_CONTROL_TICKETING_PROVIDER = "SAVE_CONTROL_TICKETING_PROVIDER";

}
