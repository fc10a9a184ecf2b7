/*
 * Declares server configuration access: loading a ServerConfig by key or the latest
 * ServerTimestampConfig, reading the server port, a getter and setter pair for the default
 * response-time mean count, and three writes. Each of the three writes carries the same rollback
 * constraint, while the reads and the setter carry none.
 */
package com.mimerel.tnac.service.serverconfig;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.serverconfig.ServerConfig;
import com.mimerel.tnac.object.serverconfig.ServerTimestampConfig;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

public interface ServerConfigService {
	/**
	 * Unlike the other two writes, it declares no checked exception.
	 */
	@RollbackConstraint(rollbackFor = { DataAccessException.class,
			DataIntegrityViolationException.class,
			OptimisticLockingFailureException.class })
	void deleteServerConfig(ServerConfig sc);

	ServerConfig findByPK(ServerConfig.PK pk) throws ObjectDoesNotExistException;

	ServerTimestampConfig findLastUpdate();

	Integer getDefaultResponseTimeMeanCount();

	Integer getServerPort();

	/**
	 * Both saveNetworkConfig and updateServerConfig take a ServerConfig and declare the same
	 * duplicate and missing-object exceptions.
	 */
	@RollbackConstraint(rollbackFor = { DataAccessException.class,
			DataIntegrityViolationException.class,
			OptimisticLockingFailureException.class })
	void saveNetworkConfig(ServerConfig serverConfig)
			throws DuplicatedObjectException, ObjectDoesNotExistException;

	/**
	 * Counterpart of getDefaultResponseTimeMeanCount; because the parameter is an Integer, null is
	 * a possible argument.
	 */
	void setDefaultResponseTimeMeanCount(Integer defaultResponseTimeMeanCount);

	@RollbackConstraint(rollbackFor = { DataAccessException.class,
			DataIntegrityViolationException.class,
			OptimisticLockingFailureException.class })
	void updateServerConfig(ServerConfig sc)
			throws DuplicatedObjectException, ObjectDoesNotExistException;
}
