package com.mimerel.tnac.object.list;

import java.util.List;

/**
 * This is a transfer object that contains all the data necessary to export the lists.
 */
public class ListExportQuery {

    /**
     * This is the getter of the event codes.
     *
     * @return event codes
     */
    public List<String> getEventCodes() {
        // Returns the stored list itself; it is null until set, so callers check before iterating.
        return m_eventCodes;
    }

    /**
     * This is the setter of the event codes.
     *
     * @param eventCodes
     *            event codes
     */
    public void setEventCodes(List<String> eventCodes) {
        // Keeps the caller's list without copying; later changes to that list show through this
        // query.
        m_eventCodes = eventCodes;
    }

    /**
     * This is the getter of the filenames.
     *
     * @return filenames
     */
    public List<String> getFilenames() {
        return m_filenames;
    }

    /**
     * This is the setter of the filenames.
     *
     * @param filenames
     *            filenames
     */
    public void setFilenames(List<String> filenames) {
        m_filenames = filenames;
    }

    /**
     * This is the getter of the organizer code.
     *
     * @return organizer code
     */
    public String getOrganizerCode() {
        // The organizer code is stored as given; null is not rejected.
        return m_organizerCode;
    }

    /**
     * This is the setter of the organizer code.
     *
     * @param organizerCode
     *            organizer code
     */
    public void setOrganizerCode(String organizerCode) {
        m_organizerCode = organizerCode;
    }

    /**
     * The getter of the institution code.
     *
     * @return institution code
     */
    public String getInstitutionCode() {
        return m_institutionCode;
    }

    /**
     * Setter for the institution code.
     *
     * @param institutionCode
     *            institution code
     */
    public void setInstitutionCode(final String institutionCode) {
        // Institution code is kept apart from the organizer code and is not checked against it.
        m_institutionCode = institutionCode;
    }

    /** The event codes. */
    private List<String> m_eventCodes;

    /** The filenames. */
    private List<String> m_filenames;

    /** The organizer code. */
    private String m_organizerCode;

    /** The institution code. */
    private String m_institutionCode;

}
