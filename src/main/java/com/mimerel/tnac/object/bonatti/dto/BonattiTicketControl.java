package com.mimerel.tnac.object.bonatti.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One ticket of the Bonatti reply to a posted control. Only the update verdict is read; other
 * properties of the reply are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BonattiTicketControl {

    /**
     * "OK" when Bonatti accepted the update of this ticket.
     */
    @JsonProperty
    private String validToUpdate;

    /**
     * No-argument constructor so Jackson can create an instance before filling the fields.
     */
    public BonattiTicketControl() {

    }

    public String getValidToUpdate() {
        return validToUpdate;
    }

    public void setValidToUpdate(String validToUpdate) {
        this.validToUpdate = validToUpdate;
    }
}
