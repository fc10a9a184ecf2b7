/*
 * String constants naming help desk log entries, reached through the class name.
 */
package com.mimerel.tnac.log.helpdesk;

public class HelpDeskLogID {


    // Blacklists
    public static final String HELPDESK_BLACKLIST = "HELPDESK_BLACKLIST";


}
