package com.mimerel.tnac.service;

import com.mimerel.facade.ContextProviderSetter;
import com.mimerel.facade.ContextScope;
import com.mimerel.facade.ReducedContextProvider;
import com.mimerel.facade.SecurityEvaluationContextProvider;
import com.mimerel.security.SecurityEvaluation;

import java.util.Locale;

/**
 * Simple context provider holding the current context values.
 */
public class TnacContextProviderImpl
      implements ReducedContextProvider, ContextProviderSetter, SecurityEvaluationContextProvider {
	/**
	 * The current user name.
	 */
	private String currentUserName;
	
	/**
	 * The current institution code.
	 */
	private String currentInstitutionCode;
	
	/**
	 * The current organization id.
	 */
	private Long currentOrganizationId;
	
	/**
	 * The current locale.
	 */
	private Locale currentLocale;
	
	/**
	 * The current season id
	 */
	private Long currentSeasonId;
	
	/**
	 * The current context scope.
	 */
	private ContextScope currentContextScope;

	/**
	 * Values live in plain unsynchronized fields, so one instance holds a single shared context,
	 * not one per thread.
	 */
	@Override
	public String getCurrentUserName() {
		return currentUserName;
	}

	@Override
	public void setCurrentUserName(String login) {
		currentUserName = login;
	}

	@Override
	public String getCurrentInstitutionCode() {
		return currentInstitutionCode;		
	}

	@Override
	public void setCurrentInstitutionCode(String institutionCode) {
		currentInstitutionCode = institutionCode;
	}

	@Override
	public void setCurrentOrganizationId(Long organizationId) {
		currentOrganizationId = organizationId;
	}

	/**
	 * Point of sale, physical desk and sales channel are discarded, and no getter here exposes
	 * them.
	 */
	@Override
	public void setCurrentPointOfSalesId(Long pointOfSalesId) {
		// not stored
	}

	@Override
	public void setCurrentPhysicalDeskId(Long physicalDeskId) {
		// not stored
	}

	@Override
	public void setCurrentLocale(Locale locale) {
		currentLocale = locale;
	}

	/**
	 * Like refresh, forceLoad and reset, this does nothing; reset leaves the stored values in
	 * place.
	 */
	@Override
	public void saveCurrentContext() {
		// nothing to save
	}

	@Override
	public Locale getCurrentLocale() {
		return currentLocale;
	}

	@Override
	public SecurityEvaluation getSecurityEvaluation() {
		// Always null, because setSecurityEvaluation discards its argument.
		return null;
	}

	@Override
	public void setSecurityEvaluation(SecurityEvaluation securityEvaluation) {
		// not stored
	}

	@Override
	public Long getCurrentSeasonId() {
		return currentSeasonId;
	}

	@Override
	public void setCurrentSeasonId(Long seasonId) {
		currentSeasonId = seasonId;
	}

	@Override
	public Long getCurrentOrganizationId() {
		return currentOrganizationId;
	}

	@Override
	public void setCurrentSalesChannelId(Long salesChannelId) {
		// not stored
	}

	@Override
	public void refresh() {
		// nothing to refresh
	}	

	@Override
	public void forceLoad() {
		// nothing to load
	}

	@Override
	public void reset() {
		// nothing to reset
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCurrentContextScope(ContextScope contextScope) {
		currentContextScope = contextScope;
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ContextScope getCurrentContextScope() {
		return currentContextScope;
	}

}
