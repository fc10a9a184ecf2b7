package com.mimerel.tnac.access.mapping;

import com.mimerel.tnac.object.infrastructure.LightMapping;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;

/**
 * CRUD Data Access Object for light mapping objects.
 *
 */
public interface LightMappingDAO {
    //
    // Methods
    //

    /**
     * Method that deletes a light mapping based on its PK.
     *
     * @param lightMapping light mapping to delete
     * @return int with result of deletion
     */
    int delete(LightMapping lightMapping);

    /**
     * Method that deletes all light mappings for an organizer.
     *
     * @return int with result of deletion
     */
    int deleteAll();

    /**
     * Find all LightMapping objects for a given organizer.
     *
     * @param organizerCode
     *            organizer code
     *
     * @return all instances
     */
    List<LightMapping> findAllByOrganizer(String organizerCode);

    /**
     * Finds a LightMapping based on its PK.
     *
     * @param pk
     *            LightMapping Primary Key
     *
     * @return the corresponding LightMapping.
     *
     * @exception ObjectDoesNotExistException
     *                thrown when no LightMapping matches the PK.
     */
    LightMapping findByPK(LightMapping.PK pk) throws ObjectDoesNotExistException;

    /**
     * Method that get all light mapping instances.
     *
     * @return all instances.
     */
    List<LightMapping> getAllTable();

    /**
     * Method that inserts a light mapping in the database.
     *
     * @param lightMapping light mapping to create.
     *
     * @exception DuplicatedObjectException
     *                thrown when the light mapping already exists.
     */
    void insert(LightMapping lightMapping) throws DuplicatedObjectException;

    /**
     * Method that inserts a list of light mappings in the database.
     *
     * @param listLightMapping list of light mappings to create.
     *
     * @exception DuplicatedObjectException
     *                thrown when a light mapping already exists.
     */
    void insert(List<LightMapping> listLightMapping) throws DuplicatedObjectException;

    /**
     * Method that updates a light mapping.
     *
     * @param lightMapping light mapping to update.
     *
     * @return the number of objects updated.
     */
    int update(LightMapping lightMapping);
}
