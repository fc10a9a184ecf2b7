package com.mimerel.tnac.constant;

/**
 * Enumeration about the different versions of MimeRel product.
 * 
 */
public enum MimeRelProductVersionEnum {
	
	/**
	 * Ordinals follow declaration order; add later versions after S2.
	 */
	S1,
	
	S2
	
}
