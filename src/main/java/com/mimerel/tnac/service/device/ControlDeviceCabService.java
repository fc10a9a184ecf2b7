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
   * @param cabCode The {@link PDACab} to save.
   * @throws DuplicatedObjectException If a cab with the same name already exist in the DB.
   * @throws ObjectDoesNotExistException If the device does not exist.
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void save(PDACab cabCode) throws DuplicatedObjectException,
      ObjectDoesNotExistException, SQLException;

  /**
   * Delete the cab.
   * @param pda {@link PDACab} to delete.
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void delete(PDACab pda) throws ObjectDoesNotExistException;

  /**
   * Returns all cab.
   * @param cabCode the code to filter the list
   * @return list of {@link PDACab}.
   */
  public List<PDACab> findAll(String cabCode);

  /**
   * Returns an instance of {@link PDACab} with the PK passed in parameter.
   * @param cabPK the PDACabPK to find
   * @return the PDACab found.
   */
  public PDACab findByPK(PDACab.PK cabPK) throws ObjectDoesNotExistException;

  /**
   * Returns an instance of {@link ActivePDACab} for the given cab.
   * @param code the device code to filter
   * @param gate the gate to filter
   * @return an instance of {@link ActivePDACab}
   */
  public ActivePDACab findActiveCabByPK(String code, String gate);

  /**
   * Active a cab for a specific device.
   * @param deviceCode device code to match
   * @param gate gate to match
   * @param cabName cab to set active
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void activeCab(String deviceCode, String gate, String cabName);

}
