package com.mimerel.tnac.access.list;

import com.mimerel.tnac.object.list.ResellerAccessDate;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;

/**
 * CRUD Data Access Object for reseller_access_date objects.
 *
 */
public interface ResellerAccessDateDAO {

    /**
     * Finds a ResellerAccessDate based on its PK.
     *
     * @param pk
     *            primary key of the ResellerAccessDate to get.
     *
     * @return the corresponding ResellerAccessDate.
     *
     * @exception ObjectDoesNotExistException
     *                thrown when no ResellerAccessDate matches the PK.
     */
    ResellerAccessDate findByPK(ResellerAccessDate.PK pk) throws ObjectDoesNotExistException;

    /**
     * Method that inserts a ResellerAccessDate in the database.
     *
     * @param resellerAccessDate
     *            resellerAccessDate to create.
     *
     * @exception DuplicatedObjectException
     *                thrown when the resellerAccessDate already exists.
     */
    void insert(ResellerAccessDate resellerAccessDate) throws DuplicatedObjectException;

    /**
     * Method that inserts a list of ResellerAccessDate.
     *
     * @param resellerAccessDateList
     *            List of resellerAccessDate to create.
     *
     * @exception DuplicatedObjectException
     *                thrown when a resellerAccessDate already exists.
     */
    void insert(List<ResellerAccessDate> resellerAccessDateList) throws DuplicatedObjectException;

    /**
     * Method that updates an ResellerAccessDate.
     *
     * @param resellerAccessDate
     *            resellerAccessDate to update.
     *
     * @return the number of objects updated.
     */
    int update(ResellerAccessDate resellerAccessDate);

    /**
     * Method that get all instances of ResellerAccessDate.
     *
     * @return all instances.
     */
    List<ResellerAccessDate> getAllTable();

    /**
     * Deletes all reseller access dates of the current organizer.
     */
    void deleteAll();

    /**
     * Delete all sales start date for a reseller event.
     *
     * @param resPk
     *            reseller primary key
     *
     * @return int with result of deletion
     */
    int deleteResellerDates(ResellerAccessDate.PK resPk);
}
