/*
 * Declares five volume levels, in ordinal order HIGH, VERY_HIGH, OFF, LOW and NORMAL.
 */
package com.mimerel.tnac.object.device;

public enum Volume {
	HIGH,
	VERY_HIGH,
	OFF,
	LOW,
	NORMAL
}
