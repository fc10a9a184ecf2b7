package com.mimerel.tnac.util.logging;

import java.util.Collection;
import java.util.List;

/**
 * Interface to get useful information from the web form (as a request is an
 * HTTPRequest, so it can maintain a user state) or a background processing.
 * 
 *  
 */
public interface UserContext {

    /**
     * @return the name of the user currently logged into the application, or
     *         an account name in case of an automatic process (for instance, a
     *         job)
     */
    String getCurrentUserName();

    /**
     * @return the code of the org for which the current user is connected
     */
    String getCurrentOrgCode();

    /**
     * @return <code>true</code> if the current user is connected from an
     *         theater, <code>false</code> otherwise
     */
    boolean getIsTheater();

    /**
     * @return the current user device
     */
    String getCurrentUserDevice();

    /**
     * @return the events to which the current user has access
     */
    List<String> getCurrentUserEvents();

    /**
     * @return <code>true</code> if current user is the administrator,
     *         <code>false</code> otherwise
     */
    boolean getIsAdministrator();

    /**
     * @return current institution code.
     */
    String getCurrentInstCode();

    /**
     * Allow to set current institution code.
     * 
     * @param p_instCode the new institution code.
     */
    void setCurrentInstCode(String p_instCode);

    /**
     * Allow to set a new current organization code
     * 
     * @param p_orgCode the new organization code
     */
    void setCurrentOrgCode(String p_orgCode);

    /**
     * Allow to set if current user is connected from a theater.
     * 
     * @param p_isTheater <code>true</code> if current user is connected
     *            from a theater, <code>false</code> otherwise
     */
    void setIsTheater(boolean p_isTheater);

    /**
     * Returns special organization code of connected institution if any and
     * an undefined value otherwise.
     *
     * @return the special organization code of connected institution if any and
     * an undefined value otherwise.
     */
    String getSpecialOrgCodeOfInstitution();

    /**
     * Return the list of all orgCodes in which the current user has the rights to access
     * its content, without accounting for it.
     *
     * @return the list of all orgCodes.
     */
    Collection<String> getPossibleAccessOrgCodeList();

    /**
     * @return <code>true</code> if the current user is connected from TnOPS2
     *         application, <code>false</code> otherwise.
     */
    boolean isFromTnOPS2();

    /**
     * @return <code>true</code> if the current user is the administrator of
     *         the application.
     */
    boolean isAdministrator();
}
