/*
 * Carries one access-control instruction for a ticket barcode, made of the function to apply, the
 * reason and the actor who issued it. Jackson reads and writes the four annotated private fields
 * as JSON properties named after them.
 */
package com.mimerel.tnac.object.bonatti.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TicketAccessControl {

    @JsonProperty
    private String barcode;

    @JsonProperty
    private TicketAccessControlFunction function;

    @JsonProperty
    private TicketAccessControlReason reason;

    @JsonProperty
    private TicketAccessControlActor actor;

    public TicketAccessControl(String barcode, TicketAccessControlFunction function, TicketAccessControlReason reason, TicketAccessControlActor actor) {
        this.barcode = barcode;
        this.function = function;
        this.reason = reason;
        this.actor = actor;
    }

    /**
     * Left empty so Jackson can create an instance and then fill the annotated fields. Every field
     * stays null until it is set.
     */
    public TicketAccessControl() {

    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public TicketAccessControlFunction getFunction() {
        return function;
    }

    public void setFunction(TicketAccessControlFunction function) {
        this.function = function;
    }

    public TicketAccessControlReason getReason() {
        return reason;
    }

    public void setReason(TicketAccessControlReason reason) {
        this.reason = reason;
    }

    public TicketAccessControlActor getActor() {
        return actor;
    }

    public void setActor(TicketAccessControlActor actor) {
        this.actor = actor;
    }
}
