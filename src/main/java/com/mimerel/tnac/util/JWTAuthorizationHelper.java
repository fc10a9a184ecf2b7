package com.mimerel.tnac.util;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;

import java.util.Collections;
import java.util.Map;

public class JWTAuthorizationHelper {

    /**
     * The trailing space is needed so the header value reads "Bearer <token>".
     */
    public static final String AUTHORIZATION_HEADER_PREFIX = "Bearer ";
    /**
     * 'iss' reserved key of the JWT token used in the claims to specify the issuer of the JWT
     */
    private static final String ISSUER_CLAIM_KEY = "iss";

    /**
     * Builds an authentication header key pair, key would be 'Authorization' and the value is a
     * JWT generated using the key content and the issuer parameter.
     * @param apiKey  api key
     * @param partyID issuer of the JWT
     * @return an immutable header key pair {key=Authorization, value=actual JWT generated}
     */
    public static Map<String, String> buildAuthenticationHeader(final String apiKey,
            final String partyID) {

        // The returned map holds a single entry and cannot be modified. Copy it before adding
        // other headers.
        return Collections.singletonMap(
                "Authorization",
                AUTHORIZATION_HEADER_PREFIX + generateValidToken(apiKey, partyID));
    }

    /**
     * The token carries only the issuer claim and no expiry. It is signed with HMAC-SHA256, using
     * the API key as the secret.
     */
    private static String generateValidToken(final String apiKey, final String partyID) {
        return JWT.create()
                .withClaim(ISSUER_CLAIM_KEY, partyID)
                .sign(Algorithm.HMAC256(apiKey));
    }
}
