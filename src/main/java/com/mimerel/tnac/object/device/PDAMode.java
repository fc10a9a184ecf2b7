/*
 * Declares three named PDA modes: Online, Standalone and Cooperative.
 */
package com.mimerel.tnac.object.device;

public enum PDAMode {
	Online,
	Standalone,
	Cooperative	
}
