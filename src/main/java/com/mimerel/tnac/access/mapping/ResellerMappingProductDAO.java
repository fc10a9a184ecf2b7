package com.mimerel.tnac.access.mapping;

import com.mimerel.tnac.object.mapping.ResellerProductMapping;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;

/**
 * CRUD Data Access Object for reseller_mapping_product objects.
 *
 */
public interface ResellerMappingProductDAO {
    //
    // Methods
    //

    /**
     * Method that deletes a reseller product mapping based on its PK.
     *
     * @param primaryKey
     *            reseller mapping product pk.
     *
     * @return the number of objects deleted.
     */
    int delete(ResellerProductMapping.PK primaryKey);

    /**
     * Method that deletes all reseller product mappings of an Organizer.
     *
     * @return int with result of deletion
     */
    int deleteAll();

    /**
     * Deletes all records from ResellerMappingProduct.
     */
    void deleteAllFromTable();

    /**
     * Find all reseller product mappings for a given organizer.
     *
     * @return all instances.
     */
    List<ResellerProductMapping> findAll();

    /**
     * Finds the reseller product mappings of an event for the given organizer and institution
     * codes, which are passed in rather than taken from the current context.
     */
    List<ResellerProductMapping> findByEvent(String eventCode, String orgCode, String instCode);

    /**
     * Finds a resellerMappingProduct based on its PK.
     *
     * @param primaryKey
     *            ResellerMappingProduct Primary Key
     *
     * @return the corresponding resellerMappingProduct, null if not found.
     */
    ResellerProductMapping findByPK(ResellerProductMapping.PK primaryKey) throws ObjectDoesNotExistException;

    /**
     * Finds the resellerMappingProducts of a reseller and an event.
     *
     * @param eventCode
     *            event code
     * @param resellerCode
     *            reseller code
     * @param orgCode
     *            organizer code
     * @param instCode
     *            institution code
     *
     * @return the corresponding resellerMappingProducts.
     */
    List<ResellerProductMapping> findByResellerEvent(String eventCode,
                                                     String resellerCode,
                                                     String orgCode,
                                                     String instCode);

    /**
     * Method that get all products instances.
     *
     * @return all instances.
     */
    List<ResellerProductMapping> getAllTable();

    /**
     * Method that inserts a product in the database.
     *
     * @param resellerMappingProduct
     *            resellerMappingProduct to create.
     *
     * @exception DuplicatedObjectException
     *                thrown when the mapping already exists.
     */
    void insert(ResellerProductMapping resellerMappingProduct) throws DuplicatedObjectException;

    /**
     * @param products
     *            the product list to insert.
     *
     * @exception DuplicatedObjectException
     *                if an object already exists.
     */
    void insert(List products) throws DuplicatedObjectException;

    /**
     * @param mapping
     *            the event synchronization reseller mapping.
     *
     * @exception DuplicatedObjectException
     *                if an object already exists.
     */
    void insertBackup(List mapping) throws DuplicatedObjectException;

    /**
     * Method that updates a product.
     *
     * @param resellerMappingProduct
     *            product.
     *
     * @return the number of objects updated.
     */
    int update(ResellerProductMapping resellerMappingProduct);
}
