/*
 * Static entry points: startup does nothing, and getConfigService logs the file name and then
 * loads that file into a new Config.
 */
package com.mimerel.leafutils;

public class Leaf {
	public static void startup() {
	}

	public static Config getConfigService(String s) {
		Trace.debug(Config.class, "getConfigService", "Looking for file "+s);
		return new Config(s);
	}
}
