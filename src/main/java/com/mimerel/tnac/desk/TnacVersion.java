package com.mimerel.tnac.desk;

import ch.elca.el4j.util.codingsupport.Properties;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Manages the TnAC version.
 * 
 */
public class TnacVersion {

	/** logger. */
	private static final Log LOGGER = LogFactory.getLog(TnacVersion.class);

	/**
	 * Label for the build value in the version string.
	 */
	private static final String BUILD = " Build: ";

	/**
	 * Release property name as defined in the version properties file.
	 */
	private static final String RELEASE = "release";

	/**
	 * Label for the revision value in the version string.
	 */
	private static final String REVISION = " Revision: ";

	/** Tag property name as defined in the version properties file. */
	private static final String TAG = "tag";

	/** instance of the class. */
	private static TnacVersion instance = new TnacVersion();

	/** value for the tag. */
	private String tagValue = "";

	/** value for the revision. */
	private String revisionValue = "";

	/** value for the build. */
	private String buildValue = "";

	/** Properties. */
	private Properties properties = new Properties();

	/**
	 * Constructor.
	 * 
	 */
	private TnacVersion() {
		// Must run before setProperties, which reads the loaded values; otherwise tag, build and
		// revision stay empty.
		loadProperties();
		setProperties();
	}

	/**
	 * Load tag value, the revision and the build number from the property
	 * file.
	 * 
	 */
	private void setProperties() {
		String[] tagArray = null;
		String value = getValue(TAG);
		if (value != null) {
			// A tag like "app-1.4-230" splits into three parts: tag "1.4", build "230".
			tagArray = value.split("-");
		}
		// With fewer than three parts both values stay empty strings; any parts after the third
		// are ignored.
		if (tagArray != null && tagArray.length > 2) {
			tagValue = tagArray[1];
			buildValue = tagArray[2];
		}
		// The revision is null when the release property is missing, and the version string then
		// shows "null".
		revisionValue = getValue(RELEASE);
	}

	/**
	 * Return the instance of this class. <b>SINGLETON</b>.
	 * 
	 * @return the instance of this class.
	 */
	public static TnacVersion getInstance() {
		if (instance == null) {
			instance = new TnacVersion();
		}
		return instance;
	}

	/**
	 * Return the build number.
	 * 
	 * @return the build number.
	 */
	private String getBuildValue() {
		return buildValue;
	}

	/**
	 * Return the tag value.
	 * 
	 * @return the tag value.
	 */
	private String getTagValue() {
		return tagValue;
	}

	/**
	 * Return the revision value.
	 * 
	 * @return the revision value.
	 */
	private String getRevisionValue() {
		return revisionValue;
	}

	/**
	 * Prints the version.
	 * 
	 * @param args
	 *            unused.
	 */
	public static void main(String[] args) {
		System.out.println(TnacVersion.getInstance().getVersion());
	}

	/**
	 * Return the version string.
	 * 
	 * @return the Tag/Build/Revision information.
	 */
	public String getVersion() {
		// Format is "<tag> Build: <build> Revision: <revision>", for example "1.4 Build: 230
		// Revision: 5".
		return getTagValue() + BUILD + getBuildValue() + REVISION
				+ getRevisionValue();
	}

	/**
	 * Load the property file.
	 * 
	 */
	private void loadProperties() {
		// The resource is looked up through the calling thread's context class loader, not this
		// class's loader.
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		InputStream stream = classLoader
				.getResourceAsStream("version/version.properties");
		if (stream == null) {
			LOGGER.error("Problems to load the version properties file: resource not found");
			return;
		}
		try {
			try {
				properties.load(stream);
			} finally {
				stream.close();
			}
		} catch (IOException e) {
			// On failure the error is only logged, and the version fields keep their defaults.
			LOGGER.error("Problems to load the version properties file", e);
		}
	}

	/**
	 * Return the value of the property specified in parameter.
	 * 
	 * @param key
	 *            the property name.
	 * @return the value of the property specified in parameter.
	 */
	private String getValue(String key) {
		String returnValue = null;
		if (properties != null) {
			returnValue = properties.getProperty(key);
		}
		return returnValue;
	}
}
