package com.mimerel.tnac.object.engine;

/**
 * The status to which can be set a {@link com.mimerel.tnac.object.engine.ControlEntry
 * ControlEntry} object.
 *
 */
public enum ControlStatus {

	/**
	 * The constants carry no data. ordinal() and compareTo() follow this declaration order.
	 */
	OK(), OFFLINE_OK(), OFFLINE_FAIL(), FAIL(), ADDED_TO_BLACKLIST(), SERVER_ANSWER(), NEVER_CONTROLLED(), NOT_SET(), REMOVED_FROM_BLACKLIST(), UNCHECK_OUT();

}
