package com.mimerel.security;

/**
 * The outcome of the security evaluation of the current user, as held by a
 * {@link com.mimerel.facade.SecurityEvaluationContextProvider}.
 */
public interface SecurityEvaluation {
}
