/*
 * Two-value direction, IN or OUT, held in Device's checkflow field.
 */
package com.mimerel.tnac.object.device;

public enum CheckFlow {
	IN, OUT
}
