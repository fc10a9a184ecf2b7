package com.mimerel.tnac.access.serverconfig;

import com.mimerel.tnac.object.serverconfig.NetworkConfig;
import com.mimerel.tnac.object.serverconfig.ServerConfig;
import com.mimerel.tnac.object.serverconfig.ServerTimestampConfig;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.logging.LoggingTool;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps server configuration rows through the SQL map statements under the server_config
 * namespace.
 */
public class ServerConfigDAOBean extends GenericSqlMapDao implements ServerConfigDAO {

	private static Log LOGGER = LogFactory.getLog(ServerConfigDAOBean.class);

	/**
	 * Get the server config specified by this pk
	 * 
	 * @param pk
	 * @throws ObjectDoesNotExistException
	 *             if the server config is not found
	 */
	public ServerConfig findByPK(ServerConfig.PK pk) throws ObjectDoesNotExistException {
		return find("server_config.findByPK", pk);
	}

	/**
	 * Get the server config specified by this pk and lock its row
	 * 
	 * @param pk
	 * @throws ObjectDoesNotExistException
	 *             if the server config is not found
	 */
	public ServerConfig findByPKWithLock(ServerConfig.PK pk) throws ObjectDoesNotExistException {
		return find("server_config.findByPKWithLock", pk);
	}

	private ServerConfig find(String statement, ServerConfig.PK pk) throws ObjectDoesNotExistException {
		fillFromSession(pk);
		ServerConfig serverConfig = (ServerConfig) getConvenienceSqlMapClientTemplate()
				.queryForObject(statement, pk);
		if (serverConfig == null) {
			ObjectDoesNotExistException e = new ObjectDoesNotExistException("serverConfig.PK");
			LOGGER.warn(LoggingTool.log("FIND_SERVER_CONFIG_BY_PK", pk.getOrganizerCode(),
					"findByPK throws ObjectDoesNotExistException", pk, e));
			throw e;
		}
		return serverConfig;
	}

	/**
	 * Get the timestamps of the current organizer and institution
	 */
	public ServerTimestampConfig findLastUpdate() {
		Map map = new HashMap();
		map.put("organizerCode", LoggingHelper.getCurrentOrgCode());
		map.put("institutionCode", LoggingHelper.getCurrentInstCode());
		return (ServerTimestampConfig) getConvenienceSqlMapClientTemplate().queryForObject(
				"server_config.findLastUpdate", map);
	}

	/**
	 * Update the server config
	 * 
	 * @param serverConfig
	 */
	public int update(ServerConfig serverConfig) {
		return update("server_config.update", serverConfig, serverConfig);
	}

	/**
	 * Update the network settings of the server config
	 * 
	 * @param serverConfig
	 */
	public int updateNetworkConfig(ServerConfig serverConfig) {
		NetworkConfig networkConfig = new NetworkConfig();
		networkConfig.setPk(serverConfig.getPk());
		networkConfig.setNetWorkMode(serverConfig.getNetworkMode());
		networkConfig.setCountry(serverConfig.getCountry());
		networkConfig.setEssid(serverConfig.getEssid());
		networkConfig.setWepkey(serverConfig.getWepkey());
		return update("server_config.updateNetworkConfig", serverConfig, networkConfig);
	}

	private int update(String statement, ServerConfig serverConfig, Object parameter) {
		fillFromSession(serverConfig.getPk());
		serverConfig.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
		int count = getConvenienceSqlMapClientTemplate().update(statement, parameter);
		// Zero rows updated means the row was changed or deleted since it was read.
		if (count == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_SERVER_CONFIG", "update server config of organizer "
					+ serverConfig.getPk().getOrganizerCode() + " failed", serverConfig, null));
			ExceptionHelper.throwConcurrentUpdateException(this, serverConfig.getPk());
		}
		return count;
	}

	/**
	 * Delete the server config
	 * 
	 * @param serverConfig
	 */
	public int delete(ServerConfig serverConfig) {
		fillFromSession(serverConfig.getPk());
		return getConvenienceSqlMapClientTemplate().delete("server_config.delete", serverConfig.getPk());
	}

	/**
	 * Renew the offline black list timestamp of the current organizer and institution
	 */
	public int updateOlBlTimestamp() {
		return updateOlBlTimestamp(LoggingHelper.getCurrentOrgCode(), LoggingHelper.getCurrentInstCode());
	}

	/**
	 * Renew the offline black list timestamp of the given organizer and institution
	 * 
	 * @param organizerCode
	 * @param institutionCode
	 */
	public int updateOlBlTimestamp(String organizerCode, String institutionCode) {
		Map map = new HashMap();
		map.put("organizerCode", organizerCode);
		map.put("institutionCode", institutionCode);
		map.put("olBlTimestamp", now());
		return getConvenienceSqlMapClientTemplate().update("server_config.updateOlBlTimestamp", map);
	}

	/**
	 * Renew the offline white list timestamp of the current organizer and institution
	 */
	public int updateOlWlTimestamp() {
		return updateOlWlTimestamp(LoggingHelper.getCurrentOrgCode(), LoggingHelper.getCurrentInstCode());
	}

	/**
	 * Renew the offline white list timestamp of the given organizer and institution
	 *
	 * @param organizerCode
	 * @param institutionCode
	 */
	public int updateOlWlTimestamp(String organizerCode, String institutionCode) {
		Map map = new HashMap();
		map.put("organizerCode", organizerCode);
		map.put("institutionCode", institutionCode);
		map.put("olWlTimestamp", now());
		return getConvenienceSqlMapClientTemplate().update("server_config.updateOlWlTimestamp", map);
	}

	/**
	 * Renew the timestamps set in the given config
	 * 
	 * @param serverTimestampConfig
	 */
	public int updateServerTimestamp(ServerTimestampConfig serverTimestampConfig) {
		// The callers pass a dummy value: only whether a timestamp is set counts.
		Timestamp now = now();
		ServerTimestampConfig renewed = new ServerTimestampConfig();
		renewed.setPk(serverTimestampConfig.getPk());
		fillFromSession(renewed.getPk());
		if (serverTimestampConfig.getEventTimestamp() != null) {
			renewed.setEventTimestamp(now);
		}
		if (serverTimestampConfig.getListTimestamp() != null) {
			renewed.setListTimestamp(now);
		}
		if (serverTimestampConfig.getInfraTimestamp() != null) {
			renewed.setInfraTimestamp(now);
		}
		return getConvenienceSqlMapClientTemplate().update("server_config.updateServerTimestamp", renewed);
	}

	/**
	 * Missing keys are filled from the session; values the caller already set are kept.
	 */
	private void fillFromSession(ServerConfig.PK pk) {
		if (StringUtils.isBlank(pk.getOrganizerCode())) {
			pk.setOrganizerCode(LoggingHelper.getCurrentOrgCode());
		}
		if (StringUtils.isBlank(pk.getInstitutionCode())) {
			pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		}
	}

	private static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}
}
