/*
 * Server configuration service. Lookups and updates go to ServerConfigDAO, and each write is
 * wrapped in log messages built by LoggingHelper under an operation key. The server port and the
 * default response-time mean count are plain values held by the bean. They are set through setters
 * and returned as is, not read from the DAO.
 */
package com.mimerel.tnac.facade.serverconfig;

import com.mimerel.tnac.access.serverconfig.ServerConfigDAO;
import com.mimerel.tnac.object.serverconfig.ServerConfig;
import com.mimerel.tnac.object.serverconfig.ServerTimestampConfig;
import com.mimerel.tnac.service.serverconfig.ServerConfigService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServerConfigServiceBean implements ServerConfigService {

    private ServerConfigDAO m_serverConfigDAO;

    /**
     * getServerPort returns this value as injected; it is null until setServerPort is called.
     */
    private Integer m_serverPort;

    /**
     * Only stored and returned; nothing in this class uses it in a calculation.
     */
    private Integer m_defaultResponseTimeMeanCount;

    private static Log LOGGER = LogFactory.getLog(ServerConfigServiceBean.class);

    @Override
    public Integer getServerPort() {
        return m_serverPort;
    }

    public void setServerPort(Integer serverPort) {
        this.m_serverPort = serverPort;
    }

    /**
     * @return the m_defaultResponseTimeMeanCount
     */
    public Integer getDefaultResponseTimeMeanCount() {
        return m_defaultResponseTimeMeanCount;
    }

    public ServerConfigDAO getServerConfigDAO() {
        return m_serverConfigDAO;
    }

    public void setServerConfigDAO(ServerConfigDAO serverConfigDAO) {
        m_serverConfigDAO = serverConfigDAO;
    }

    public ServerConfig findByPK(ServerConfig.PK pk) throws ObjectDoesNotExistException {
        return m_serverConfigDAO.findByPK(pk);
    }

    public ServerTimestampConfig findLastUpdate() {
        return m_serverConfigDAO.findLastUpdate();
    }

    public void saveNetworkConfig(ServerConfig serverConf) throws DuplicatedObjectException, ObjectDoesNotExistException {
        // A start message and a done message surround the DAO call. If the update throws, only the
        // start message is logged and the exception reaches the caller.
        String message = LoggingHelper
                .log("UPDATE_SERVER_CONFIG_NETWORK", "Server config service start: save network config");
        LOGGER.info(message);

        m_serverConfigDAO.updateNetworkConfig(serverConf);

        message = LoggingHelper.log("UPDATE_SERVER_CONFIG_NETWORK", "Server Config service done: saved network config");
        LOGGER.info(message);

    }

    @Override
    public void updateServerConfig(ServerConfig sc) throws DuplicatedObjectException, ObjectDoesNotExistException {
        // Same logging pattern as saveNetworkConfig, under a different operation key.
        String message = LoggingHelper.log("UPDATE_SERVER_CONFIG", "Server config service start: save server config");
        LOGGER.info(message);

        m_serverConfigDAO.update(sc);

        message = LoggingHelper.log("UPDATE_SERVER_CONFIG", "Server Config service done: saved server config");
        LOGGER.info(message);
    }

    @Override
    public void deleteServerConfig(ServerConfig sc) {
        // The organizer code is read from the config's primary key for the log message before
        // deleting, so sc and its PK must be non-null. No completion message is logged.
        String message = LoggingHelper.log("DELETE_SERVER_CONFIG", "delete server config of organizer " + sc.getPk().getOrganizerCode());
        LOGGER.info(message);

        m_serverConfigDAO.delete(sc);
    }

    /**
     * @param defaultResponseTimeMeanCount
     *            the m_defaultResponseTimeMeanCount to set
     */
    public void setDefaultResponseTimeMeanCount(Integer defaultResponseTimeMeanCount) {
        this.m_defaultResponseTimeMeanCount = defaultResponseTimeMeanCount;
    }

}
