package com.mimerel.tnac.access.device;

import com.mimerel.tnac.access.util.AbstractEnumTypeHandler;
import com.mimerel.tnac.object.device.Channel;

/**
 * Converts a stored string to a Channel constant by exact name, using Channel.valueOf.
 */
public class ChannelTypeHandler extends AbstractEnumTypeHandler<Channel> {

	protected Channel getEnum(String value) {
		return Channel.valueOf(value);
	}

}
