package com.mimerel.tnac.process.engine.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Logger class for control engine.
 *
 */
public class EngineLogger {
	/**
	 * The logger.
	 */
	private static Log LOGGER = LogFactory.getLog(EngineLogger.class);
	
	/**
	 * Writes logs.
	 * @param text operation
	 * @param end in ms
	 * @param start in ms
	 */
	public static void trace(String text, long end, long start){
		// Both times are in ms: end 1500 and start 1200 log "duration: 300 ms".
		LOGGER.info(text + ", duration: " + (end - start) + " ms");
	}
}
