package com.mimerel.tnac.common.util;

import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.MessageSource;

/**
 * <p>
 * Class LocaleHelperBean<br>
 * Description: Gets the texts of the messages in the preferred language of an organizer. The callers pass the
 * institution code first and the organizer code second. English and an organizer without a preferred language
 * use the default (empty) locale, as the control-rules report does.
 * </p>
 */
public class LocaleHelperBean implements LocaleHelper {

	/**
	 * The logger for this class.
	 */
	private static Log LOGGER = LogFactory.getLog(LocaleHelperBean.class);

	/**
	 * The translation files.
	 */
	private MessageSource m_messageSource;

	/**
	 * The organizers, for their preferred language.
	 */
	private OrganizerService m_organizerService;

	/**
	 * {@inheritDoc}
	 * 
	 * @param institutionCode the institution of the organizer
	 * @param organizerCode the organizer whose preferred language is used
	 */
	@Override
	public String getMessage(String institutionCode, String organizerCode, String key, Object... arguments) {
		return m_messageSource.getMessage(key, arguments, key, getLocale(institutionCode, organizerCode));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getAllOrganizers(String institutionCode) {
		return m_organizerService.findAllCodes(institutionCode);
	}

	/**
	 * @param institutionCode the institution
	 * @param organizerCode the organizer
	 * @return the locale of the preferred language of the organizer
	 */
	private Locale getLocale(String institutionCode, String organizerCode) {
		String lang = null;
		if (organizerCode != null) {
			try {
				Organizer organizer = m_organizerService.findByPK(new Organizer.PK(organizerCode, institutionCode));
				lang = organizer.getPreferredLanguage();
			} catch (ObjectDoesNotExistException e) {
				LOGGER.debug("Unknown organizer " + institutionCode + ">" + organizerCode + ", default locale used");
			}
		}
		if (StringUtils.isBlank(lang) || lang.equalsIgnoreCase("en")) {
			lang = "";
		}
		return new Locale(lang.toLowerCase());
	}

	/**
	 * @param messageSource the translation files
	 */
	public void setMessageSource(MessageSource messageSource) {
		m_messageSource = messageSource;
	}

	/**
	 * @param organizerService the organizer service
	 */
	public void setOrganizerService(OrganizerService organizerService) {
		m_organizerService = organizerService;
	}
}
