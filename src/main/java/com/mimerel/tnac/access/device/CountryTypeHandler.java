package com.mimerel.tnac.access.device;

import com.mimerel.tnac.access.util.AbstractEnumTypeHandler;
import com.mimerel.tnac.object.device.Country;

/**
 * Converts a stored string to a Country constant by exact name, using Country.valueOf.
 */
public class CountryTypeHandler extends AbstractEnumTypeHandler<Country> {

	protected Country getEnum(String value) {
		return Country.valueOf(value);
	}

}
