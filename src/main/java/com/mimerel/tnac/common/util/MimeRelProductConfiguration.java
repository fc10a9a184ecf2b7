package com.mimerel.tnac.common.util;

import ch.elca.el4j.core.exceptions.MisconfigurationRTException;

import com.mimerel.tnac.constant.MimeRelProductVersionEnum;

import java.util.Arrays;

/**
 * <p>
 * Class MimeRelProductConfiguration<br>
 * Description: Helper to handle the MimeRel version
 * </p>
 */
public class MimeRelProductConfiguration {

	private static MimeRelProductConfiguration s_instance;
	/**
	 * Stays S1 until setVersion is called.
	 */
	private MimeRelProductVersionEnum m_version = MimeRelProductVersionEnum.S1;

	/**
	 * Constructor for Spring only.
	 */
	public MimeRelProductConfiguration() {
		// Every construction replaces the shared instance, so the most recently built one is what
		// getInstance returns.
		s_instance = this;
	}

	public void setVersion(MimeRelProductVersionEnum version) {
		// Null is rejected and the current version is kept.
		if (version == null) {
			throw new MisconfigurationRTException("Product version must be in "
					+ Arrays.asList(MimeRelProductVersionEnum.values()));
		}
		m_version = version;
	}

	public MimeRelProductVersionEnum getVersion() {
		return m_version;
	}

	/**
	 * Returns the shared instance, creating one with the default version if none exists yet.
	 * 
	 * @return instance of MimeRelProductConfiguration
	 */
	public static MimeRelProductConfiguration getInstance() {
		// Without a prior construction, a new instance with version S1 becomes the shared one.
		if (s_instance == null) {
			s_instance = new MimeRelProductConfiguration();
		}
		return s_instance;
	}
}
