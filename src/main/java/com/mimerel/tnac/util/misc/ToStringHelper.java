/*
 * Renders any object's fields by reflection as multi-line text through Commons Lang's
 * ToStringBuilder.
 */
package com.mimerel.tnac.util.misc;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class ToStringHelper {

	public static String toString(Object o) {
		return ToStringBuilder.reflectionToString(o,ToStringStyle.MULTI_LINE_STYLE);
	}
	

}
