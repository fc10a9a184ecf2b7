package com.mimerel.tnac.service.dto;

import java.io.Serializable;

/**
 * DTO for the visitor a list entry belongs to.
 */
public class VisitorData implements Serializable {

    /** serial UID. */
    private static final long serialVersionUID = 1L;
    /** visitor id. */
    private Integer visitorId;
    /** first name. */
    private String firstName;
    /** last name. */
    private String lastName;

    /**
     * @return visitor id
     */
    public Integer getVisitorId() {
        return visitorId;
    }
    /**
     * @param visitorId visitor id
     */
    public void setVisitorId(Integer visitorId) {
        this.visitorId = visitorId;
    }
    /**
     * @return first name
     */
    public String getFirstName() {
        return firstName;
    }
    /**
     * @param firstName first name
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    /**
     * @return last name
     */
    public String getLastName() {
        return lastName;
    }
    /**
     * @param lastName last name
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

}
