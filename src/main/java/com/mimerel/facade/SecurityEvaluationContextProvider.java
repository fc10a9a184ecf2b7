package com.mimerel.facade;

import com.mimerel.security.SecurityEvaluation;

/**
 * Holds the security evaluation of the current context.
 */
public interface SecurityEvaluationContextProvider {

    /**
     * @return the security evaluation of the current user.
     */
    SecurityEvaluation getSecurityEvaluation();

    /**
     * @param securityEvaluation the security evaluation of the current user.
     */
    void setSecurityEvaluation(SecurityEvaluation securityEvaluation);
}
