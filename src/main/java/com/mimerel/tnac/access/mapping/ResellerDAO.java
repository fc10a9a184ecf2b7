package com.mimerel.tnac.access.mapping;

import com.mimerel.tnac.object.mapping.Reseller;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;

import java.util.List;

/**
 * CRUD Data Access Object for reseller objects.
 *
 */
public interface ResellerDAO {
    //
    // Methods
    //

    /**
     * Method that deletes a reseller based on its PK.
     *
     * @param pk
     *            pk of the reseller to delete.
     * @return the number of objects deleted.
     */
    int delete(Reseller.PK pk);

    /**
     * Method that deletes all reseller for an institution.
     *
     * @return int with result of deletion
     */
    int deleteAll();

    /**
     * Find all Reseller objects for a given institution.
     *
     * @param institutionCode
     *            institution code
     * @return all instances.
     */
    List<Reseller> findAll(String institutionCode);

    /**
     * Finds a reseller based on its decryptor.
     *
     * @param institutionCode
     *            institution code.
     * @param decryptorName
     *            decryptor name.
     *
     * @return the corresponding reseller, null if not found.
     */
    Reseller findByDecryptor(String institutionCode, String decryptorName);

    /**
     * Method that finds a Reseller object.
     *
     * @param pk
     *            pk of the reseller to find.
     * @return reseller found.
     */
    Reseller findByPk(Reseller.PK pk);

    /**
     * Method that get all reseller instances.
     *
     * @return all instances.
     */
    List<Reseller> getAllTable();

    /**
     * Method that inserts a reseller in the database.
     *
     * @param reseller
     *            reseller to create.
     *
     * @exception DuplicatedObjectException
     *                thrown when the reseller already exists.
     */
    void insert(Reseller reseller) throws DuplicatedObjectException;

    /**
     * @param resellerList
     *            the reseller list to insert.
     */
    void insert(List resellerList);

    /**
     * Method that updates an reseller.
     *
     * @param reseller
     *            reseller to update.
     *
     * @return the number of objects updated.
     */
    int update(Reseller reseller);
}
