package com.mimerel.tnac.service.device;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.device.ActivePDACab;
import com.mimerel.tnac.object.device.PDACab;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.sql.SQLException;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 *  Service to manage the Cab used by the control devices.
 */
public interface ControlDeviceCabService {

  /**
   * Save a cab.
   * @param cab The {@link PDACab} to save.
   * @throws DuplicatedObjectException If a cab with the same name already exist in the DB.
   * @throws ObjectDoesNotExistException If the device does not exist.
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void save(PDACab cab) throws DuplicatedObjectException,
      ObjectDoesNotExistException, SQLException;

  /**
   * Delete the cab.
   * @param cab {@link PDACab} to delete.
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void delete(PDACab cab) throws ObjectDoesNotExistException;

  /**
   * Returns all cab.
   * @param criteria the code to filter the list
   * @return list of {@link PDACab}.
   */
  public List<PDACab> findAll(String criteria);

  /**
   * Returns an instance of {@link PDACab} with the PK passed in parameter.
   * @param key the PDACabPK to find
   * @return the PDACab found.
   */
  public PDACab findByPK(PDACab.PK key) throws ObjectDoesNotExistException;

  /**
   * Returns an instance of {@link ActivePDACab} for the given cab.
   * @param organizerCode the organizer code to filter
   * @param institutionCode the institution code to filter
   * @return an instance of {@link ActivePDACab}
   */
  public ActivePDACab findActiveCabByPK(String organizerCode, String institutionCode);

  /**
   * Active a cab for a specific device.
   * @param organizerCode organizer code to match
   * @param cabCode cab to set active
   * @param institutionCode institution code to match
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void activeCab(String organizerCode, String cabCode, String institutionCode);

}
