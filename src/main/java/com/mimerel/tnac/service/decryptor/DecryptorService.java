package com.mimerel.tnac.service.decryptor;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.decryptor.Decryptor;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * Service to handle the decryptors.
 */
public interface DecryptorService {

  /**
   * Saves the decryptor.
   * @param decryptor Decryptor to save.
   * @throws DuplicatedObjectException If a decryptor with the same name already exist in the DB.
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void saveDecryptor(Decryptor decryptor) throws DuplicatedObjectException;

  /**
   * Deletes the decryptor according to the primary key.
   * @param decryptorPK PK of the decryptor to delete.
   */
  public void deleteDecryptor(Decryptor.PK decryptorPK);

  /**
   * Returns the {@link Decryptor} identified by the primary key passed in parameter.
   * @param decryptorPK PK of the decryptor.
   * @return Decryptor found.
   * @throws ObjectDoesNotExistException
   */
  public Decryptor findByPK(Decryptor.PK decryptorPK) throws ObjectDoesNotExistException;

  /**
   * Returns a list of decryptors which are already been used by a reseller or a printer.
   * @return List of decryptors which are already been used.
   */
  public List findDecryptorsInUse(List<Decryptor.PK> decryptorPKs);

  /**
   * Returns a list of decryptors which have not been associated to a reseller.
   * @return list of not associated decryptors
   */
  public List<Decryptor> findByNoReseller();

  /**
   * Find all the decryptor according to a navigation query.
   * @param navQuery the navigation query
   * @return all the decryptor corresponding to the navigation query.
   */
  public List<Decryptor> findAllDecryptorsByNavQuery(NavigationQuery navQuery);

  /**
   * Find all the decryptors
   * @return List of {@link Decryptor}
   */
  public List findAllDecryptors();
}
