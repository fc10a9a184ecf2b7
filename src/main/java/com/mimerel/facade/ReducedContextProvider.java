package com.mimerel.facade;

import java.util.Locale;

/**
 * Gives the values of the current context: user, institution, organization, season, locale and
 * scope.
 */
public interface ReducedContextProvider {

    /**
     * @return the login of the current user.
     */
    String getCurrentUserName();

    /**
     * @return the code of the current institution.
     */
    String getCurrentInstitutionCode();

    /**
     * @return the id of the current organization.
     */
    Long getCurrentOrganizationId();

    /**
     * @return the id of the current season.
     */
    Long getCurrentSeasonId();

    /**
     * @return the current locale.
     */
    Locale getCurrentLocale();

    /**
     * @return the current context scope.
     */
    ContextScope getCurrentContextScope();
}
