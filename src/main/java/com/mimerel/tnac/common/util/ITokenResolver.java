package com.mimerel.tnac.common.util;

/**
 * <p>
 * Interface ITokenResolver<br />
 * Description:<br>
 * Resolves an export token (formerly known as "placeholder") to a message text.
 * </p>
 */
public interface ITokenResolver {
	/**
	 * Resolves the token to some text.
	 * 
	 * @param token the token code
	 * @return the resolved text
	 */
	String resolveToken(String token);
}
