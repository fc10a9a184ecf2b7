package com.mimerel.tnac.facade.decryptor;

import com.mimerel.tnac.access.decryptor.DecryptorDAO;
import com.mimerel.tnac.object.decryptor.Decryptor;
import com.mimerel.tnac.service.decryptor.DecryptorService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.List;

/**
 * @see com.mimerel.tnac.service.decryptor.DecryptorService
 */
public class DecryptorServiceBean implements DecryptorService {

  /**
   * Decryptor DAO.
   */
  private DecryptorDAO m_decryptorDAO;

  /**
   * @see com.mimerel.tnac.service.decryptor.DecryptorService#saveDecryptor(com.mimerel.tnac.object.decryptor.Decryptor)
   */
  public void saveDecryptor(final Decryptor decryptor)
      throws DuplicatedObjectException {
    // The current user is stamped on the key before the branch, so both insert and update record
    // who made the last change.
    decryptor.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
    // isNew on the key alone picks insert or update; a null decryptor or key fails here.
    if (decryptor.getPk().isNew() == true) {
      this.m_decryptorDAO.insert(decryptor);
    } else {
      this.m_decryptorDAO.update(decryptor);
    }
  }

  /**
   * @see com.mimerel.tnac.service.decryptor.DecryptorService#deleteDecryptor(com.mimerel.tnac.object.decryptor.Decryptor.PK)
   */
  public void deleteDecryptor(final Decryptor.PK pk) {
    // The key is passed to the DAO as is, with no existence check first.
    this.m_decryptorDAO.delete(pk);
  }

  /**
   * Find a decryptor according to its primay key.
   * 
   * @param pk
   *          the primary key of the decryptor to find
   * @return the decryptor according to its primay key
   * @throws ObjectDoesNotExistException
   *           there is no existing object according to the pk
   * @see com.mimerel.tnac.service.decryptor.DecryptorService#findByPK(com.mimerel.tnac.object.decryptor.Decryptor.PK)
   */
  public Decryptor findByPK(final Decryptor.PK pk)
      throws ObjectDoesNotExistException {
    // Throws ObjectDoesNotExistException when no decryptor matches the key.
    return this.m_decryptorDAO.findByPK(pk);
  }

  /**
   * @see com.mimerel.tnac.service.decryptor.DecryptorService#findDecryptorsInUse(java.util.List)
   */
  public List findDecryptorsInUse(final List<Decryptor.PK> pks) {
    // The result is an untyped List, so callers must cast its elements themselves.
    return this.m_decryptorDAO.findDecryptorsInUse(pks);
  }

  /**
   * @see com.mimerel.tnac.service.decryptor.DecryptorService#findAllDecryptors()
   */
  public List findAllDecryptors() {
    // Also an untyped List, unlike the navigation-query and no-reseller finders.
    return this.m_decryptorDAO.findAll();
  }

  /**
   * @see com.mimerel.tnac.service.decryptor.DecryptorService#findAllDecryptorsByNavQuery(com.mimerel.tnac.util.query.NavigationQuery)
   */
  public List<Decryptor> findAllDecryptorsByNavQuery(final NavigationQuery query) {
    // The navigation query is passed through unchanged.
    return this.m_decryptorDAO.findByNavQuery(query);
  }

  /**
   * Getter.
   * 
   * @return the decryptorDAO
   */
  public DecryptorDAO getDecryptorDAO() {
    return this.m_decryptorDAO;
  }

  /**
   * Setter.
   * 
   * @param mDecryptorDAO
   *          the decryptorDAO to set
   */
  public void setDecryptorDAO(final DecryptorDAO mDecryptorDAO) {
    this.m_decryptorDAO = mDecryptorDAO;
  }
  
  /**
   * @see com.mimerel.tnac.service.decryptor.DecryptorService#findByNoReseller()
   */
  public List<Decryptor> findByNoReseller() {
    return this.m_decryptorDAO.findByNoReseller();
  }
}
