package com.mimerel.tnac.access.mapping;

import com.mimerel.tnac.object.mapping.ResellerEventMapping;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;

/**
 * CRUD Data Access Object for reseller_mapping_event objects.
 *
 */
public interface ResellerMappingEventDAO {

    /**
     * Method that deletes a reseller event mapping based on its PK.
     *
     * @param pk
     *            reseller mapping event primary key
     *
     * @return the number of objects deleted.
     */
    int delete(ResellerEventMapping.PK pk);

    /**
     * Method that deletes all reseller event mappings of an Organizer.
     *
     * @return int with result of deletion
     */
    int deleteAll();

    /**
     * Find all reseller event mappings for the current organizer and institution.
     *
     * @return all instances.
     */
    List<ResellerEventMapping> findAll();

    /**
     * @param eventCode
     *            event code
     * @param orgCode
     *            organizer code
     * @param instCode
     *            institution code
     * @return list of ResellerEventMapping
     */
    List<ResellerEventMapping> findByEvent(String eventCode, String orgCode, String instCode);

    /**
     * Finds a reseller event mapping matching the given mapping.
     *
     * @param rem
     *            the reseller event mapping to look for.
     *
     * @return the corresponding reseller event mapping.
     *
     * @exception ObjectDoesNotExistException
     *                thrown when no mapping matches.
     */
    ResellerEventMapping findByMapping(ResellerEventMapping rem) throws ObjectDoesNotExistException;

    /**
     * Finds a reseller event mapping based on its PK.
     *
     * @param pk
     *            pk of the reseller event mapping to find.
     *
     * @return the corresponding reseller event mapping.
     *
     * @exception ObjectDoesNotExistException
     *                thrown when no mapping matches the PK.
     */
    ResellerEventMapping findByPK(ResellerEventMapping.PK pk) throws ObjectDoesNotExistException;

    /**
     * Finds the reseller event mappings of a reseller code.
     *
     * @param resellerCode
     *            reseller code of the mappings to find.
     *
     * @return the corresponding reseller event mappings.
     */
    List<ResellerEventMapping> findByResellerCode(String resellerCode) throws ObjectDoesNotExistException;

    /**
     * Method that get all reseller event mapping instances.
     *
     * @return all instances.
     */
    List<ResellerEventMapping> getAllTable();

    /**
     * Method that inserts a reseller event mapping in the database.
     *
     * @param obj
     *            reseller event mapping to create.
     *
     * @exception DuplicatedObjectException
     *                thrown when the mapping already exists.
     */
    void insert(ResellerEventMapping obj) throws DuplicatedObjectException;

    /**
     * @param objList
     *            the reseller event mapping list to insert.
     */
    void insert(List objList);

    /**
     * Method that updates a reseller event mapping.
     *
     * @param obj
     *            reseller event mapping to update.
     *
     * @return the number of objects updated.
     */
    int update(ResellerEventMapping obj);
}
