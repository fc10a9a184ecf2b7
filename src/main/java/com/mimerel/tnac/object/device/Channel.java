/*
 * Twelve numbered channel constants; CHANNEL_1 has ordinal 0 and CHANNEL_12 has ordinal 11.
 */
package com.mimerel.tnac.object.device;

public enum Channel {

	CHANNEL_1, CHANNEL_2, CHANNEL_3, CHANNEL_4, CHANNEL_5, CHANNEL_6, CHANNEL_7, CHANNEL_8, CHANNEL_9, CHANNEL_10, CHANNEL_11, CHANNEL_12
}
