/*
 * Small array and list helpers: sorting an object array in place with a NavigationComparator built
 * from the ordering arguments and the array's element type, null-tolerant list counting, and
 * comma-joining a list of strings.
 */
package com.mimerel.tnac.util.misc;

import com.mimerel.tnac.util.query.SortTypeEnum;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;


public class CollectionUtil {
	public static final Object[] sort(
		Object[] arr,
		String orderBy,
		String innerField,
		SortTypeEnum sortType,
		String baKey,
		boolean forceCaseInsensitive) {

		final Class componentClass = arr.getClass().getComponentType();
		Arrays.sort(
			arr,
			new NavigationComparator(orderBy, innerField, sortType, componentClass, baKey, forceCaseInsensitive));

		return arr;
	}

	public static int countList( List list ){
		return list != null ? list.size() : 0;
	}
	
	/**
	 * Each element must be a String or the cast throws; an empty list gives an empty string.
	 */
	public static String toString( List list ){
		final StringBuffer b = new StringBuffer();
		for( final Iterator iter = list.iterator(); iter.hasNext(); ){
			final String element = (String) iter.next();
			b.append( element );
			if( iter.hasNext() ){
				b.append( ", " );
			}
		}
		return b.toString();
	}
}
