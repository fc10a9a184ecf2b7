package com.mimerel.facade;

import java.util.Locale;

/**
 * Sets the values of the current context, and saves, reloads or clears it.
 */
public interface ContextProviderSetter {

    /**
     * @param login the login of the current user.
     */
    void setCurrentUserName(String login);

    /**
     * @param institutionCode the code of the current institution.
     */
    void setCurrentInstitutionCode(String institutionCode);

    /**
     * @param organizationId the id of the current organization.
     */
    void setCurrentOrganizationId(Long organizationId);

    /**
     * @param pointOfSalesId the id of the current point of sales.
     */
    void setCurrentPointOfSalesId(Long pointOfSalesId);

    /**
     * @param physicalDeskId the id of the current physical desk.
     */
    void setCurrentPhysicalDeskId(Long physicalDeskId);

    /**
     * @param salesChannelId the id of the current sales channel.
     */
    void setCurrentSalesChannelId(Long salesChannelId);

    /**
     * @param seasonId the id of the current season.
     */
    void setCurrentSeasonId(Long seasonId);

    /**
     * @param locale the current locale.
     */
    void setCurrentLocale(Locale locale);

    /**
     * @param contextScope the current context scope.
     */
    void setCurrentContextScope(ContextScope contextScope);

    /**
     * Saves the current context.
     */
    void saveCurrentContext();

    /**
     * Reloads the current context from where it is saved.
     */
    void refresh();

    /**
     * Loads the current context even if it is already loaded.
     */
    void forceLoad();

    /**
     * Clears the current context.
     */
    void reset();
}
