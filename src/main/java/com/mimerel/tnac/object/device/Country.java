/*
 * Four country constants for Device's country setting, with ordinals 0 to 3.
 */
package com.mimerel.tnac.object.device;

public enum Country {

	SWITZERLAND, FRANCE, GERMANY, SPAIN
}
