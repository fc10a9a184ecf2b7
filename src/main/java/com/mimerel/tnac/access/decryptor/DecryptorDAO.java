package com.mimerel.tnac.access.decryptor;

import com.mimerel.tnac.object.decryptor.Decryptor;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.List;

/**
 * Persistence of Decryptor records keyed by Decryptor.PK. Both the single and the bulk insert
 * report key clashes with DuplicatedObjectException. findByPK throws ObjectDoesNotExistException
 * instead of returning null. update, delete and the other finders declare no checked exception.
 * findDecryptorsInUse returns a raw List.
 */
public interface DecryptorDAO {

    /**
     * Insert a new decryptor in database.
     *
     * @param decryptor the decryptor to insert
     * @throws DuplicatedObjectException exception thrown if the pk already exists
     */
    public void insert(Decryptor decryptor) throws DuplicatedObjectException;
    
    /**
     *
     * Insert a list of decryptors in bulk in database.
     *
     * @param decryptorList the list of decryptors to insert
     */
    public void insert(List<Decryptor> decryptorList) throws DuplicatedObjectException;
    
    /**
     * Update the decryptor in parameter
     *
     * @param decryptor the decryptor to update
     */
    public void update(Decryptor decryptor);

    /**
     * @return the list of decryptors
     */
    public List<Decryptor> findAll();

    /**
     * @return the list of decryptors
     */
    public List<Decryptor> findByNavQuery(NavigationQuery navigationQuery);

    /**
     * @return the list of decryptors in use
     */
    public List findDecryptorsInUse(List<Decryptor.PK> pks);

    /**
     * @return the list of decryptors
     */
    public List<Decryptor> findByNoReseller();
    
    /**
     * @return the decryptor
     */
    public Decryptor findByPK(Decryptor.PK pk) throws ObjectDoesNotExistException;

    /**
     * Delete a decryptor
     *
     * @param pk the pk of the Decryptor to delete
     */
    public void delete(Decryptor.PK pk);
    
    /**
     * Delete all decryptors from database
     */
    public void deleteAll();

}
