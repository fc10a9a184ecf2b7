package com.mimerel.tnac.service.device;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.device.Sound;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * Service to manage sound.
 */
public interface SoundService {

  /**
   * Save or update the sound.
   * @param sound the sound to save
   * @throws DuplicatedObjectException
   * @throws ObjectDoesNotExistException
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void save(Sound sound) throws DuplicatedObjectException, ObjectDoesNotExistException;

  /**
   * Delete the sounds.
   * @param pks the primary keys of the sounds to delete.
   * @throws ObjectDoesNotExistException
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public boolean delete(List<Sound.PK> pks) throws ObjectDoesNotExistException;

  /**
   * Find a sound.
   * @param soundPK the primary key of the sound
   * @return the sound
   * @throws ObjectDoesNotExistException
   */
  public Sound findByPK(Sound.PK soundPK) throws ObjectDoesNotExistException;

  /**
   * Returns all the sounds.
   * @param fkOrganizerCode the organizer to filter
   * @param institCode the institution to filter
   * @return a list of sound
   */
  public List<Sound> findAll(String fkOrganizerCode, String institCode);

  /**
   * Find all the sound according to a navigation query.
   * @param navQuery the navigation query
   * @param organizerCode
   * @param institutionCode
   * @return the list of sounds
   */
  public List<Sound> findAllByNavQuery(NavigationQuery navQuery, String organizerCode, String institutionCode);

  /**
   * Returns all the sounds' code.
   * @param fkOrganizerCode the organizer to filter
   * @param institCode the institution to filter
   * @return a list of sound code
   */
  public List<String> findAllCode(String fkOrganizerCode, String institCode);

  /**
   * Download the sound file
   * @param sound the sound code
   * @throws ObjectDoesNotExistException
   */
  public String downloadSound(String sound) throws ObjectDoesNotExistException;

  /**
   * Return the file extensions allowed
   * @return the file extensions allowed
   */
  public String getFilterExtension();

  /**
   * Return the max file size allowed
   * @return the max file size allowed
   */
  public int getMaxFileSize();
}
