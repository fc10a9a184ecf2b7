package com.mimerel.tnac.access.serverconfig;

import com.mimerel.tnac.object.serverconfig.ServerConfig;
import com.mimerel.tnac.object.serverconfig.ServerTimestampConfig;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

/**
 * Server configuration persistence: one row per organizer and institution, holding the device
 * limits, the network settings and the timestamps devices compare to know what changed. A blank
 * organizer or institution code in a key is taken from the current session.
 */
public interface ServerConfigDAO {

	public ServerConfig findByPK(ServerConfig.PK pk) throws ObjectDoesNotExistException;

	/**
	 * Same as findByPK, but locks the row until the end of the transaction, so concurrent
	 * updates of the same configuration go one at a time.
	 */
	public ServerConfig findByPKWithLock(ServerConfig.PK pk) throws ObjectDoesNotExistException;

	/**
	 * Returns the event, list and infrastructure timestamps of the current organizer and
	 * institution, or null when it has no configuration.
	 */
	public ServerTimestampConfig findLastUpdate();

	public int update(ServerConfig serverConfig);

	/**
	 * Updates only the network settings (network mode, country, essid, wep key).
	 */
	public int updateNetworkConfig(ServerConfig serverConfig);

	public int delete(ServerConfig serverConfig);

	/**
	 * Sets the offline black list timestamp of the current organizer and institution to now.
	 */
	public int updateOlBlTimestamp();

	/**
	 * Sets the offline black list timestamp of the given organizer and institution to now.
	 */
	public int updateOlBlTimestamp(String organizerCode, String institutionCode);

	/**
	 * Sets the offline white list timestamp of the current organizer and institution to now.
	 */
	public int updateOlWlTimestamp();

	/**
	 * Sets the offline white list timestamp of the given organizer and institution to now.
	 */
	public int updateOlWlTimestamp(String organizerCode, String institutionCode);

	/**
	 * Sets to now each timestamp that is set in the given config, for the organizer and
	 * institution of its key. The values given only mark which timestamps to renew.
	 */
	public int updateServerTimestamp(ServerTimestampConfig serverTimestampConfig);
}
