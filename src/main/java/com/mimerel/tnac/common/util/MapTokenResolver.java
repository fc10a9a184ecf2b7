package com.mimerel.tnac.common.util;

import java.util.Map;

/**
 * Resolves tokens to the values of a map, keyed by token name.
 */
public class MapTokenResolver implements ITokenResolver {

	/** The values, by token. */
	private final Map<String, String> tokenMap;

	/**
	 * @param tokenMap the values, by token.
	 */
	public MapTokenResolver(Map<String, String> tokenMap) {
		this.tokenMap = tokenMap;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @return the value of the token, or null if the map has none.
	 */
	@Override
	public String resolveToken(String token) {
		return tokenMap.get(token);
	}
}
