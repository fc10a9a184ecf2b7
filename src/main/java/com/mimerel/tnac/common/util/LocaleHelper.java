package com.mimerel.tnac.common.util;

import java.util.List;

/**
 * <p>
 * Interface LocaleHelper<br>
 * Description: Gets a text from the translation files, based on the key of message or UI label.
 * </p>
 */
public interface LocaleHelper {

	/**
	 * Search the sentence according to resource bundle/message key/optional arguments. If not found, returns the key
	 * 
	 * @param institutionCode the institution of the organizer
	 * @param organizerCode the organizer whose preferred language is used
	 * @param key key
	 * @param arguments data to be replaced in sentence if there is any
	 * @return found sentence
	 */
	String getMessage(String institutionCode, String organizerCode, String key, Object... arguments);

	/**
	 * Returns organizers of the given institution as plain strings.
	 */
	List<String> getAllOrganizers(String institutionCode);
}
