package com.mimerel.tnac.constant;

/**
 * Different types of externals resellers.
 * 
 */
public enum ExternalResellerType {
	
	/**
	 * Constants follow declaration order, so add new reseller types after RSI.
	 */
	TICKETNET,
	
	FNAC,
	
	DIGITICK,
	
	RSI	
}
