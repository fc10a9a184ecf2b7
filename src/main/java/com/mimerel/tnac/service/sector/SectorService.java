/*
 * Declares the gate-sector contract: finders keyed by organizer, event and institution codes, by
 * device, or by the composite GateSector.PK, two boolean checks on a single key, and writes over
 * lists of keys. Of the writes, only delete and save carry the rollback constraint on Spring
 * data-access exceptions.
 */
package com.mimerel.tnac.service.sector;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

public interface SectorService {
	public boolean checkGateSectorAssociated(GateSector.PK pk);

	/**
	 * Works on a whole list of composite keys, and ObjectDoesNotExistException is its only
	 * declared checked exception.
	 */
	@RollbackConstraint(rollbackFor = { DataAccessException.class,
			DataIntegrityViolationException.class,
			OptimisticLockingFailureException.class })
	public void delete(List<GateSector.PK> primaryKeyList)
			throws ObjectDoesNotExistException;

	public List<GateSector> findAll(String organizerCode,
			String eventCode, String institutionCode);

	/**
	 * Takes the same three codes as findAll, with a NavigationQuery added in front.
	 */
	public List<GateSector> findAllByNavQuery(NavigationQuery navQuery,
			String organizerCode, String eventCode, String institutionCode);

	/**
	 * Takes a whole Device and returns only sector keys, whereas findByDevice takes just the
	 * device key and returns full GateSector objects.
	 */
	public List<GateSector.PK> findAssociatedSectors(Device device);

	public List<GateSector> findByDevice(Device.PK pk);

	/**
	 * Replaces the single event code used by findAllByNavQuery with a list of event codes.
	 */
	public List<GateSector> findByEvents(NavigationQuery navQuery,
			String organizerCode, List<String> listEventCodes,
			String institutionCode);

	public GateSector findByPK(GateSector.PK pk)
			throws ObjectDoesNotExistException;

	/**
	 * Same lookup as the one-argument overload, plus a fetchStatus flag that the shorter overload
	 * does not expose.
	 */
	public GateSector findByPK(GateSector.PK pk, boolean fetchStatus)
			throws ObjectDoesNotExistException;

	public boolean isForeignKeyViolated(GateSector.PK pk);

	/**
	 * The mode ("edit" or not) is passed separately from the sector. Either a duplicate or a
	 * missing-object exception can be thrown.
	 */
	@RollbackConstraint(rollbackFor = { DataAccessException.class,
			DataIntegrityViolationException.class,
			OptimisticLockingFailureException.class })
	public void save(GateSector sector, String mode)
			throws DuplicatedObjectException, ObjectDoesNotExistException;

	/**
	 * Applies one clearCountingPoint value to every key in the list. Unlike delete and save, it carries
	 * no rollback constraint.
	 */
	public void setCountingPoint(List<GateSector.PK> selectedKeyList, boolean clearCountingPoint);
}
