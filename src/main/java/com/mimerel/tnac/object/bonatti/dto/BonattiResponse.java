package com.mimerel.tnac.object.bonatti.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply of Bonatti to a post: the HTTP status code and the tickets of the body.
 */
public class BonattiResponse {

    private int statusCode;

    /**
     * Starts empty and is returned as is, so callers add the tickets of the body to it.
     */
    private final List<BonattiTicketControl> tickets = new ArrayList<BonattiTicketControl>();

    public BonattiResponse() {

    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<BonattiTicketControl> getTickets() {
        return tickets;
    }
}
