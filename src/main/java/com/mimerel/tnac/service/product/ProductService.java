package com.mimerel.tnac.service.product;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.object.product.ProductQuery;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * The product service is used to configure the profiles of the events.
 */
public interface ProductService {
    /**
     * Delete the product.
     * 
     * @param productSetPKList the primary key of the product to delete
     * @throw ObjectDoesNotExistException if the product is not found
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void delete(List<Product.PK> productSetPKList) throws ObjectDoesNotExistException;
    
    /**
     * Get all the products.
     * 
     * @return the product codes
     */
    List<Product> findAll();
    
    /**
     * Get all the products available for a gate sector.
     * 
     * @param pk the gate sector/event
     * @param query a query (for pagination)
     * @return the product code
     */
    List<Product> findAllByNavQuery(Product.PK pk, NavigationQuery query);

    /**
     * Get the products offered by an organizer.
     * 
     * @param organizerCode the organizer code
     * @param institutionCode the institution code
     * @return the product codes
     */
    List<Product> findAllByOrg(String organizerCode, String institutionCode);
    
    /**
     * Get the products identified by primary key.
     * 
     * @param pk the primary key of the product
     * @return the product codes
     */
    List<Product> findAllByPK(Product.PK pk);

    /**
     * Get all the product codes.
     * 
     * @return all the product codes
     */
    List<String> findAllCode();

    /**
     * Get the products available for a gate/organizer/event.
     * 
     * @param fkInstitutionCode the institution code
     * @param fkOrganizerCode the entitled organizer code
     * @param gateCode the gate code
     * @return the product codes
     */
    List<Product> findAllProductsByGate(String fkInstitutionCode, String fkOrganizerCode, String gateCode);

    /**
     * Get the product identified by primary key.
     * 
     * @param pk the primary key of the product
     * @return the product
     * @throw ObjectDoesNotExistException if the product is not found.
     */
    Product findByPK(Product.PK pk) throws ObjectDoesNotExistException;

    /**
     * Get all the products not sent to the devices.
     * 
     * @return the non-synchronized product codes
     */
    List<Product> findNotSentToDevices();

    /**
     * Get all the products sent to the devices.
     * 
     * @return the synchronized producr codes
     */
    List<Product> findSentToDevices();

    /**
     * Tell if the current service is integrated
     * 
     * @return true if the ticketing module is supposed to be run by this administration software
     */
    boolean getIsIntegrated();
    
    /**
     * Get the product code used to identify a product.
     * 
     * @param organizerCode the code of the organizer
     * @param eventCode the event code
     * @param productId the external identifier of the product
     * @param institutionCode the code of the institution
     * @return the product code
     * @throws ObjectDoesNotExistException
     */
    String getProductCode(String organizerCode, String eventCode, Integer productId, String institutionCode) throws
            ObjectDoesNotExistException;
    
    /**
     * Retrieve the name of the products for several products based on the query.
     * 
     * @param productQuery a query identifying the products
     * @return the list of product names
     */
    List<Product> getProductCodeForEvents(ProductQuery productQuery);
    
    /**
     * Get the name of the products for several products based on query and order by the name of the event.
     * 
     * @param productQuery the query to recover the products
     * @return the list of products
     */
    List<Product> getSortedProductCodeForEvents(ProductQuery productQuery);    

    /**
     * Tell if an incomplete product can be enabled
     * 
     * @param product the product to check
     * @return true if the product can be enabled (all the mandatory fields have been set)
     */
    boolean isProductConfigured(Product product);

    /**
     * Create a new product It can handle exceptions so a message is displayed. Also handle logging in the fault file.
     * 
     * @param product the product to save
     * @throw DuplicatedObjectException if the product code was already used
     * @throws ObjectDoesNotExistException if a calendar was not found
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void save(Product product) throws DuplicatedObjectException, ObjectDoesNotExistException;

    /**
     * Update a product Handle exceptions and log management.
     * 
     * @param product the product to update
     * @throw DuplicatedObjectException if the name of the product can not be set
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void update(Product product) throws DuplicatedObjectException;
    
    /**
     * This method will set the products passed in parameter in enabled e status.
     * 
     * @param productPKList the products to enable
     * @param isactive the status to set in the product. If the param is set to false, products will be disabled. If the
     *        param is set to true, products will be enable.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void updateProductStatus(List<Product.PK> productPKList, boolean isactive);
}
